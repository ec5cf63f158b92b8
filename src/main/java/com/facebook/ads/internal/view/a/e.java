package com.facebook.ads.internal.view.a;

// Hears an ad-options card: a() closes it, a(option) an option picked, a(kind) a kind of options picked, d() the
// version item picked.
public interface e {
    void a();

    void a(com.facebook.ads.internal.f.c option);

    /**
     * Called with a picked kind; the listener then shows that kind's options.
     */
    void a(com.facebook.ads.internal.f.b.a kind);

    void d();
}
