package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.w.b.x;

// One item of an ad-options card: an optional icon and its text; a() marks it as picked.
public class f extends LinearLayout {
    /**
     * Padding on every side: 10 scaled by x.b.
     */
    private static final int a_3 = (int) (10 * x.b);

    private final ImageView b;
    private final TextView c;

    public f(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(a_3, a_3, a_3, a_3);
        // Light grey until picked; a() turns it blue with white text.
        x.a(this, 0xFFF2F3F5);
        b = new ImageView(context);
        b.setColorFilter(0xFF606770);
        c = new TextView(context);
        c.setTextColor(0xFF1C1E21);
        addView(b, new LayoutParams((int) (20 * x.b), (int) (20 * x.b)));
        addView(c, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void a(String text, @Nullable com.facebook.ads.internal.w.c.b icon) {
        c.setText(text);
        // Without an icon the image view is gone, so the text moves to the start of the row.
        if (icon == null) {
            b.setVisibility(GONE);
        } else {
            b.setImageBitmap(com.facebook.ads.internal.w.c.c.a(icon));
            b.setVisibility(VISIBLE);
        }
    }

    /**
     * Picking is one-way in this class: nothing here puts the colours back.
     */
    public void a() {
        setSelected(true);
        x.a(this, 0xFF3578E5);
        c.setTextColor(0xFFFFFFFF);
    }
}
