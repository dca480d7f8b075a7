/*
 * Shows one gallery's bundled asset images as a list of square thumbnails. A tap opens a detail
 * activity with the tapped position, and a long press offers a menu to set the image as wallpaper
 * or to share it. Each menu item's id carries the adapter position and its group id carries the
 * action, so onContextItemSelected routes on those two values alone. Setting a wallpaper first
 * checks storage permission, keeping the position in pendingItemId across the permission callback.
 * It then either streams the asset into WallpaperManager or exports it for another app, while the
 * wallpaperPending flag is shared with the receiver that shows the success message.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery219310 extends AndromoActivity implements PhotoClickListener {

    /**
     * Stays -1 until onCreate resolves it, which happens only once; a value set before onCreate is
     * kept.
     */
    int contentIndex = -1;

    private static boolean canSetWallpaper;
    private static boolean canShare;

    static {
        // Both capabilities are fixed once, when the class loads. canShare is always true, so the
        // Share entry is added every time the context menu is built.
        canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();
        canShare = true;
    }

    /**
     * Static, so every instance of this activity uses the same helper.
     */
    private static ActivityHelper helper = new ActivityHelper();

    @Override
    protected boolean isMainActivity() {
        return false;
    }

    @Override
    protected boolean isModeNone() {
        return helper.isMode(this, "none");
    }

    @Override
    protected String getActivityType() {
        return "Photo Index"; // do not localize
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery219310_activity_title);
    }

    @Override
    protected void setActivityContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private int pendingIndex = -1;
    private boolean wallpaperPending = false;
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Thumbnail edge in pixels, computed in onCreate and handed to the adapter; zero until then.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Layout choices read by the two switches in onCreate. layoutMode starts as grid and nothing
     * in this class changes it, so the list branch is not taken here.
     */
    private final int INDEX_LAYOUT_LIST = 0;
    private final int INDEX_LAYOUT_GRID = 1;

    private int layoutMode = INDEX_LAYOUT_GRID; // default layout mode

    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add notification for Wallpaper changes
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered before any wallpaper can be set from this screen, so the success broadcast is
        // not missed. onDestroy unregisters this same receiver instance.
        registerReceiver(changeReceiver, intentFilter);

        if (contentIndex == -1) {
            contentIndex = ContentIdResolver.resolve(this);
        }

        initActivity();

        // init recyclerview
        recyclerView = findViewById(R.id.recycler);
        // The thumbnail list is built only when the layout contains a RecyclerView with this id;
        // otherwise the screen shows just the ads.
        if (recyclerView != null) {
            // determine screen size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter screen side, counts how many such columns fit,
            // rounds up when there is a remainder, then widens the columns to fill the width
            // exactly. For 1080x1920: min(360, 640) = 360, and 1080 / 360 = 3 with no remainder,
            // so the width stays 360. For 1000x1800: min(333, 600) = 333, and 1000 / 333 = 3, but
            // 3 < 3.003, so the result is 4 columns of 1000 / 4 = 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth()) / ((double) columnWidth)) columnCount++;
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case INDEX_LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case INDEX_LAYOUT_GRID:
                    // The grid uses the computed columnCount, so each cell is columnWidth pixels
                    // wide.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the square thumbnail size. This activity is passed as the click
            // listener, so taps come back to onPhotoClick.
            adapter = new ThumbnailAdapter(this, columnWidth, this);

            switch (layoutMode) {
                case INDEX_LAYOUT_LIST:
                    break;
                case INDEX_LAYOUT_GRID:
                    // Spacing is added only in grid mode; list mode gets none.
                    recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
                    break;
            }

            recyclerView.setAdapter(adapter);
        }

        // show ads
        AdManager.showAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // remove receiver from notifications (for Wallpaper changes)
        unregisterReceiver(changeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        // show ads
        super.refreshAds();
        // The base class refresh runs first, then ads are placed again in the same container that
        // onCreate uses.
        AdManager.showAds(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Request code used by the rationale dialog, which asks for the permission later from its
     * click handler. It is set to 2 to match the only code handled in onRequestPermissionsResult.
     */
    int pendingPermissionRequest;
    /**
     * Adapter position of the image waiting to become the wallpaper, kept across the asynchronous
     * permission dialog and result callback.
     */
    private int pendingItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id, so this value is a list
        // index, not a resource id.
        int position = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder has no
        // current position; such items go to the default handling.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // The group id set in onCreateContextMenu picks the action: 1 for wallpaper, 3 for share.
        switch (item.getGroupId()) {
            case 1 /* Set as Wallpaper */:
                if (canSetWallpaper) {
                    pendingPermissionRequest = 2;
                    pendingItemId = position;

                    // Checks whether WRITE_EXTERNAL_STORAGE has been granted.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the permission is requested
                            // again once the user confirms.

                            String explanation = getString(R.string.file_save_permission_request);

                            // Pressing No does nothing further; pendingItemId stays stored but is
                            // used only when a later request is granted.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            ActivityCompat.requestPermissions(Gallery219310.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequest);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            break;

                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.yes, dialogClickListener).setNegativeButton(android.R.string.no, dialogClickListener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission has already been granted.
                        applyWallpaper(pendingItemId);
                    }
                }
                // Returns true even when wallpaper is unsupported, so the selection is consumed
                // without any action.
                return true;
            // Group 2 is consumed with no action; the menu built in this file never adds it.
            case 2:
                return true;
            case 3 /* Share */:
                if (canShare) {
                    Intent chooserIntent = null;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String filePath = this.getPhotoPath(position);
                    if (filePath != "") {
                        // The stream Uri is this provider authority followed by the asset path,
                        // e.g. authority + "/Gallery219310/gallery_0/" + file name, so receiving
                        // apps read the image through the provider.
                        String fileUri = "content://com.GarneTro.SkullWallpaper.Tengkorak.provider.FileAssetProvider";
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri
                                + "/" + filePath));
                        chooserIntent = Intent.createChooser(intent,
                                getString(R.string.share_using));
                    }
                    // No chooser is started when getPhotoPath gave its empty result.
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Each request asks for one permission, so only the first result is checked. An empty
            // array means the request was cancelled, and nothing happens.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    applyWallpaper(pendingItemId);

                }
                return;
            }
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position) {
        // Full-size names come from a different array than the thumbnails shown by the adapter,
        // yet they are looked up by the same position. A position past this array's end throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery219310_photo_files);
        if (photoFiles[position] != "") {
            // The path is relative to the assets root, e.g. "Gallery219310/gallery_0/" + name, as
            // AssetManager.open and openFd expect.
            return "Gallery219310/gallery_0/" + photoFiles[position];
        }
        return "";
    }

    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            // Below API 9, and unless an app takes ACTION_ATTACH_DATA, the asset is written
            // straight into WallpaperManager. Otherwise the image is exported and handed to
            // another app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isIntentSupported()) {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream, so the WALLPAPER_CHANGED broadcast
                        // this triggers finds it set and shows the success toast. On failure it is
                        // lowered again, so a later unrelated change shows no toast.
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaper(position);
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                // first, extract a copy of the wallpaper on external storage
                boolean forWallpaper = Gallery219310.canSetWallpaper;
                Uri mediaUri = prepareWallpaperUri(position, forWallpaper);
                // The returned Uri has the file scheme, so its path is the local file path on
                // external storage.
                File tempFile = new File(mediaUri.getPath());

                // look up (or register) the extracted file in the MediaStore to get a content Uri
                Uri contentUri = getMediaUri(this, tempFile);
                // Without a MediaStore entry there is nothing to hand over, and the method ends
                // silently.
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no app handles the chooser intent. The fallback route
                        // is tried first, and the asset is streamed directly only when that route
                        // is unavailable.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            // try to set the image as wallpaper the 'old' way
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // silently handle the case where both the chooser and the fallback failed
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns EXTERNAL_CONTENT_URI with that row's _ID appended, e.g. ".../images/media/42". If no
     * row matches but the file exists, it inserts a row holding only the path and returns the new
     * Uri; otherwise it returns null. The cursor is closed in every case.
     */
    private static Uri getMediaUri(final Context context, final File file) {
        final String absPath = file.getAbsolutePath();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = context.getContentResolver().query(
                uri,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absPath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                return Uri.withAppendedPath(uri, "" + cursor.getInt(idx));

            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                return context.getContentResolver().insert(uri, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the asset at the given position into a new file under a subfolder of the public
     * Pictures directory and returns its file Uri, or null when the position has no path. With
     * forWallpaper set, the prefix is "wallpaper" and the extension comes from the asset name. For
     * example, "skull.png" becomes wallpaper.png, or wallpaper1.png if that file exists.
     */
    private Uri prepareWallpaperUri(int position, boolean forWallpaper) {

        String filePath = "";
        String assetPath = this.getPhotoPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String fileExt = filename.substring(filename.lastIndexOf("."));
                String prefix = "";
                // rename extracted files to 'wallpaper' for wallpapers
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        prefix = "wallpaper";
                        fileExt = filename.substring(filename.lastIndexOf("."));
                    } else {
                        prefix = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        prefix = filename;
                    } else {
                        prefix = "image";
                        fileExt = ".jpg";
                    }
                }

                File picturesDir;
                // FROYO is API 8, the first level with getExternalStoragePublicDirectory; older
                // versions build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpaper");
                }
                if (!picturesDir.exists()) {
                    // The result of mkdirs is ignored; if the folder cannot be created, opening
                    // the output file later throws FileNotFoundException, which takes the catch
                    // path.
                    picturesDir.mkdirs();
                }

                if (picturesDir != null) {
                    filePath = picturesDir.getAbsolutePath();
                    if (filePath != null) {
                        filePath = uniqueFileName(filePath, prefix, fileExt);
                    }
                }
                Uri result = null;
                File resultFile = null;
                if (filePath != null) {
                    result = Uri.parse(filePath);
                    if (result != null) {
                        // Uri.getPath strips the scheme off again, leaving the file path.
                        resultFile = new File(result.getPath());
                    }
                }
                if (resultFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws here and takes the catch path.
                        copyAsset(getResources().getAssets().openFd(assetPath), resultFile);
                        // notify the media scanner about the extracted file
                        Intent scanIntent;
                        // The scan broadcast carries the file Uri so the media scanner indexes the
                        // new image. getMediaUri inserts its own row if the scan has not finished
                        // by then.
                        scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is neither registered nor offered.
                        resultFile.delete();
                    }
                }
                // After a failed copy, the Uri of the deleted file is still returned; the
                // file.exists check in getMediaUri then yields null.
                return result;
            }
        }
        return null;
    }

    private static String uniqueFileName(String outPath, String prefix, String ext) {
        String uniqueName = prefix + ext;
        File f = new File(outPath, uniqueName);
        int i = 0;
        while (f.exists()) {
            uniqueName = prefix + ++i + ext;
            f = new File(outPath, uniqueName);
        }
        return "file://" + outPath + File.separator + uniqueName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks through buffered streams, closing the input before
     * the output in the finally block. An IOException from reading, writing or closing is logged
     * and rethrown, so the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last partial buffer to the file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the detail activity with the tapped position in the "index_position" extra.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that activity back to the top instead
     * of stacking a new one.
     */
    @Override
    public final void onPhotoClick(int position) {
        // handle click action
        try {
            // The detail activity is looked up by name at run time, so if the class is missing the
            // tap does nothing instead of failing.
            Class<?> contentClass = Class.forName("com.GarneTro.SkullWallpaper.Tengkorak.Gallery219310_Content");
            // start activity
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position); // set selected image index in gallery
            Navigator.start(this, intent);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    /**
     * Binds each entry of the thumbnail name array to a square image cell whose size is fixed at
     * construction. Images come from the bitmap cache, keyed by asset path.
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {

        String[] photoFiles;

        /**
         * One thumbnail cell; it forwards taps to the listener and builds the long-press menu.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(final View itemView, final int thumbnailSize, final PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;

                itemView.setOnClickListener(this);

                // The menu listener is attached only when at least one action is available, so a
                // long press never opens an empty menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout params expect the thumbnail's parent in the entry layout to be
                    // a LinearLayout. Width and height are both thumbnailSize, which makes every
                    // cell square.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The holder's current adapter position is reported rather than the one at
                    // bind time, so it stays correct after items move.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Each entry's item id is this position and its group id is the action code that
                // onContextItemSelected switches on.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1 /* Wallpaper */, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3 /* Share */, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        /**
         * Thumbnail names come from this array, and its length sets getItemCount.
         */
        int arrayResId = R.array.Gallery219310_photo_index_files;
        Resources resources;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return (photoFiles.length);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, this.thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // update the holder's thumbnail
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String path = "Gallery219310/gallery_0/" + this.photoFiles[position]; // path to thumbnail (also indicates cached image)
                    BitmapDrawable result = null; // result of call to bitmap cache (either cached or a task waiting for cached)
                    // get/set respective item's thumbnail image
                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
                    // The tag is set before the cache lookup and cleared only on an immediate hit.
                    // So the tag stays in place exactly when the image has yet to arrive through
                    // the task.
                    viewHolder.thumbnail.setTag(path); // tag marks the image the view is waiting for
                    result = this.imageCache.get(path, task);
                    if (result != null) {
                        viewHolder.thumbnail.setImageDrawable(result);
                        // reset tag if image was already set
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
    }

    //
    // wallpaper change announcements
    //

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only changes started while the flag is raised show the toast, and clearing the flag
            // means one broadcast gives one message. Wallpaper changes made elsewhere are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // create object for internal use

    private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();
}
