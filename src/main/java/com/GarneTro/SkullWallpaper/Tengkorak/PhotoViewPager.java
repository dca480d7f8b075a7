/*
 * A ViewPager with the two standard constructors, for code and for layout inflation, plus a
 * package-visible field for an active item.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    Object activeItem;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
