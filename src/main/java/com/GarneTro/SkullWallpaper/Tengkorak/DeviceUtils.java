/*
 * Device helpers: one builds a share chooser that offers the app as text, the other asks
 * WallpaperManager whether this app may set the wallpaper.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A chooser offering the app, by its name and store address, as plain text.
     */
    public static Intent createShareIntent(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
            + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    /**
     * True when the device has no wallpaper, or the user may not change it.
     */
    public static boolean isWallpaperUnsupported() {
        // Reads the application instance, so it relies on AndromoApplication.onCreate having run.
        final WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
