/*
 * Callback for a tap on a photo, given that photo's position in its list.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
