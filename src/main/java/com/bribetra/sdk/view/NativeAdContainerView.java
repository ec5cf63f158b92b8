package com.bribetra.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

// Holds a network's media view at the media's aspect ratio: its width comes from the layout, its height from the
// ratio; the media fills it when cropped, else it sits where the scale type puts it.
public final class NativeAdContainerView extends FrameLayout {
    public ImageView.ScaleType gravity = ImageView.ScaleType.FIT_CENTER;
    /**
     * Only TRUE makes the child fill; null and FALSE both wrap it.
     */
    public Boolean resizeMode = null;
    /**
     * Width over height; 0 or less leaves the height to the parent's spec.
     */
    public double aspectRatio = 0;

    public NativeAdContainerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs a bounded width. For example, width 1080 and ratio 1.91 give an exact height of
        // 565, truncated.
        if (this.aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / this.aspectRatio), MeasureSpec.EXACTLY);
        }
        // The params are rewritten on every measure, so changes to the fields apply at the next
        // measure.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            boolean fill = Boolean.TRUE.equals(this.resizeMode);
            params.width = fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            params.height = fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            // Only FIT_START and FIT_END place the child at a corner; every other scale type
            // centres it.
            params.gravity = this.gravity == ImageView.ScaleType.FIT_START ? Gravity.TOP | Gravity.START
                    : this.gravity == ImageView.ScaleType.FIT_END ? Gravity.BOTTOM | Gravity.END : Gravity.CENTER;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
