/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
