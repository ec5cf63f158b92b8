package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.widget.LinearLayout;

// The column that holds the items of an ad-options card.
public class l extends LinearLayout {
    public l(Context context) {
        super(context);
        // Items stack top to bottom in the order added.
        setOrientation(VERTICAL);
    }
}
