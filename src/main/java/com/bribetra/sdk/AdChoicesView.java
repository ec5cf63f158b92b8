package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The view of a native ad's layout that holds its ad-choices mark; clicks on it are its own.
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
