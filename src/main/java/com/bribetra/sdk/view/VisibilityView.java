/*
 * Invisible zero-size view that tracks the visibility of the window it is attached to and notifies
 * a listener each time that value changes. Attaching reads the current window visibility, later
 * window changes are passed through, and detaching forces GONE. Every callback catches any
 * Throwable and logs and reports it under the native format instead of letting it reach the view
 * system.
 */
package com.bribetra.sdk.view;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

public final class VisibilityView extends View {

    /**
     * Starts at GONE, so attaching to a visible window counts as a change and fires the listener.
     */
    public int visibility = View.GONE;
    public VisibilityListener visibilityListener = null;

    public VisibilityView(Context context) {
        super(context);
    }

    private void updateVisibility(int newVisibility) {
        // Repeated values are ignored, so the listener fires only on real transitions.
        if (newVisibility != visibility) {
            visibility = newVisibility;

            if (visibilityListener != null) {
                visibilityListener.onChanged();
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Both dimensions are forced to exactly 0 whatever the parent offers, so the view
            // takes no space in its layout.
            this.setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            );

        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, th);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            updateVisibility(this.getWindowVisibility());
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, th);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            updateVisibility(View.GONE);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, th);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        try {
            updateVisibility(visibility);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, th);
        }

    }

    public interface VisibilityListener {

        void onChanged();

    }
}
