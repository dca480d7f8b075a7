/*
 * Checks every share path under Robolectric. A long-press in the gallery shares an asset through
 * an asset content provider, whose query row, type and open behaviour are then read back. The
 * pager's menu and its long-press share a copy of the photo through a file provider with read
 * access granted, and nothing is sent when the copy cannot be written. The dashboard shares the
 * app's name and store address as text. sent unwraps the chooser that each path starts and checks
 * its title.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Base of the asset provider's URIs; the asset's path inside the assets folder follows the
     * final slash.
     */
    private static final String ASSETS =
        "content://com.GarneTro.SkullWallpaper.Tengkorak.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void finishLoads() throws InterruptedException {
        Waiting.forLoads();
    }

    /**
     * Checks the outer chooser and returns the ACTION_SEND intent it wraps, consuming the recorded
     * start.
     */
    private static Intent sent(final Activity activity) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Reads a URI through the resolver, as a receiving app would, so provider output can be
     * compared byte for byte.
     */
    private byte[] read(final Uri uri) throws Exception {
        try (InputStream in = resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The bytes of a first-gallery asset, read directly from the assets, serve as the expected
     * value.
     */
    static byte[] asset(final String file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery219310/gallery_0/" + file)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gridLongPressSharesThePhotoFromTheAssetProvider() throws Exception {
        final Gallery219310 gallery = Robolectric.buildActivity(Gallery219310.class).setup().get();
        final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).createContextMenu(menu);
        // Dispatches the second context item, the share item, through the activity as a real
        // selection would.
        gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(1));

        final Intent send = sent(gallery);
        assertEquals("image/jpeg", send.getType());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Cell 1 is the second photo, so the URI ends in skull_2.jpg under its asset path.
        assertEquals(ASSETS + "Gallery219310/gallery_0/skull_2.jpg", uri.toString());
        assertArrayEquals(asset("skull_2.jpg"), read(uri));
        assertArrayEquals(asset("skull_2.jpg"),
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream().readAllBytes());
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void assetProviderRowHasTheSizeOnlyWhenKnownAndAMissingAssetCannotBeOpened() throws Exception {
        // For an existing asset the row gives the file name, the byte size, the type and a data
        // column holding the file name.
        try (Cursor row = resolver.query(Uri.parse(ASSETS + "Gallery219310/gallery_0/skull_1.jpg"), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("skull_1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("skull_1.jpg").length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("skull_1.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        final Uri missing = Uri.parse(ASSETS + "Gallery219310/gallery_0/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the size column is absent rather than empty, while the name is
            // still given.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            read(missing);
            fail();
        } catch (final FileNotFoundException e) {
            // Opening a missing asset fails with FileNotFoundException naming the URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void pagerSharesACopyOfTheCurrentPhotoThroughTheFileProvider() throws Exception {
        final Gallery219310_Content content = PhotoPagerTest.open(2).get();

        shadowOf(content).clickMenuItem(R.id.share);
        final Intent send = sent(content);
        // The grant flag gives the receiving app temporary read access to the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the file provider's, not the asset provider's, so the shared stream is
        // a copy kept in app storage.
        assertEquals("content://com.GarneTro.SkullWallpaper.Tengkorak.provider", "content://" + uri.getAuthority());
        assertArrayEquals(asset("skull_3.jpg"), read(uri));

        final ContextMenuBuilder menu = new ContextMenuBuilder(content);
        PhotoPagerTest.page(content, 2).findViewById(R.id.photo).createContextMenu(menu);
        content.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(1));
        // Sharing through the photo's long-press yields the same bytes as the menu item.
        assertArrayEquals(asset("skull_3.jpg"), read((Uri) sent(content).getParcelableExtra(Intent.EXTRA_STREAM)));

        // Deleting the copies and putting a plain file where the files directory was makes the
        // next copy fail; the share item then starts nothing.
        final File files = content.getFilesDir();
        for (final File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(content).clickMenuItem(R.id.share);
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    @Test
    public void dashboardShareOffersTheAppByNameAndStoreAddress() {
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

        shadowOf(dashboard).clickMenuItem(R.id.share);

        final Intent send = sent(dashboard);
        assertEquals("text/plain", send.getType());
        // Matches the text that DeviceUtils.createShareIntent builds from the app name and the
        // package name.
        assertEquals("Skull Wallpaper https://play.google.com/store/apps/details?id=com.GarneTro.SkullWallpaper.Tengkorak",
            send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
