package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

// Set up image loader configuration
public class GlideConfiguration implements GlideModule
{
    /**
     * ARGB_8888 takes four bytes per pixel, so a 1080x1920 image decodes to about 8.3 MB.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        // Decode bitmaps as ARGB_8888 for better image quality.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
    }
}
