/*
 * A RecyclerView that drops its adapter each time it leaves the window, so a detached list keeps
 * no adapter bound.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(
        final Context context,
        final AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public DetachingRecyclerView(
        Context context,
        AttributeSet attrs,
        int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the existing item views rather than keeping them for a
        // next adapter.
        swapAdapter(null, true);
    }

}
