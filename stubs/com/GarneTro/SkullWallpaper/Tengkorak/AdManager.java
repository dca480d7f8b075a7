/*
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and leaves
 * the ad layouts empty.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    public static void init() {
    }

    public static void loadBanner(final Activity activity, final LinearLayout layout) {
    }

    public static void showAds(final Activity activity, final LinearLayout layout) {
    }

    public static void loadAds(final Activity activity, final LinearLayout layout,
                               final AdConfig.AdPlacements placement) {
    }
}
