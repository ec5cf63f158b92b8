/*
 * Builds the view tree for one ad inside a FrameLayout as a vertical stack whose top part depends
 * on the layout type k. Type c adds a media area 180 units tall, type d adds a header plus that
 * media area, and the other types add nothing above the details. A details view then fills the
 * rest, with a height from a(k). The media view, icon and call-to-action are collected for the
 * host to register as clickable, and a() reports the ad as viewed through AdData.
 */
package com.facebook.ads.internal.t;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.w.b.x;

import java.util.ArrayList;

public class a extends FrameLayout implements com.facebook.ads.internal.view.h.c {
    /**
     * Header height, used only by layout type d: 110 scaled by x.b, truncated to an int.
     */
    private static final int a_3 = (int) (110 * x.b);

    private final AdOptionsView d;
    private final AdData c;
    private final j b;
    /**
     * Views the host should treat as interactive, in the order they are added: the media view for
     * types c and d, then the icon, then the call-to-action.
     */
    private ArrayList<View> e;

    public a(Context context, AdData data, AdOptionsView removeAd, @Nullable MediaView mediaView, MediaView iconView, k layoutType, j textStyle) {
        super(context);
        this.b = textStyle;
        c = data;
        d = removeAd;
        e = new ArrayList<>();

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Types c and d call setLayoutParams on mediaView, so the nullable mediaView must be
        // non-null for them; a, b and e never touch it.
        switch (layoutType) {
            case a:
            case b:
            case e:
                break;
            case c:

                RelativeLayout mediaLayout = new RelativeLayout(getContext());
                mediaLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * x.b)));
                // The media container takes the background colour from the style object j, the
                // same value j.b() returns.
                x.a((View) mediaLayout, textStyle.b());
                mediaLayout.addView(mediaView);
                RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * x.b));
                // The value -1 equals RelativeLayout.TRUE, so the media view is centred in its
                // 180-unit container.
                mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mediaView.setLayoutParams(mediaParams);
                contentLayout.addView(mediaLayout);
                e.add(mediaView);
                break;
            case d:
                com.facebook.ads.internal.view.component.h headerLayout = new com.facebook.ads.internal.view.component.h(getContext(), data, this.b);
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, a_3));
                contentLayout.addView(headerLayout);

                RelativeLayout mediaLayout2 = new RelativeLayout(getContext());
                mediaLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * x.b)));
                x.a((View) mediaLayout2, textStyle.b());
                mediaLayout2.addView(mediaView);
                RelativeLayout.LayoutParams mediaParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * x.b));
                mediaParams2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mediaView.setLayoutParams(mediaParams2);
                contentLayout.addView(mediaLayout2);
                e.add(mediaView);
                break;
        }

        // The flag passed is true only for types b and c, and the unscaled height from a(k) is
        // passed alongside the pixel height set below.
        com.facebook.ads.internal.view.component.d detailsView = new com.facebook.ads.internal.view.component.d(getContext(), data, textStyle, iconView, removeAd, layoutType == k.c || layoutType == k.b, a(layoutType));
        // The same a(k) value is scaled by x.b here; for example, if a(k) is 120 and x.b is 2, the
        // details view is 240 pixels tall.
        int height = (int) (x.b * a(layoutType));
        detailsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        contentLayout.addView(detailsView);
        e.add(detailsView.getIconView());
        e.add(detailsView.getCallToActionView());

        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ArrayList<View> getViewsForInteraction() {
        return e;
    }

    @Override
    public void a() {
        c.notifyViewed();
    }

    /**
     * Returns the details height in unscaled units by taking the 180-unit media area out of the
     * type's total k.b(). For example, with a total of 300, type c gives 120 and type d gives (300
     * - 180) / 2 = 60, while a, b and e keep all 300.
     */
    private static int a(k layoutType) {
        switch (layoutType) {
            case a:
            case b:
            case e:
                return layoutType.b();
            case d:
                return (layoutType.b() - 180) / 2;
            case c:
                return layoutType.b() - 180;
        }
        // Reached only for a constant of k not listed above.
        return 0;
    }
}
