package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The view of a native ad's layout that holds its media (cover image or video); clicks on it are its own.
public class NativeAdMediaView extends FrameLayout {
    public NativeAdMediaView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor lets the view be inflated from XML layouts as well.
     */
    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
