package com.facebook.ads.internal.view.i.c;

import android.content.Context;
import android.widget.LinearLayout;

// The container of a video view's controls.
public class h extends LinearLayout {
    public h(Context context) {
        // Empty until controls are added.
        super(context);
    }
}
