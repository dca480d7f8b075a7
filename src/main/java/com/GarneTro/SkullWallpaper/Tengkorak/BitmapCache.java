/*
 * Holds one process-wide LRU cache of decoded drawables keyed by asset path. On a miss, get starts
 * the ImageLoadTask it is given, and that task stores its result back through put when it ends.
 * Entries are weighed by bitmap bytes, so once the total passes the limit the least recently used
 * images are dropped.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The decoded images of the process by asset path, bounded by their size in bytes to an eighth
 * of the memory the app may use.
 */
public final class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache() {
        // Example: with a 256 MB heap limit the budget is 33554432 bytes, or 32 MB; the min keeps
        // the value inside an int.
        final int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(final String path, final BitmapDrawable drawable) {
                // Weighing each entry by its pixel bytes makes maxBytes a byte budget rather than
                // an entry count.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized BitmapCache getInstance(final Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * The cached image of path, or null after starting the task that loads it.
     */
    public BitmapDrawable get(final String path, final ImageLoadTask task) {
        final BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // An AsyncTask can be executed only once, so each call needs a fresh task; on a hit
            // the task is never started and stays PENDING, as GalleryTest checks.
            task.execute();
        }
        return drawable;
    }

    void put(final String path, final BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
