package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.internal.cache2.AdLogger;

// Base of the ad-options cards. Its listener b_3, which the cards' controls call, moves a card between its menu (d), the
// options of a kind (a), the picked option (b) and closed (c).
public abstract class c extends LinearLayout {
    protected final AdLogger a_3;
    protected final String c_3;
    protected final e b_3;
    /**
     * The kind last picked. It starts as b, so a pick made before any kind is chosen goes with b.
     */
    private com.facebook.ads.internal.f.b.a d_3 = com.facebook.ads.internal.f.b.a.b;

    public c(Context context, AdLogger logger, String advertisingId) {
        super(context);
        this.a_3 = logger;
        this.c_3 = advertisingId;
        this.b_3 = new e() {
            @Override
            public void a() {
                c();
            }

            @Override
            public void a(com.facebook.ads.internal.f.c option) {
                // When the option's d() is empty, the option is shown as picked through b();
                // otherwise a() shows it as a list.
                if (option.d().isEmpty()) {
                    b(option, d_3);
                } else {
                    c.this.a(option, d_3);
                }
            }

            @Override
            public void a(com.facebook.ads.internal.f.b.a kind) {
                // The kind is stored before it is shown, so later picks are tied to it.
                d_3 = kind;
                // Kind a lists the options from f.a.g; any other kind lists the options from
                // f.a.d.
                c.this.a(kind == com.facebook.ads.internal.f.b.a.a
                        ? com.facebook.ads.internal.f.a.g(getContext())
                        : com.facebook.ads.internal.f.a.d(getContext()), kind);
            }

            // Picking the version item does the same as closing: both only call c().
            @Override
            public void d() {
                c();
            }
        };
    }

    abstract void a(com.facebook.ads.internal.f.c options, com.facebook.ads.internal.f.b.a kind);

    abstract void b(com.facebook.ads.internal.f.c option, com.facebook.ads.internal.f.b.a kind);

    abstract void c();

    abstract void d();

    abstract boolean e();
}
