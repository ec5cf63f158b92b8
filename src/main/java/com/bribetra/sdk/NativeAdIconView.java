package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The view of a native ad's layout that holds its icon; clicks on it are its own.
public class NativeAdIconView extends FrameLayout {
    public NativeAdIconView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor lets the view be inflated from XML layouts.
     */
    public NativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
