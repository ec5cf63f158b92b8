package com.facebook.ads.internal.h;

// Hears whether all the resource checks of a queue succeeded (a) or one failed (b).
public interface a {
    void a();

    void b();
}
