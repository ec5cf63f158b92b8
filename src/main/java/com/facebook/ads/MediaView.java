package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

// The view in which a native ad shows its cover image or its icon.
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
