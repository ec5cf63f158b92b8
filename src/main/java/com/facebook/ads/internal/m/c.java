/*
 * Collects the items from one response of source d, with an optional request id and session key,
 * and hands them out in order through a cursor. e() returns each item once, and f() reads a field
 * of the item it returned last. g() and h() test and report expiry as the sum of two values from
 * d.
 */
package com.facebook.ads.internal.m;

import android.support.annotation.Nullable;

import com.facebook.ads.internal.util.v;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.List;

public class c {
    private d c;
    private List<a> a;
    private int b;
    @Nullable
    private String d;
    @Nullable
    private String e;

    public c(d source, @Nullable String requestId, @Nullable String sessionKey) {
        this.b = 0;
        this.a = new ArrayList();
        this.c = source;
        this.d = requestId;
        this.e = sessionKey;
    }

    public d a() {
        return this.c;
    }

    public void a(a item) {
        this.a.add(item);
    }

    @Nullable
    public String b() {
        return this.d;
    }

    @Nullable
    public String c() {
        return this.e;
    }

    public int d() {
        return this.a.size();
    }

    // Returns the next item and advances the cursor, or null when none are left.
    public a e() {
        // b counts the items already handed out. For example, with two items the calls return the
        // first, then the second, then null.
        return this.b < this.a.size() ? this.a.get(this.b++) : null;
    }

    // Reads a value from the item last returned by e().
    @Nullable
    public String f() {
        // Before the first e() call b is 0, so null is returned.
        return this.b > 0 && this.b <= this.a.size() ? this.a.get(this.b - 1).c().optString(ckttx.yzGGO("")) : null;
    }

    public boolean g() {
        // Treated as expired when there is no source, or when v.a() exceeds the sum that h()
        // reports; without a source h() returns -1.
        return this.c == null || v.a() > this.c.a() + this.c.l();
    }

    public long h() {
        return this.c != null ? this.c.a() + this.c.l() : -1L;
    }
}
