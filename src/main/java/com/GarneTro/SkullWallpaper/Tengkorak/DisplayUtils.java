/*
 * Screen-size queries read from a context's resources; a device counts as a tablet when its
 * smallest width is at least 600 dp.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isTablet(final Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
