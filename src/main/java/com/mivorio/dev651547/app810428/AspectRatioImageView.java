/*
 * Sizes an ImageView so its drawable keeps its aspect ratio. The view can fit the drawable to the
 * available width, to the available height, or to both. onMeasure first works out the space left
 * after padding, which may be capped by a fraction of a chosen ancestor's size. It then scales the
 * drawable's intrinsic size into that space and passes exact measure specs to ImageView. The fit
 * flags and ratio settings are read once from XML attributes in the constructor and never change.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Scales an image based on various aspect ratio modes: fit to width, fit to height, or both,
 * optionally limited by a ratio of a chosen parent's size.
 */
public class AspectRatioImageView extends ImageView {
    /**
     * True when aspectFit has bit 1 set. The height is then derived from the available width.
     */
    private final boolean fitWidth;
    /**
     * True when aspectFit has bit 2 set. The width is then derived from the available height. With
     * fitWidth also set, the drawable is scaled to fit inside both.
     */
    private final boolean fitHeight;

    /**
     * Id of the ancestor whose size caps this view. The search walks up the parent chain, so it
     * need not be the direct parent.
     */
    private final int ratioParentId;
    /**
     * Fraction of the ratio parent's width allowed for this view. For example, 0.5 with a 1000px
     * parent and 20px of padding gives a 480px content cap.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The styled attributes must be recycled once all values are read, which the code does at
        // the end of the constructor.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // aspectFit is a bit mask: 1 fits width, 2 fits height, and 3 fits both.
        fitWidth = (ta.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 1) == 1;
        fitHeight = (ta.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 2) == 2;
        // NO_ID means no ratio parent. Both ratios default to 1, and when both are 1 the parent
        // lookup below is skipped.
        ratioParentId = ta.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure modes are read but do not affect the result. The sizes below come from the
        // spec size whatever the mode.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Content space is the spec size minus padding. It can go negative when padding exceeds
        // the spec.
        double desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        // At this point, we start ratio calculations
        boolean validRatio = ratioParentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0);
        // Walks up from the direct parent until a view with ratioParentId is found, or until the
        // chain reaches a parent that is not a View.
        if (validRatio) {
            // A ratio is valid, so let's get involved
            // Find requested parent
            View view = (View)getParent();
            while (view != null) {
                if (view.getId() == ratioParentId) {
                    // We found a parent to base our dimensions on
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // When the matching ancestor has no layout params, no cap is applied, but the
                    // search still stops.
                    if (params != null) {
                        // Calculate the maximum width we're allowed
                        double maxWidth;
                        // A positive params.width is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so those fall back to the width the parent
                        // last measured.
                        if (params.width > 0) {
                            maxWidth = params.width * widthRatio - paddingWidth;
                        } else {
                            maxWidth = view.getMeasuredWidth() * widthRatio - paddingWidth;
                        }
                        // Calculate the maximum height we're allowed
                        double maxHeight;
                        if (params.height > 0) {
                            maxHeight = params.height * heightRatio - paddingHeight;
                        } else {
                            maxHeight = view.getMeasuredHeight() * heightRatio - paddingHeight;
                        }
                        // Limit the desired size to what the parent ratio allows
                        if (maxWidth > 0 && desiredWidth > maxWidth) {
                            desiredWidth = maxWidth;
                        }
                        if (maxHeight > 0 && desiredHeight > maxHeight) {
                            desiredHeight = maxHeight;
                        }
                    }
                    // Don't look any further
                    break;
                }
                // Didn't find the parent yet, so dig deeper
                view = view.getParent() instanceof View ? (View)view.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();
        // With no drawable there is nothing to scale, so the incoming specs are used unchanged.
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (fitWidth && fitHeight) {
            double actualWidth = drawable.getIntrinsicWidth();
            double actualHeight = drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size (zero or -1) cannot be scaled, so the default
            // measuring is used.
            if (actualWidth > 0 && actualHeight > 0) {
                double scaleWidth = desiredWidth / actualWidth;
                double scaleHeight = desiredHeight / actualHeight;

                // Taking the absolute value keeps the scale positive when padding made a desired
                // size negative.
                scaleWidth = Math.abs(scaleWidth);
                scaleHeight = Math.abs(scaleHeight);

                // The smaller scale is used so the image fits inside both dimensions. For example,
                // a 200x100 drawable in 300x300 gives scales 1.5 and 3, so it is drawn at 300x150.
                double scale = Math.min(scaleWidth, scaleHeight);

                actualWidth *= scale;
                actualHeight *= scale;

                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating.
                actualWidth += 0.5;
                actualHeight += 0.5;

                // Both dimensions are forced EXACTLY, with padding added back, so ImageView
                // measures to the scaled size.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)actualWidth + paddingWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)actualHeight + paddingHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (fitWidth) {
            double actualWidth = drawable.getIntrinsicWidth();
            double actualHeight = drawable.getIntrinsicHeight();
            if (actualWidth > 0) {
                // The height follows the width ratio. For example, a 200x100 drawable with a
                // desired width of 300 gives 100*300/200 = 150, which rounds to 150. Only the
                // height spec is replaced.
                actualHeight *= desiredWidth;
                actualHeight /= actualWidth;
                actualHeight += 0.5;

                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)actualHeight + paddingHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (fitHeight) {
            double actualWidth = drawable.getIntrinsicWidth();
            double actualHeight = drawable.getIntrinsicHeight();
            if (actualHeight > 0) {
                // The width follows the height ratio, and only the width spec becomes EXACTLY. The
                // height spec is left as it came in.
                actualWidth *= desiredHeight;
                actualWidth /= actualHeight;
                actualWidth += 0.5;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)actualWidth + paddingWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
