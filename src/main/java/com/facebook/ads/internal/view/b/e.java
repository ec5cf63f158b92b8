package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

// The browser toolbar's page title and, under it, the page URL (hidden when there is none).
public class e extends LinearLayout {
    private final TextView a;
    private final TextView b;

    public e(Context context) {
        super(context);
        setOrientation(VERTICAL);
        a = new TextView(context);
        a.setTextColor(Color.BLACK);
        // Both lines stay on one line and end long text with an ellipsis.
        a.setSingleLine(true);
        a.setEllipsize(TextUtils.TruncateAt.END);
        b = new TextView(context);
        b.setTextColor(Color.GRAY);
        b.setSingleLine(true);
        b.setEllipsize(TextUtils.TruncateAt.END);
        addView(a);
        addView(b);
    }

    public void setTitle(String title) {
        a.setText(title);
    }

    public void setSubtitle(String subtitle) {
        b.setText(subtitle);
        // Null or empty hides the URL line entirely, so the title stands alone.
        b.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }
}
