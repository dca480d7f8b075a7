/*
 * Adds a fixed gap to the right of and below every item of a RecyclerView; the gap is converted
 * once from dp to pixels.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the items of a list or grid the given number of dp apart, to their right and below.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(final Context context, final float dp) {
        // Example: 4 dp at density 1.5 gives 6 px; rounding keeps the gap a whole number of
        // pixels.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        // No left or top offset, so the first column and row sit against the list's start edges.
        outRect.set(0, 0, spacing, spacing);
    }
}
