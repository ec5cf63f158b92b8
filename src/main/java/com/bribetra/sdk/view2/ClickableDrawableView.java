/*
 * Shows a button drawable painted over its children and turns taps inside a circle around that
 * drawable into clicks. onMeasure and onLayout center the first child inside the padding,
 * optionally held to an aspect ratio, and stretch any further children across the bottom edge.
 * dispatchDraw and handleTouch share one center from getCenterX and getCenterY, which read the
 * drawable's bounds, so drawable must be assigned before the view is drawn or touched. Errors in
 * drawing, layout and touch handling are caught and logged instead of propagating.
 */
package com.bribetra.sdk.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.device.DensityUtil2;

import decoder.StringDecoder;

@SuppressLint("NewApi")
public final class ClickableDrawableView extends ViewGroup {

    /**
     * Defaults: no aspect ratio, overlay hidden, a 45 dp hit radius, and the drawable shifted 7 dp
     * left and 7 dp down; dp values are converted to pixels once here.
     */
    public ClickableDrawableView(Context context) {
        super(context);

        setClipToPadding(false);
        setDrawingCacheEnabled(true);
        setClickable(true);
        this.aspectRatio = null;
        this.showTouchArea = false;
        this.touchRadius = DensityUtil2.dpToPx(this.getContext(), 45);
        this.xOffset = DensityUtil2.dpToPx(this.getContext(), -7);
        this.yOffset = DensityUtil2.dpToPx(this.getContext(), 7);
    }

    /**
     * Le listener
     */
    public interface Listener {

        /**
         * Appelé lorsque le bouton est cliqué
         */
        void onClick();

    }

    /**
     * Le drawable
     */
    public com.bribetra.sdk.widget.ButtonDrawable drawable = null;
    /**
     * L'offset horizontal
     */
    private int xOffset;
    /**
     * L'offset vertical
     */
    private int yOffset;

    /**
     * L'offset horizontal additionnel
     */
    private int horizontalOffset;

    /**
     * L'offset vertical additionnel
     */
    private int verticalOffset;

    /**
     * Le radius du cercle cliquable
     */
    private int touchRadius;

    /**
     * Le listener
     */
    public Listener listener = null;

    /**
     * Le ratio de taille de l'image (null si le ratio ne s'applique pas)
     */
    private Double aspectRatio;
    /**
     * True si le cercle invisible cliquable doit être affiché, false sinon
     */
    private boolean showTouchArea;

    /**
     * True si le bouton est pressé
     */
    private boolean pressed = false;

    /**
     * Once set as the drawable's callback, redraws the view whenever the drawable invalidates
     * itself; scheduled runnables are ignored and never run.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            ClickableDrawableView.this.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    /**
     * Horizontal center of the drawable and the hit circle: measured width 300, left padding 10,
     * drawable width 40 and xOffset -14 px give 300 - 10 - 20 - 14 = 256.
     */
    private int getCenterX() {
        return (this.getMeasuredWidth() - this.getPaddingLeft() - this.drawable.getBounds().width() / 2) + this.xOffset + this.horizontalOffset;
    }

    /**
     * Drawable height 40, top padding 10 and yOffset 14 px give 20 + 10 + 14 = 44.
     */
    private int getCenterY() {
        return (this.drawable.getBounds().height() / 2) + this.getPaddingTop() + this.yOffset + this.verticalOffset;
    }

    /**
     * Ajoute un offset vertical supplémentaire (en px)
     *
     * @param verticalOffset L'offset vertical (en px)
     */
    public void setVerticalOffset(int verticalOffset) {
        // Skips layout and redraw when the offset is unchanged.
        if (this.verticalOffset != verticalOffset) {
            this.verticalOffset = verticalOffset;
            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * Set le ratio de taille de l'image (Double null si le ratio ne s'applique pas)
     *
     * @param aspectRatio Le ratio de taille de l'image (Double null si le ratio ne s'applique pas)
     */
    public void setAspectRatio(Double aspectRatio) {
        // Objects.equals treats two nulls as equal, so clearing an already cleared ratio triggers
        // no layout pass.
        if (!java.util.Objects.equals(this.aspectRatio, aspectRatio)) {
            this.aspectRatio = aspectRatio;
            this.requestLayout();
            this.invalidate();
        }
    }

