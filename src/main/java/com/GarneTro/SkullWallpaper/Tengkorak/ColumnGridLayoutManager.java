package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on tablets, picks a column count keeping each item near the width it
 * would have on the full screen with the desired count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a detached RecyclerView alive; it is cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(
        final Context context,
        final int spanCount
    ) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // super.setSpanCount leaves spanCount at the desired count, so each attach recomputes from
        // it, not from the count adjusted last time.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(
        final RecyclerView view,
        final RecyclerView.Recycler recycler
    ) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(final int desiredSpanCount) {

        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return desiredSpanCount;
        } else if (recyclerView.getWidth() == 0) {
            // The view has no width yet, so recompute the span count
            // once the next layout pass has happened
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SpanCountLayoutListener(recyclerView));
            return desiredSpanCount;
        }

        final Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context)) {

            // Calculate the optimal number of individual columns for the
            // available width (view width) so the desired amount of columns
            // is not too broad on the screen

            final int viewWidth = recyclerView.getWidth();
            final int screenWidth = DisplayUtils.getScreenWidth(context);
            // desiredSpanCount must be non-zero here.
            final int desiredItemWidth = screenWidth / desiredSpanCount;

            int currentSpanCount = desiredSpanCount;
            int bestSpanCount = currentSpanCount;
            int lastDiff = Integer.MAX_VALUE;
            int bestDiff = Integer.MAX_VALUE;
            // Tries at most 9 counts upward from the desired one and never returns fewer. Example:
            // screen 1200, desired 3, so target 400; view 1600 gives diffs 133, 0, 80, so 4 is
            // returned.
            while (currentSpanCount < (desiredSpanCount + 9)) {
                final int currentDiff = Math.abs(
                    (viewWidth / currentSpanCount) - desiredItemWidth);
                if (currentDiff < bestDiff) {
                    bestSpanCount = currentSpanCount;
                    bestDiff = currentDiff;
                }
                if (currentDiff > lastDiff) {
                    // Return the best match so far once the diff
                    // starts growing again
                    return bestSpanCount;
                }
                lastDiff = currentDiff;
                currentSpanCount++;
            }
            return bestSpanCount;

        }

        // Non-tablet devices keep the desired span count
        return desiredSpanCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removed first so the listener runs only once per registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Assumes the RecyclerView still uses a GridLayoutManager; the desired count comes
            // from the outer manager's field.
            final GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            final int desiredSpanCount = spanCount;
            layoutManager.setSpanCount(computeSpanCount(desiredSpanCount));
            // The override stored the adjusted count; the desired one stays for later attaches.
            spanCount = desiredSpanCount;
        }
    }
}
