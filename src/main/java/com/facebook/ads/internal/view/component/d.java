package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.t.j;
import com.facebook.ads.internal.w.b.x;

// The details row of a native template: the icon (when asked), title and subtitle, the ad-options view and the
// call-to-action button, in a row of the given height in dp.
public class d extends LinearLayout {
    private final MediaView a;
    private final Button b;

    public d(Context context, AdData data, j style, MediaView iconView, @Nullable AdOptionsView adOptions, boolean showIcon, int height) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        a = iconView;
        if (showIcon) {
            // The icon is three quarters of the row height, with the height capped at 64 first;
            // e.g. height 80 gives 48 times x.b.
            int size = (int) (Math.min(height, 64) * x.b * 3 / 4);
            addView(iconView, new LayoutParams(size, size));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        style.a(title);
        title.setText(data.getTitle());
        TextView subtitle = new TextView(context);
        style.b(subtitle);
        subtitle.setText(data.getSubtitle());
        texts.addView(title);
        texts.addView(subtitle);
        // Zero width with weight 1 lets the texts take all the space the icon, options and button
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Without an ad-options view the button comes straight after the texts.
        if (adOptions != null) {
            addView(adOptions);
        }
        b = new Button(context);
        style.c(b);
        // The button text is always "Open", whatever the ad data holds.
        b.setText("Open");
        addView(b);
    }

    public View getIconView() {
        return a;
    }

    public View getCallToActionView() {
        return b;
    }
}
