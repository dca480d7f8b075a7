/*
 * Loads one asset image for BitmapCache. doInBackground asks Glide for the full-size bitmap and
 * blocks on it off the main thread. onPostExecute, back on the main thread, stores the result in
 * the cache. It sets the image on the view only if the view's tag still names this path.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Decodes an asset off the main thread through Glide, caches it, and shows it in the view while
 * the view still waits for that path (its tag).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String path;
    private final Context context;

    public ImageLoadTask(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
        // Keeping the application context rather than the view's activity means the cached
        // drawable is not tied to a single screen.
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        try {
            // get() blocks until Glide has decoded the asset, which is allowed because this runs
            // on a worker thread; SIZE_ORIGINAL keeps the stored pixel size.
            final Bitmap bitmap = Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + path))
                .asBitmap()
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (final Exception e) {
            // Any failure, such as a missing asset, yields null, so nothing is cached and the view
            // keeps what it shows.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        BitmapCache.getInstance(context).put(path, drawable);
        // The view may have been bound to another path while this ran; clearing the tag afterwards
        // marks it as no longer waiting.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
