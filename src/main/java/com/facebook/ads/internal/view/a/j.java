/*
 * Builds a vertical panel from an ad data object. It has up to three parts: an optional title row
 * with a close button and a one-pixel separator, an optional row pairing an icon with the text
 * from adData.c(), and then one clickable f item per entry of adData.d(). Nothing is kept between
 * clicks except the data d and the listener e. Every click is forwarded to e: the close button
 * calls e.a(), and an item calls e.a with its own entry.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.w.b.x;

public class j extends LinearLayout {

    /**
     * Sizes are 40, 20 and 10 units multiplied by x.b and truncated to int. a is the close
     * button's square size, b_3 is the icon's square size, and c_3 is the common padding step.
     */
    private static final int a = (int) (40 * x.b);
    private static final int b_3 = (int) (20 * x.b);
    private static final int c_3 = (int) (10 * x.b);

    private final com.facebook.ads.internal.f.c d;
    private final e e;

    /**
     * Passes a null title, so the title row and separator are skipped and the panel starts with
     * the description row or the item list.
     */
    j(Context context, com.facebook.ads.internal.f.c adData, e listener, final com.facebook.ads.internal.w.c.b icon) {
        this(context, adData, listener, null, icon);
    }

    j(Context context, com.facebook.ads.internal.f.c adData, e listener, @Nullable String title, final com.facebook.ads.internal.w.c.b icon) {
        super(context);
        this.d = adData;
        this.e = listener;
        setOrientation(VERTICAL);
        final LinearLayout.LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the panel without
        // a title row.
        if (!TextUtils.isEmpty(title)) {
            final ImageView closeButton = new ImageView(getContext());
            closeButton.setColorFilter(0xFF606770);
            closeButton.setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.m));
            // The right padding is twice c_3 (20 units), which pushes the bitmap toward the left
            // edge of its a-by-a box.
            closeButton.setPadding(0, c_3, c_3 * 2, c_3);
            final LinearLayout.LayoutParams closeButtonLp = new LayoutParams(a, a);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.a();
                }
            });
            TextView titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            x.a(titleView, true, 16);
            titleView.setTextColor(0xFF1C1E21);
            LinearLayout.LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The right margin equals the close button's width a, which balances the button on the
            // left so the centered title lines up with the row's middle rather than the space left
            // after the button.
            titleLp.setMargins(0, 0, a, 0);
            titleLp.gravity = Gravity.CENTER;
            LinearLayout titleLayout = new LinearLayout(getContext());
            titleLayout.setOrientation(HORIZONTAL);
            titleLayout.addView(closeButton, closeButtonLp);
            titleLayout.addView(titleView, titleLp);
            titleLayout.setPadding(0, 0, 0, 0);
            View separator = new View(getContext());
            // The height is 1 raw pixel, not scaled by x.b, so the line stays one pixel thick on
            // every screen.
            separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            x.a(separator, 0xFF606770);
            addView(titleLayout, fill);
            addView(separator);
        }
        // The description row is added only when adData.c() returns non-empty text; the icon
        // passed to the constructor is drawn only in this row.
        if (!TextUtils.isEmpty(adData.c())) {
            String description = adData.c();
            ImageView iconView = new ImageView(getContext());
            iconView.setColorFilter(0xFF606770);
            LinearLayout.LayoutParams iconViewLp = new LayoutParams(b_3, b_3);
            iconViewLp.gravity = Gravity.CENTER_VERTICAL;
            iconView.setImageBitmap(com.facebook.ads.internal.w.c.c.a(icon));
            TextView descriptionView = new TextView(getContext());
            x.a(descriptionView, true, 14);
            descriptionView.setTextColor(0xFF606770);
            LinearLayout.LayoutParams descriptionViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            descriptionView.setText(description);
            descriptionView.setPadding(c_3, 0, 0, 0);
            LinearLayout descriptionLayout = new LinearLayout(getContext());
            descriptionLayout.setOrientation(HORIZONTAL);
            descriptionLayout.addView(iconView, iconViewLp);
            descriptionLayout.addView(descriptionView, descriptionViewLp);
            descriptionLayout.setPadding(0, c_3, 0, c_3);
            addView(descriptionLayout, fill);
        }
        // The item list is always added last, even when d.d() is empty, in which case an empty l
        // container is added.
        View options = a();
        options.setPadding(0, c_3, 0, 0);
        addView(options, fill);
    }

    // One clickable item per child entry; a click is passed on to the listener.
    private View a() {
        l optionsContainer = new l(getContext());
        for (final com.facebook.ads.internal.f.c inner : d.d()) {
            final f item = new f(getContext());
            item.a(inner.b(), null);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item.a() runs before the listener, so the item reacts to the click before
                    // the listener receives the chosen entry.
                    item.a();
                    e.a(inner);
                }
            });
            optionsContainer.addView(item);
        }
        return optionsContainer;
    }
}
