package com.facebook.ads.internal.adapters;

import android.view.View;

// Hears what an ad controller's adapter does; each event does nothing unless overridden.
public abstract class a_2 {
    // The ad's view is ready
    public void a(View view) {
    }

    // Clicked
    public void a() {
    }

    // Loaded
    public void a(AdAdapter adapter) {
    }

    // Failed
    public void a(com.facebook.ads.internal.protocol.a error) {
    }

    // Impression logged
    public void b() {
    }

    // Dismissed
    public void d() {
    }

    // Displayed
    public void e() {
    }

    // Activity destroyed
    public void f() {
    }

    // Rewarded video completed
    public void g() {
    }

    // Rewarded video closed
    public void h() {
    }

    // Reward server confirmed
    public void i() {
    }

    // Reward server failed
    public void j() {
    }

    // Rewarded video activity destroyed
    public void k() {
    }
}
