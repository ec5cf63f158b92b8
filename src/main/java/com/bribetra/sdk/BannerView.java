package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The view of the app's layout that holds a banner; its size check reads its layout and measured width.
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
