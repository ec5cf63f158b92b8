/*
 * Holds the inputs of one ad request and turns them into a parameter map. The request type is
 * derived from the config once, at construction, and the placement type from that request type.
 * The accessors a() through f() supply the fields that a.java formats into its cache key. g()
 * copies the base map and adds identity values, flags, size, counters and per-call values,
 * skipping optional ones that are absent.
 */
package com.facebook.ads.internal.u;

import android.content.Context;

import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.m;
import com.facebook.ads.internal.util.v;
import com.facebook.ads.internal.w.b.z;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class b {
    private String a_3;
    private Context e;
    private int i;
    private final AdPlacementType c_3;
    private m j;
    private boolean g;
    private com.facebook.ads.internal.protocol.e f;
    private final com.facebook.ads.internal.protocol.g l;
    private final String d;
    private String m;
    private com.facebook.ads.internal.protocol.c b_3;
    private final Map<String, String> k;
    private boolean h;
    private String n;

    public b(Context context,
            com.facebook.ads.internal.n.d adRequestInfo,
            String adUnitId,
            m size,
            com.facebook.ads.internal.protocol.e config,
            String extra,
            int attempt,
            boolean enabled,
            boolean forced,
            com.facebook.ads.internal.protocol.g options,
            String attributionId,
            String referrer) {
        this.e = context;
        // Kept as given; g() copies it before adding entries, so the map stored here is not
        // changed by those additions.
        this.k = adRequestInfo.b();
        this.a_3 = adUnitId;
        this.j = size;
        this.f = config;
        this.d = extra;
        this.i = attempt;
        this.g = enabled;
        this.h = forced;
        this.l = options;
        // Derived from config here rather than passed in; c_3 then follows from it.
        this.b_3 = com.facebook.ads.internal.protocol.c.a(config);
        this.c_3 = this.b_3.a();
        this.m = attributionId;
        this.n = referrer;
    }

    /**
     * Later puts overwrite earlier ones with the same key, including entries copied from k.
     */
    private void a(Map<String, String> acc, String key, String value) {
        acc.put(key, value);
    }

    public com.facebook.ads.internal.protocol.e a() {
        return f;
    }

    public String b() {
        return a_3;
    }

    public com.facebook.ads.internal.protocol.c c() {
        return b_3;
    }

    public m d() {
        return j;
    }

    public int e() {
        return i;
    }

    public com.facebook.ads.internal.protocol.g f() {
        return l;
    }

    public Map<String, String> g() {

        Map<String, String> params = new HashMap<String, String>(k);

        // Read from static fields at call time, so the value reflects whatever has been loaded by
        // then.
        a(params, StringDecoder.decode(""), com.facebook.ads.internal.identity.AdvertisingIdLoader.advertisingId);
        a(params, StringDecoder.decode(""),
                com.facebook.ads.internal.identity.AdvertisingIdLoader.limitAdTracking ? StringDecoder.decode("") : StringDecoder.decode(""));
        a(params, StringDecoder.decode(""), String.valueOf(this.h));
        a(params, StringDecoder.decode(""), a_3);
        // Placement is omitted when it is UNKNOWN.
        if (c_3 != AdPlacementType.UNKNOWN)
            a(params, StringDecoder.decode(""), c_3.toString().toLowerCase());
        // Both dimensions are added only when a size was supplied.
        if (j != null) {
            a(params, StringDecoder.decode(""), String.valueOf(this.j.b()));
            a(params, StringDecoder.decode(""), String.valueOf(this.j.a()));
        }

        if (f != null) {
            a(params, StringDecoder.decode(""), String.valueOf(f.a()));
        }

        if (g) {
            a(params, StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (d != null) {
            a(params, StringDecoder.decode(""), d);
        }

        // Zero is not sent; any other value is sent as its decimal string.
        if (i != 0) {
            a(params, StringDecoder.decode(""), String.valueOf(i));
        }

        a(params, StringDecoder.decode(""), com.facebook.ads.internal.o.b.a());
        a(params, StringDecoder.decode(""), String.valueOf(z.a(this.e)));
        a(params, StringDecoder.decode(""), v.b(System.currentTimeMillis()));

        // d() is added only when c() reports it as set.
        if (l.c()) {
            a(params, StringDecoder.decode(""), l.d());
        }

        if (this.m != null) {
            a(params, StringDecoder.decode(""), this.m);
        }

        // A fresh random UUID on every call, so two calls to g() never return identical maps.
        a(params, StringDecoder.decode(""), UUID.randomUUID().toString());
        a(params, StringDecoder.decode(""),
                v.a(com.facebook.ads.internal.f.a.a(e)));

        if (this.n != null) {
            a(params, StringDecoder.decode(""), this.n);
        }

        // A new map is built on each call; callers may modify it freely.
        return params;
    }
}
