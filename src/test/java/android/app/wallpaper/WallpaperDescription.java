/*
 * Stand-in for the host (Robolectric 4.18.1): its WallpaperManager shadow names this class of
 * Android 16 in a method signature, and SDK 35 lacks it, so WallpaperManager fails to load
 * without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Holds no members, because nothing ever creates or uses an instance of it.
 */
public final class WallpaperDescription {
}
