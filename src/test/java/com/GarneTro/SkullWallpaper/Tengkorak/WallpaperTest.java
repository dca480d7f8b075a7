/*
 * Robolectric tests of "Set as wallpaper", reached by a long press in the Gallery219310 grid or
 * from the Gallery219310_Content pager menu. They cover the storage permission and its rationale
 * dialog, the copy into Pictures/Skull Wallpaper, the media scan broadcast, the MediaStore row the
 * copy gets and the attach-data chooser. They also cover the fallbacks to the system picker or to
 * setting the wallpaper directly, and the toast after a change. setUp registers a new
 * MediaStoreProvider for each test, so row ids start at 1, and finishLoads waits for image loads
 * after every test. The helpers longPressSetAsWallpaper and attachIntent are shared by the tests.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Used both to grant the permission to the application and as the permissions argument passed
     * to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File folder;

    /**
     * The host's MediaStore, as far as the app uses it: rows of images by file path.
     */
    public static final class MediaStoreProvider extends ContentProvider {

        /**
         * A path's row id is its list position plus one, so the first insert returns id 1; tests
         * add paths directly to seed rows that already exist.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection,
                            final String[] selectionArgs, final String sortOrder) {
            // Only selectionArgs[0] is matched, as an exact path, and the uri, selection and sort
            // order are ignored. The caller must project exactly one column, or addRow throws.
            // With paths [other.jpg, copy] and the copy's path, index 1 gives a row holding 2.
            final MatrixCursor cursor = new MatrixCursor(projection);
            final int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) {
                cursor.addRow(new Object[]{index + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            // Duplicates are not checked, so the same path inserted twice gets two ids; the id
            // returned is the new list size.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(final Uri uri) {
            return null;
        }

        /**
         * Delete and update change nothing and report zero rows, so rows seeded or inserted stay
         * for the rest of the test.
         */
        @Override
        public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection,
                          final String[] selectionArgs) {
            return 0;
        }
    }

    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY, so the app's resolver calls on MediaStore URIs
        // reach this instance.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The folder in external public Pictures storage where the app is expected to write its
        // copies; tests read the copies back from here.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Skull Wallpaper");
    }

    @After
    public void finishLoads() throws InterruptedException {
        // Runs even after tests that start no load; it then just waits for one empty task.
        Waiting.forLoads();
    }

    /**
     * Builds the grid, fills a context menu from the laid-out child at position and selects its
     * first item after checking its title. Position n shows skull_(n+1).jpg, as the tests'
     * assertions show. The activity is returned so started activities and permission requests can
     * be inspected.
     */
    private Gallery219310 longPressSetAsWallpaper(final int position) {
        final Gallery219310 gallery = Robolectric.buildActivity(Gallery219310.class).setup().get();
        final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        // Passing FEATURE_CONTEXT_MENU makes the activity handle the item as a chosen context menu
        // item.
        gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(0));
        return gallery;
    }

    /**
     * Unwraps the chooser and checks that the inner intent is ACTION_ATTACH_DATA. Both the read
     * and the write URI grant flags must be set, so the receiving app can open the MediaStore row.
     * The inner intent is returned for its data check.
     */
    private static Intent attachIntent(final Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        return attach;
    }

    @Test
    public void gridLongPressCopiesThePhotoAndOffersItToSetAsWallpaper() throws Exception {
        // Granting first makes the action run at once instead of requesting the permission.
        shadowOf(app).grantPermissions(STORAGE);

        final Gallery219310 gallery = longPressSetAsWallpaper(2);

        final File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(ShareTest.asset("skull_3.jpg"), Files.readAllBytes(copy.toPath()));
        // The first broadcast must be the scan request, and its file URI's path must equal the
        // copy's absolute path.
        final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        final Intent attach = attachIntent(shadowOf(gallery).getNextStartedActivity());
        // The provider starts empty, so the copy has no row: the app inserts one, which gets id 1,
        // and offers that content URI. The path check below confirms the insert.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));
    }

    @Test
    public void pagerItemOffersTheCurrentPhotoThroughItsMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        final File copy = new File(folder, "wallpaper.jpg");
        // Seeds other.jpg as row 1 and the copy's future path as row 2. The query then finds the
        // existing row, and the attach URI ends in /2 without an insert.
        mediaStore.paths.add("other.jpg");
        mediaStore.paths.add(copy.getAbsolutePath());
        final Gallery219310_Content content = PhotoPagerTest.open(1).get();

        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);

        assertArrayEquals(ShareTest.asset("skull_2.jpg"), Files.readAllBytes(copy.toPath()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2",
            attachIntent(shadowOf(content).getNextStartedActivity()).getData().toString());
    }

    @Test
    public void secondCopyTakesTheNextFreeName() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The first copy takes wallpaper.jpg; while it exists, the second copy must fall to
        // wallpaper1.jpg.
        longPressSetAsWallpaper(0);
        longPressSetAsWallpaper(1);

        assertArrayEquals(ShareTest.asset("skull_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(ShareTest.asset("skull_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantSetsThePressedPhoto() throws Exception {
        // Without the grant, the press requests the permission with code 2 instead of copying.
        // Clearing the started activities leaves only what the results below start.
        final Gallery219310 gallery = longPressSetAsWallpaper(1);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery).clearNextStartedActivities();

        // An empty result array and a denial must both start nothing.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // On the grant, the action runs for position 1 (skull_2.jpg), so the pressed position is
        // kept across the request.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        attachIntent(shadowOf(gallery).getNextStartedActivity());
        assertArrayEquals(ShareTest.asset("skull_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyOnYes() {
        final Gallery219310_Content content = PhotoPagerTest.open(0).get();
        // With the rationale flag set and no grant, the menu action must show an explanation
        // dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.file_save_permission_request),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the negative button and an idle, the lack of any recorded request shows that "no"
        // requests nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(content).getLastRequestedPermission());

        // The second click shows a new dialog, so the latest dialog is fetched again before
        // pressing yes.
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The yes button leads to the same request code, 2, that the grid path uses.
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheSystemPickerComesFirst() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The attach chooser therefore fails, and only the registered
        // ACTION_SET_WALLPAPER picker can open.
        shadowOf(app).checkActivities(true);
        final Intent setWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(setWallpaper, picker);

        final Gallery219310 gallery = longPressSetAsWallpaper(0);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // No system bitmap shows that the app left the setting to the picker and did not set the
        // wallpaper itself.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void whereWallpaperIsUnsupportedThePagerMenusLeaveItOut() {
        // When wallpaper is unsupported, both the options menu and the photo's context menu must
        // drop the item, leaving Share alone in the context menu.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        final Gallery219310_Content content = PhotoPagerTest.open(0).get();

        assertNull(shadowOf(content).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        final ContextMenuBuilder menu = new ContextMenuBuilder(content);
        PhotoPagerTest.page(content, 0).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void withoutChooserOrPickerThePhotoIsSetDirectlyAndToastedOnceForThatChange() {
        shadowOf(app).grantPermissions(STORAGE);
        // Nothing resolves either the chooser or the set-wallpaper picker here, so the app must
        // set the bitmap through WallpaperManager.
        shadowOf(app).checkActivities(true);
        final Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        final Gallery219310 gallery = Robolectric.buildActivity(Gallery219310.class).setup().get();
        // A change broadcast before any set made by the app must show no toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
        gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts after the app's own set show exactly one toast: only the first
        // change after that set is reported.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
