package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Image view that sizes itself to its drawable's aspect ratio. The size stays within the measure
 * spec and, optionally, within a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean useHeightRatio;
    private final boolean useWidthRatio;
    private final int parentViewId;
    private final double widthFactor;
    private final double heightFactor;

    public AspectRatioImageView(
        final Context context,
        final AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(
        final Context context,
        final AttributeSet attrs,
        final int defStyle)
    {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.AspectRatioImageView, defStyle, 0);

        // aspectMode is a bit set: bit 1 turns on width-driven sizing and bit 2 height-driven. A
        // value of 3 sets both, which selects the fit-inside branch in onMeasure.
        useWidthRatio =
            (typedArray.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        useHeightRatio =
            (typedArray.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        // -1 means no ancestor limit, and the ancestor search in onMeasure is then skipped.
        parentViewId =
            typedArray.getResourceId(R.styleable.AspectRatioImageView_limitingParent, -1);
        widthFactor = typedArray.getFloat(R.styleable.AspectRatioImageView_widthFactor, 1.0f);
        heightFactor = typedArray.getFloat(R.styleable.AspectRatioImageView_heightFactor, 1.0f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(
        final int widthMeasureSpec,
        final int heightMeasureSpec
    ) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        // Maximum size as defined
        // (but also stay in maximum size of the parent layout)
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;

        // If attributes for parent size are defined, get the parent view and
        // update the maximum size accordingly
        if ((parentViewId != -1) && ((widthFactor != 1.0) || (heightFactor != 1.0))) {
            ViewParent parent = getParent();

            // Stops at the first ancestor whose id matches. If none matches, the walk ends at the
            // root, whose parent is not a view, and the limits stay as the spec gave them.
            while (parent instanceof View) {
                final View currentView = (View)parent;
                if (currentView.getId() == parentViewId) {
                    final ViewGroup.LayoutParams parentLayoutParams =
                        currentView.getLayoutParams();
                    if (parentLayoutParams != null) {
                        // A fixed layout size (> 0) is used directly; MATCH_PARENT, WRAP_CONTENT
                        // or 0 fall back to the measured size. Example: width 400, factor 0.5,
                        // padding 20 gives 180.
                        double parentWidth =
                            parentLayoutParams.width > 0 ?
                            parentLayoutParams.width * widthFactor - widthPadding :
                            currentView.getMeasuredWidth() * widthFactor - widthPadding;
                        double parentHeight =
                            parentLayoutParams.height > 0 ?
                            parentLayoutParams.height * heightFactor - heightPadding :
                            currentView.getMeasuredHeight() * heightFactor - heightPadding;
                        // The ancestor can only shrink the limit, and a non-positive result is
                        // ignored.
                        if ((parentWidth > 0) && (maxWidth > parentWidth)) {
                            maxWidth = parentWidth;
                        }
                        if ((parentHeight > 0) && (maxHeight > parentHeight)) {
                            maxHeight = parentHeight;
                        }
                    }
                    break;
                }
                parent = currentView.getParent();
            }
        }

        // Calculate width and height for current image
        final Drawable d = getDrawable();
        if (d == null) {

            // Default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else if (useWidthRatio && useHeightRatio) {

            // Match "optimal" size to required size
            // so the image doesn't exceed any of the maximum dimensions
            // and matches closely to the defined ratio
            final double imageWidth = d.getIntrinsicWidth();
            final double imageHeight = d.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, so the default measurement is used
            // instead.
            if ((imageWidth <= 0) || (imageHeight <= 0)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Scales by the tighter limit so neither dimension is exceeded. Example: limits
            // 300x400 and image 600x400 give min(0.5, 1.0) = 0.5, so 300x200 plus padding.
            final double factor = Math.min(Math.abs(maxWidth / imageWidth),
                                           Math.abs(maxHeight / imageHeight));

            // Apply size to image and set measured dimensions for the view
            final int width = (int)((imageWidth * factor) + 0.5) + widthPadding;
            final int height = (int)((imageHeight * factor) + 0.5) + heightPadding;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else if (useWidthRatio) {

            // Maintain the aspect ratio of the image via the width
            // (force above calculated maximum height)
            final double imageWidth = d.getIntrinsicWidth();
            final double imageHeight = d.getIntrinsicHeight();
            if (imageWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Calculate aspect ratio corrected height
            final int height = (int)((maxWidth * imageHeight / imageWidth) + 0.5) + heightPadding;
            super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else if (useHeightRatio) {

            // Maintain the aspect ratio of the image via the height
            // (force above calculated maximum width)
            final double imageWidth = d.getIntrinsicWidth();
            final double imageHeight = d.getIntrinsicHeight();
            if (imageHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Calculate aspect ratio corrected width
            final int width = (int)((maxHeight * imageWidth / imageHeight) + 0.5) + widthPadding;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            heightMeasureSpec);

        } else {

            // Default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }
}
