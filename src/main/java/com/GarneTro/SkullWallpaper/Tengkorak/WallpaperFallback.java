/*
 * Asks the package manager whether any activity handles an image attach or the set-wallpaper
 * action, and starts the system wallpaper screen.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The system's wallpaper picker, used when no app takes an image through ACTION_ATTACH_DATA.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /**
     * True when an app takes an image through ACTION_ATTACH_DATA.
     */
    public static boolean isIntentSupported() {
        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    /**
     * True when an app takes ACTION_SET_WALLPAPER.
     */
    public static boolean isAvailable() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launch(final Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing takes this action, which
        // isAvailable can check beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(final Intent intent) {
        final PackageManager packageManager = AndromoApplication.getInstance().getPackageManager();
        // Needs AndromoApplication to have been created; an empty list means no installed activity
        // matches the intent.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
