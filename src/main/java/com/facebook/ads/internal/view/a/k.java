/*
 * Fills a fixed-size scroll view with one of three screens. Each screen is built inside the padded
 * vertical layout g. Methods a, b and d each rebuild g from scratch: they call x.a(g) and remove
 * all children before adding the new content, so only the last call's screen is shown. Screens a
 * and d share the single ImageView h as a top-left button whose click calls b_3.a(). Screen b
 * replaces the content with a toolbar built from the ad data. b_3 is the listener inherited from
 * c, and it is handed to the j panel and the toolbar.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.facebook.ads.internal.w.b.x;

public class k extends c {

    /**
     * Spacing sizes are scaled by x.b: 8 units for g's padding and item margins, 10 for h's inner
     * padding, and 44 for h's square side.
     */
    private static final int c_4 = (int) (8 * x.b);
    private static final int d = (int) (10 * x.b);
    private static final int e = (int) (44 * x.b);

    /**
     * A single instance is reused across screens, which is why every rebuild first removes all of
     * g's children; a view cannot be added to a second parent while it still has one.
     */
    private final ImageView h = new ImageView(getContext());

    private final ScrollView f;
    private final LinearLayout g;

    public k(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String advertisingId, int width, int height) {
        super(context, logger, advertisingId);
        h.setPadding(d, d, d, d);
        h.setColorFilter(0xFF606770);
        LinearLayout.LayoutParams closeButtonLp = new LinearLayout.LayoutParams(e, e);
        closeButtonLp.gravity = Gravity.LEFT;
        h.setLayoutParams(closeButtonLp);
        f = new ScrollView(getContext());
        // fillViewport stretches g to the scroll view's height when the content is shorter, so the
        // weight-1 children below can take up the remaining space.
        f.setFillViewport(true);
        x.a((View) f, 0xF2FFFFFF);
        g = new LinearLayout(getContext());
        g.setOrientation(LinearLayout.VERTICAL);
        g.setPadding(c_4, c_4, c_4, c_4);
        FrameLayout.LayoutParams fullSize = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        f.addView(g, fullSize);
        // width and height come straight from the caller and fix the scroll view's size for the
        // lifetime of this view.
        addView(f, new LinearLayout.LayoutParams(width, height));
    }

    @Override
    void a(com.facebook.ads.internal.f.c adData, com.facebook.ads.internal.f.b.a adProtocol) {
        // Protocol f.b.a.a selects icon k; any other value, including null, selects icon j.
        boolean isDynamicSdk = adProtocol == com.facebook.ads.internal.f.b.a.a;
        j options = new j(getContext(), adData, b_3,
                isDynamicSdk ? com.facebook.ads.internal.w.c.b.k : com.facebook.ads.internal.w.c.b.j);
        // Height 0 with weight 1 gives the options panel all of g's height left after h.
        LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        optionsLp.gravity = Gravity.CENTER;
        optionsLp.weight = 1;
        h.setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.m));
        h.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                b_3.a();
            }
        });
        x.a(g);
        // Scrolling to the top means the new screen is not shown at the previous screen's scroll
        // offset.
        f.fullScroll(FOCUS_UP);
        g.removeAllViews();
        g.addView(h);
        g.addView(options, optionsLp);
    }

    @Override
    void b(com.facebook.ads.internal.f.c adData, com.facebook.ads.internal.f.b.a adProtocol) {
        // h is not added in this screen, so its old click listener is cleared and a detached h
        // never fires b_3.a().
        h.setOnClickListener(null);
        boolean isDynamicSdk = adProtocol == com.facebook.ads.internal.f.b.a.a;
        // The protocol test picks all three of the toolbar's id text, icon and color together, so
        // they always match one another.
        String id = isDynamicSdk ? com.facebook.ads.internal.f.a.j(getContext()) : com.facebook.ads.internal.f.a.b(getContext());
        com.facebook.ads.internal.w.c.b icon = isDynamicSdk ? com.facebook.ads.internal.w.c.b.k : com.facebook.ads.internal.w.c.b.j;
        int color = isDynamicSdk ? 0xFFF7923B : 0xFF3578E5;
        a toolBar = new a.a_2(getContext())
                .a(b_3)
                .a(id)
                .b(com.facebook.ads.internal.f.a.k(getContext()))
                .c(adData.b())
                .a(false)
                .a(icon)
                .a(color)
                .b(false)
                .c(false)
                .a();
        // Weight 1 over a zero height lets the toolbar fill g vertically.
        LinearLayout.LayoutParams toolbarLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        toolbarLp.gravity = Gravity.CENTER;
        toolbarLp.weight = 1;
        x.a(g);
        f.fullScroll(FOCUS_UP);
        g.removeAllViews();
        g.addView(toolBar, toolbarLp);
    }

    @Override
    void c() {
        x.c(this);
        x.b(this);
    }

    @Override
    void d() {
        // This screen gives h icon q, while screen a uses icon m, so the same button looks
        // different here.
        h.setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.q));
        h.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                b_3.a();
            }
        });
        // Each of the three items calls its own a() and then tells b_3: region passes protocol b,
        // host passes protocol a, and version calls b_3.d().
        final f region = new f(getContext());
        region.a(com.facebook.ads.internal.f.a.b(getContext()), com.facebook.ads.internal.w.c.b.j);
        region.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                region.a();
                b_3.a(com.facebook.ads.internal.f.b.a.b);
            }
        });
        final f host = new f(getContext());
        host.a(com.facebook.ads.internal.f.a.e(getContext()), com.facebook.ads.internal.w.c.b.k);
        host.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.a();
                b_3.a(com.facebook.ads.internal.f.b.a.a);
            }
        });
        final f version = new f(getContext());
        version.a(com.facebook.ads.internal.f.a.l(getContext()), com.facebook.ads.internal.w.c.b.f);
        version.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                version.a();
                b_3.d();
            }
        });
        // One LayoutParams object is shared by all three items, so they all get the same 8-unit
        // margins and centering.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(c_4, c_4, c_4, c_4);
        lp.gravity = Gravity.CENTER;
        LinearLayout options = new LinearLayout(getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        optionsLp.gravity = Gravity.CENTER;
        optionsLp.weight = 1;
        x.a(g);
        g.removeAllViews();
        g.addView(h);
        g.addView(options, optionsLp);
        options.addView(region, lp);
        options.addView(host, lp);
        options.addView(version, lp);
    }

    @Override
    boolean e() {
        return true;
    }
}