    public void setEnabledState(boolean enabled) {
        // Returns early when the active flag already matches; handleTouch fires clicks only while
        // that flag is true.
        if (this.drawable.isActive() == enabled) {
            return;
        }

        if (enabled) {
            this.drawable.setState(new int[]{android.R.attr.state_enabled});
        } else {
            this.drawable.setState(new int[0]);
        }
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Children are drawn first so the drawable sits on top; with no children the drawable
            // is not drawn.
            super.dispatchDraw(canvas);
            if (this.getChildCount() > 0) {
                // The translation moves the origin from the center to the drawable's top-left
                // corner; restore keeps it from shifting the overlay circle.
                canvas.save();

                // positionnement du drawable
                canvas.translate(
                        this.getCenterX() - this.drawable.getBounds().width() / 2,
                        this.getCenterY() - this.drawable.getBounds().height() / 2
                );

                // affichage du drawable
                this.drawable.draw(canvas);

                canvas.restore();

                // affichage de la zone cliquable
                if (this.showTouchArea) {
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setAlpha(127);
                    canvas.drawCircle(this.getCenterX(), this.getCenterY(), this.touchRadius, paint);
                }

            }
        } catch (Throwable e) {
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
            Logger.error(StringDecoder.decode(""), e);
        }
    }

    /**
     * A down inside the circle returns true, taking the gesture from the children so the rest goes
     * to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return this.handleTouch(event);
        } catch (Throwable e) {
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
            Logger.error(StringDecoder.decode(""), e);
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            if (this.getChildCount() > 0) {
                final View child = this.getChildAt(0);

                // Half the leftover space per axis: width 300, child 200 and 10 px padding per
                // side give w = (300 - 200 - 20) / 2 = 40, so the child spans 50 to 250.
                final int w = (r - l - child.getMeasuredWidth() - this.getPaddingRight() - this.getPaddingLeft()) / 2;
                final int h = (b - t - child.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2;

                child.layout(
                        w + this.getPaddingLeft(),
                        h + this.getPaddingTop(),
                        r - l - w - this.getPaddingRight(),
                        b - t - h - this.getPaddingBottom()
                );

                // Each further child gets the full width and sits on the bottom edge at its
                // measured height, overlapping the first child.
                for (int icon = 1; icon < this.getChildCount(); icon++) {
                    this.getChildAt(icon).layout(
                            0,
                            b - t - this.getChildAt(icon).getMeasuredHeight(),
                            r - l,
                            b - t
                    );
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            parentWidth -= this.getPaddingRight() + this.getPaddingLeft();
            parentHeight -= this.getPaddingBottom() + this.getPaddingTop();

            if (this.getChildCount() > 0) {
                final View child = this.getChildAt(0);

                // Without a ratio the first child may take up to the padded box; with one it gets
                // an exact size fitted inside it.
                int measureMode = MeasureSpec.AT_MOST;
                if (this.aspectRatio != null) {
                    measureMode = MeasureSpec.EXACTLY;

                    // Shrinks whichever side is too long: a 200 x 200 box with ratio 2 gives
                    // height 100, then 100 * 2 < 200 fails, so the child is 200 x 100.
                    if (parentWidth / this.aspectRatio < parentHeight) {
                        parentHeight = (int) Math.floor(parentWidth / this.aspectRatio);
                    }

                    if (parentHeight * this.aspectRatio < parentWidth) {
                        parentWidth = (int) Math.floor(parentHeight * this.aspectRatio);
                    }
                }

                child.measure(
                        MeasureSpec.makeMeasureSpec(parentWidth, measureMode),
                        MeasureSpec.makeMeasureSpec(parentHeight, measureMode)
                );

                // Measured against the full incoming size with padding not subtracted: exact
                // width, height at most the parent's.
                for (int icon = 1; icon < this.getChildCount(); icon++) {
                    this.getChildAt(icon).measure(
                            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                    );
                }
            }
        } catch (Throwable e) {
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
            Logger.error(StringDecoder.decode(""), e);
        }

        // Outside the try so the view records its own size from the specs even when child
        // measuring throws.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.handleTouch(event);
        } catch (Throwable e) {
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
            Logger.error(StringDecoder.decode(""), e);
        }
        return super.onTouchEvent(event);
    }

    private boolean handleTouch(MotionEvent event) {
        // Masking drops pointer-index bits; actions other than up and down return false and leave
        // pressed as it is.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        double delta = Math.sqrt(
                Math.pow(event.getX() - this.getCenterX(), 2)
                        + Math.pow(event.getY() - this.getCenterY(), 2)
        );

        if (action == MotionEvent.ACTION_DOWN) {
            // A down inside the circle arms the press; a down outside falls through and clears it.
            if (delta < this.touchRadius) {
                this.pressed = true;
                return true;
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // A click needs an armed down and an up both inside the circle; the sound and listener
            // fire only while the drawable is active, but the up is consumed either way.
            if (this.pressed && delta < this.touchRadius) {

                // si le bouton est actif
                if (this.drawable.isActive()) {

                    this.playSoundEffect(SoundEffectConstants.CLICK);

                    if (this.listener != null) {
                        this.listener.onClick();
                    }
                }
                return true;
            }
        }

        // Reached by any down or up outside the circle, or an up without an armed down.
        this.pressed = false;

        return false;
    }
}
