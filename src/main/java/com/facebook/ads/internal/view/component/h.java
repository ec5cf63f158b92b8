package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.t.j;

// The header row of a native template: the ad's title and subtitle in the template's style.
public class h extends LinearLayout {
    public h(Context context, AdData data, j style) {
        super(context);
        setOrientation(VERTICAL);
        // The two lines sit in the middle of the row's height.
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        // The style is applied before the text is set.
        style.a(title);
        title.setText(data.getTitle());
        TextView subtitle = new TextView(context);
        style.b(subtitle);
        subtitle.setText(data.getSubtitle());
        addView(title);
        addView(subtitle);
    }
}
