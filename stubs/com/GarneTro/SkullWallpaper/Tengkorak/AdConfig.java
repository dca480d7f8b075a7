/*
 * Stand-in for the ad service's configuration, which is not rebuilt here: the ad placements that
 * the app names.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

public final class AdConfig {

    private AdConfig() {
    }

    public enum AdPlacements {
        CONTENT
    }
}
