package com.GarneTro.SkullWallpaper.Tengkorak;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photos listed in R.array.Gallery219310_photo_files, with share,
 * set-as-wallpaper and caption toggling for the current page.
 */
public class Gallery219310_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    private boolean canSetWallpaper, canShare, captionsAvailable, captionsShown;
    private int permissionRequestCode;
    private boolean wallpaperPending;
    /**
     * Registered in onCreate and unregistered in onDestroy, once per activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver;

    private boolean restorePosition;
    private static ActivityHelper activityHelper = new ActivityHelper();
    private BitmapCache bitmapCache;


    /**
     * The initial caption state equals captionsAvailable; onCreate overwrites it from saved state
     * when there is any.
     */
    public Gallery219310_Content()
    {
        restorePosition = true;
        canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();
        canShare = true;
        captionsAvailable = true;
        wallpaperReceiver = new WallpaperChangeReceiver();
        wallpaperPending = false;
        captionsShown = captionsAvailable;
        bitmapCache = null;
    }

    @Override
    protected final boolean isModeNone()
    {
        return activityHelper.isMode(this, "none");
    }

    /**
     * Unpinned detail themes are swapped for their pinned counterparts; any other theme passes
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle()
    {
        int themeStyle = super.getThemeStyle();
        if (themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        else
            return themeStyle;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery219310_activity_title); }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    protected final void setActivityContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); // call parent method
        initActivity();

        // Restored before the adapter exists, so getItem hands new fragments the saved caption
        // state. A missing key means captions shown.
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsShown = captionsAvailable;

        // Must be set before the adapter is created, because getItem passes bitmapCache to
        // every new fragment.
        bitmapCache = BitmapCache.getInstance(this);

        // Adds the receiver for the wallpaper change intent.
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 16dp becomes 32 px at density 2.0; the cast truncates any fraction.
        int marginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        pager.setPageMargin(marginInPixels); // adds a gap between the pages

        // The adapter has to be attached before setCurrentItem below, or the jump has no pages to
        // land on.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Go to the pre-selected position.
        if (restorePosition)
        {
            // -1 means no index_position extra, so the pager stays on page 0.
            int cardIndexPosition = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                cardIndexPosition = bundle.getInt("index_position", -1);

            // false jumps straight to the page without a scroll animation.
            if (cardIndexPosition != -1)
                pager.setCurrentItem(cardIndexPosition, false);
        }

        // Loads the content ad into its layout.
        LinearLayout adContainerLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adContainerLayout, AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();

        LinearLayout adContainerLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adContainerLayout, AdConfig.AdPlacements.CONTENT);
    }

    private void setFragmentCaptions(int pageIndex, boolean value, boolean showAnimation)
    {
        // Indexes outside the pager are ignored, so callers may pass position + 1 on the last page.
        if (!(pageIndex < 0 || pageIndex >= pagerAdapter.getCount()))
        {
            // Returns the fragment already held for this page, or creates one; the adapter
            // override also records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageIndex);
            if (fragment != null)
                fragment.setCaptionsVisible(value, showAnimation);
        }
    }

    /**
     * Applies the current caption state, without animation, to the page at position and the page
     * after it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        setFragmentCaptions(position, captionsShown, false);
        setFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * pager.activeItem is reset to null before the page at position gets the current caption state.
     */
    @Override
    public final void onPageSelected(int position)
    {
        pager.activeItem = null;
        setFragmentCaptions(position, captionsShown, false);
    }

    /**
     * Here we build the share intent to share with other apps
     *
     * @return The share intent, or null if it could not be created.
     */
    private Intent buildShareIntent(int position)
    {
        // Returns null when sharing is off, the index has no photo, or any step of the copy
        // throws.
        if (!canShare)
            return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String filePath = getAssetPath(position);

        if (filePath != "") // copy the file to internal store (aka filesDir) so it can be shared
        {
            String fileExtension = filePath.substring(filePath.lastIndexOf(".")); // get extension
            // A millisecond timestamp plus the asset's extension, such as 123456789.jpg, so each
            // share writes a new file.
            String fileName = System.currentTimeMillis() + fileExtension; // create a unique name based on the current time and the file extension.
            File cacheFile = new File(getFilesDir(), fileName); // specify the cache file
            try
            {
                AssetManager am = getAssets();
                InputStream stream = am.open(filePath); // Open an input stream to read from the asset
                // Read in the asset data from the input stream and write it to the file in filesDir.
                byte[] buffer = new byte[1024]; // array to store that chunk of data
                int count; // number of bytes read in each pass
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                // read returns -1 at end of stream; with a 1024-byte buffer it never returns 0
                // before that.
                while ((count = stream.read(buffer, 0, 1024)) > 0)
                    outputStream.write(buffer, 0, count);

                // Close the streams
                outputStream.close();
                stream.close();

                // Set the output to our local file that was created using FileProvider wrapper
                Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", cacheFile);
                // Lets the app picked in the chooser read the provider Uri without any storage
                // permission of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                return shareIntent;
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        return null;
    }

    /**
     * Creates a chooser for a share intent.
     *
     * @return The chooser or null if it could not be created.
     */
    private Intent createShareChooser(int position)
    {
        // Null whenever buildShareIntent gives null.
        if (!canShare)
            return null;

        Intent share = buildShareIntent(position);
        if (share != null)
            return Intent.createChooser(share, getString(R.string.share_using));
        else
            return null;
    }

    /**
     * Returns asset path for the photo with a certain index position.
     *
     * @param index index position of the photo
     * @return the path to the photo in local asset storage
     */
    private String getAssetPath(int index)
    {
        // Returns "" for an index outside the array or a blank entry; callers treat "" as no
        // photo. An entry of skull.jpg gives Gallery219310/gallery_0/skull.jpg.
        String[] files = getResources().getStringArray(R.array.Gallery219310_photo_files);
        if (index < 0 || index >= files.length || "".equals(files[index]))
            return "";

        String path = "Gallery219310/gallery_0/";
        path += files[index];
        return path;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu); // Inflate the menu; this adds items to the action bar if it is present.
        if (menu != null)
        {
            // Items are removed from the inflated menu before share is added, so only captions and
            // wallpaper depend on these flags.
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);
            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (canShare)
        {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                requestSetWallpaper();
                return true;
            case R.id.share:
            {
                Intent shareChooserIntent = createShareChooser(pager.getCurrentItem());
                if (shareChooserIntent != null)
                    startActivity(shareChooserIntent);
                return true;
            }
            case R.id.captions:
            {
                // The active page animates; other fragments still in memory switch instantly.
                // Pages created later take captionsShown from getItem.
                captionsShown = !captionsShown;

                int activePageIndex = pager.getCurrentItem();
                setFragmentCaptions(activePageIndex, captionsShown, true);

                // Apply the same caption state to the other fragments already in memory.
                // Note that this does not get fragments that have not yet been created or have been destroyed
                for (int i = 0; i < pagerAdapter.getCount(); i += 1)
                {
                    Fragment fragment = null;
                    // destroyItem clears references without removing keys, so get() can return
                    // null here and those pages are skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null)
                        fragment = fragmentRef.get();
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != activePageIndex && photoFragment != null)
                        photoFragment.setCaptionsVisible(captionsShown, false);
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 2 must match the check in onRequestPermissionsResult; both branches below
     * request with 2.
     */
    private void requestSetWallpaper()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            // The rationale dialog only asks for the permission when the positive
                            // button is pressed; any other button does nothing.
                            if (which == DialogInterface.BUTTON_POSITIVE) // Click action
                                ActivityCompat.requestPermissions(Gallery219310_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    });
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else
        {
            // With the permission already held, the wallpaper is applied at once to the page now
            // showing.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, clickListener)
                .setNegativeButton(android.R.string.no, clickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 2)
        {
            // An empty result array, such as from a cancelled request, and a denial both leave the
            // wallpaper unchanged. The page used is the one current when the result arrives.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                applyWallpaper(pager.getCurrentItem());
        }
        else
        {
            // Any request code other than 2 goes to the parent class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Builds the context menu that pops up on a long press.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Actions are told apart by group id (1 wallpaper, 3 share) with item id 0 for both;
        // onContextItemSelected switches on the same group ids.
        super.onCreateContextMenu(menu, v, menuInfo);

        // Set header title
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result;
        int currentIndex = pager.getCurrentItem();
        // With no current page the item goes to the parent class unhandled.
        if (currentIndex == -1)
        {
            result = super.onContextItemSelected(item);
        }
        else
        {
            // Groups 1 to 3 are consumed even when their action is disabled; any other group goes
            // to the parent class.
            switch (item.getGroupId())
            {
                case 1: // Set as wallpaper
                    if (canSetWallpaper)
                        requestSetWallpaper();
                    break;
                case 2: // no action
                    break;
                case 3: // Share
                    if (canShare)
                    {
                        Intent shareChooserIntent = createShareChooser(currentIndex);
                        if (shareChooserIntent != null)
                            startActivity(shareChooserIntent);
                    }
                    break;
                default:
                {
                    result = super.onContextItemSelected(item);
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Sets the wallpaper directly from the asset stream only below SDK 9 when WallpaperFallback
     * reports no intent support; otherwise hands the image to another app.
     */
    private void applyWallpaper(int activePageIndex)
    {
        if (!canSetWallpaper)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isIntentSupported())
        {
            String assetPath = getAssetPath(activePageIndex);
            if (assetPath != "")
            {
                try
                {
                    // Set before setStream so WallpaperChangeReceiver shows its success toast for
                    // the change this causes.
                    wallpaperPending = true;
                    AssetManager am = getResources().getAssets();
                    try (InputStream stream = am.open(assetPath))
                    {
                        WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                        wallpaper.setStream(stream);
                    }
                }
                catch (IOException ex)
                {
                    // Cleared on failure so a later, unrelated wallpaper change shows no success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            applyWallpaperViaIntent(activePageIndex);
        }
    }

    /**
     * Copies the photo into public Pictures, resolves a media store Uri for it and offers an
     * ACTION_ATTACH_DATA chooser. Nothing happens if no media Uri is found.
     */
    private void applyWallpaperViaIntent(int activePageIndex)
    {
        if (!canSetWallpaper)
            return;
        String assetPath = getAssetPath(activePageIndex);
        if (assetPath == "")
            return;

        // Copy the photo to the pictures folder so it can be handed to another app.
        Uri fileUri = copyPhotoToPictures(activePageIndex, canSetWallpaper);

        // Look up (or register) the copied file in the media store.
        Uri uri = getMediaUri(this, new File(fileUri.getPath()));
        // Null when the file is neither indexed nor on disk.
        if (uri != null)
        {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The app that handles the chooser gets read and write access to the media Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                startActivity(chooserIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                // Fallback when no app can handle the chooser
                if (WallpaperFallback.isAvailable())
                {
                    WallpaperFallback.launch(this);
                }
                else
                {
                    try
                    {
                        if (assetPath != "")
                        {
                            try
                            {
                                wallpaperPending = true;
                                AssetManager am = getResources().getAssets();
                                try (InputStream stream = am.open(assetPath))
                                {
                                    WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                                    wallpaper.setStream(stream);
                                }
                            }
                            catch (IOException ioEx)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException e)
                    {
                    }
                }
            }
        }
    }

    /**
     * Get the {@link Uri} to a given {@link File}, whether it's an existing image or not.
     */
    private static Uri getMediaUri(Context ctx, File file)
    {
        // Looks the file up by its absolute path in the DATA column. If there is no match and the
        // file exists, it inserts a row. Otherwise it returns null.
        Uri mediaUri = null;
        String path = file.getAbsolutePath();
        ContentResolver cr = ctx.getContentResolver();
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID, },
                MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
        if (cur != null && cur.moveToFirst())
        {
            int idx = cur.getColumnIndex(BaseColumns._ID);
            int id = cur.getInt(idx);
            // A row with _ID 42 gives EXTERNAL_CONTENT_URI followed by /42.
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (file.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cur != null)
            cur.close();
        return mediaUri;
    }

    /**
     * Copies the photo at a particular position to the device's pictures folder and updates the gallery.
     *
     * @param position Position of the photo we want to copy.
     */
    private Uri copyPhotoToPictures(int position, boolean forWallpaper)
    {
        // Get the full asset file path, given the fragment's position
        String assetPath = getAssetPath(position);
        if (assetPath == "")
            return null;

        // Build the filename portion of a new photo to be saved on the device.
        File photoFile = null;
        Uri fileUri = Uri.parse(assetPath);
        if (fileUri != null)
        {
            // Decide the base filename and the extension of the new file
            String name = fileUri.getLastPathSegment();
            String extension = name.substring(name.lastIndexOf("."));
            String baseName = name;
            // For a wallpaper the base name becomes "wallpaper" and the asset's extension is kept,
            // so skull.jpg becomes wallpaper.jpg.
            if (forWallpaper)
            {
                // Get the file type designator, usually ".jpg" or png, etc.
                if (name != null && !"".equals(name))
                {
                    extension = name.substring(name.lastIndexOf("."));
                    baseName = "wallpaper";
                }
                else
                {
                    extension = ".jpg";
                    baseName = "wallpaper";
                }
            }
            else // otherwise preserve the original file name and extension
            {
                if (name == null || "".equals(name))
                {
                    extension = ".jpg";
                    baseName = "image";
                }
            }

            // Resolves to the public Pictures directory plus FOLDER_NAME, created if absent.
            File savePath;

            // Build file path to device's public shared storage
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + FOLDER_NAME);
            else
                savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + FOLDER_NAME);

            if (!savePath.exists())
                savePath.mkdirs();

            String newFileName = savePath.getAbsolutePath();
            // uniqueFilePath never overwrites; wallpaper.jpg becomes wallpaper1.jpg when taken.
            if (newFileName != null)
                newFileName = uniqueFilePath(newFileName, baseName, extension);
            Uri newFileUri = null;
            if (newFileName != null)
            {
                newFileUri = Uri.parse(newFileName); // contains "file://" part
                if (newFileUri != null)
                    photoFile = new File(newFileUri.getPath());
            }

            // Copy the asset to the new file
            if (photoFile != null)
            {
                try
                {
                    AssetManager am = getResources().getAssets();
                    // openFd needs the asset stored uncompressed in the package; a compressed one
                    // throws an IOException, which is caught below and leaves no copy.
                    AssetFileDescriptor afd = am.openFd(assetPath);
                    copyAssetToFile(afd, photoFile);
                    // Asks the media scanner to index the new file so it shows in the gallery.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
                    sendBroadcast(mediaScanIntent);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A partial copy is removed, so it is neither registered nor offered.
                    photoFile.delete();
                }
            }
            return newFileUri;
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a new name for a file so there are no overwrite conflicts in the photos directory.
     *
     * @param path   Starting file path.
     * @param prefix File basename
     * @param suffix File extension
     * @return The new, non-conflicting path
     */
    private static String uniqueFilePath(String path, String prefix, String suffix)
    {
        // The counter starts at 1 after the plain name: wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg, and so on until a name is free.
        String name = prefix + suffix;
        File file = new File(path, name);
        int c = 0;
        while (file.exists())
        {
            c++;
            name = prefix + c + suffix;
            file = new File(path, name);
        }

        // Prefixed with "file://" so the caller can parse it as a Uri.
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies the content of an AssetFileDescriptor to a file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException
    {
        // Logs and then rethrows every IOException, so the caller still sees the failure.
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int len;
            // An 8 KB buffer, copied until read returns -1.
            while ((len = in.read(buff)) != -1)
                out.write(buff, 0, len);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            // The input is closed before the output; an error while closing is rethrown like a
            // copy error.
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("CaptionState", captionsShown);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Read before super so the caption state is in place when fragment state is restored.
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }


    /**
     * Name of the folder under the public pictures directory where photos are saved.
     */
    private static final String FOLDER_NAME = "Skull Wallpaper";

    /**
     * All three string arrays are indexed by page position; titles and captions need at least as
     * many entries as photo_files.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by position. Entries are cleared but never removed, and the weak references keep
         * destroyed fragments collectable.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>(); // When a Fragment is created, the WeakReference map is populated to refer to the newly-created Fragment.

        /**
         * Constructor of {@link android.support.v4.app.FragmentStatePagerAdapter}
         *
         * @param fm - The {@link android.support.v4.app.FragmentManager}.
         */
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Return the number of views available.
         */
        @Override
        public final int getCount()
        {
            // The page count follows photo_files alone.
            String[] photoArray = getResources().getStringArray(R.array.Gallery219310_photo_files);
            return photoArray.length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources == null)
                return null;
            String[] photoArray = resources.getStringArray(R.array.Gallery219310_photo_files);
            String[] titleArray = resources.getStringArray(R.array.Gallery219310_photo_titles);
            String[] captionArray = resources.getStringArray(R.array.Gallery219310_photo_captions);
            if (photoArray == null || titleArray == null || captionArray == null)
                return null;
            else
            {
                // Same asset folder as getAssetPath, so shared and displayed files match.
                String photoPath = "Gallery219310/gallery_0/" + photoArray[position];
                String title = titleArray[position];
                String caption = captionArray[position];
                fragment = PhotoViewerFragment.newInstance(photoPath, title, caption, captionsShown, bitmapCache);
                return fragment;
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object fragment)
        {
            super.destroyItem(container, position, fragment);

            // We also clear the fragment reference as well (WeakRef)
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            // Clears the reference but keeps the key; readers must handle a cleared reference.
            if (fragmentRef != null)
            {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The cast assumes every page is a PhotoViewerFragment, which getItem always returns.
            Object existingObj = super.instantiateItem(container, position);
            if (existingObj != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)existingObj;

                // Release the reference to any potential previous fragment first.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                // Drops the reference to any earlier fragment for this position before storing the
                // new one.
                if (fragmentRef != null)
                    fragmentRef.clear();

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return existingObj;
        }
    }

    /**
     * Shows a toast when a wallpaper set from this activity has been applied.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // WALLPAPER_CHANGED fires for any wallpaper change; the flag limits the toast to one
            // started by a direct setStream here. The chooser path never sets it.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Reset so only the first change after a request shows the toast.
                wallpaperPending = false;
            }
        }
    }
}
