/*
 * Tells a screen whether a requested start-up mode is "none", the one mode this check answers true
 * for.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.app.Activity;

/**
 * Start-up modes of a screen. "none" is the mode in which no start-up check applies; this app
 * knows no other mode.
 */
public class ActivityHelper {

    public boolean isMode(final Activity activity, final String mode) {
        return "none".equals(mode);
    }
}
