/*
 * Turns a flat JSON object of settings into field values. The static a(JSONObject) copies every
 * entry into a string map and passes it to the private constructor. The constructor first gives
 * every field its default, then overwrites each field whose key it recognises. A key is matched by
 * its hashCode and then by equals against a decoded constant, which yields an index that picks the
 * field to parse. The index-12 entry also writes a cookie list into the WebView CookieManager as a
 * side effect of construction. The getters only read fields; c, d and l scale the stored number by
 * 1000.
 */
package com.facebook.ads.internal.m;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.ads.internal.protocol.AdPlacementType;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class d {
    private static final String c = "";

    public int b_3;
    /**
     * Creation time in milliseconds since the epoch, taken once in the constructor and returned by
     * a().
     */
    private final long e;
    private boolean p;
    private int o;
    /**
     * Stays null unless an index-12 key is present.
     */
    private List<b> q;
    /**
     * Public and writable from outside, unlike the other settings; a and b_3 stay -1 unless the
     * index-7 or index-8 key sets them.
     */
    public int a;
    private int n;
    private int m;
    private int l;
    private int k;
    private AdPlacementType f;
    /**
     * Shared default placement, assigned UNKNOWN in the static block and used when no index-0 key
     * is given.
     */
    private static final AdPlacementType d;
    private int g;
    private int h;
    private int j;
    private int i;
    /**
     * params must be non-null, since its entrySet is read directly.
     */
    private d(Map<String, String> params) {
        this.a = -1;
        this.b_3 = -1;
        this.f = d;
        this.g = 1;
        this.h = 0;
        this.i = 0;
        this.j = 20;
        this.k = 0;
        this.l = 1000;
        this.m = 10000;
        this.n = 200;
        this.o = 3600;
        this.p = false;
        q = null;
        e = System.currentTimeMillis();

        // Each index writes its own field, and a map holds a key only once, so the order of
        // entries does not change the result.
        Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            // map the key to the index of the setting it holds
            int index = -1;
            // Equal hashes do not prove equal strings, so each case also checks equals. A key
            // matching no case keeps index -1, hits no branch below, and is ignored.
            switch (key.hashCode()) {
                case 1503616961:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 8;
                    }
                    break;
                case 1085444827:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 3;
                    }
                    break;
                case 700812481:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 1;
                    }
                    break;
                case 3575610:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 0;
                    }
                    break;
                case 986744879:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 13;
                    }
                    break;
                case -856794442:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 10;
                    }
                    break;
                case -634541425:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 5;
                    }
                    break;
                case -726276175:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 11;
                    }
                    break;
                case 2002133996:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 7;
                    }
                    break;
                case 1183549815:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 9;
                    }
                    break;
                case -1561601017:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 4;
                    }
                    break;
                case 858630459:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 2;
                    }
                    break;
                case -1899431321:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 12;
                    }
                    break;
                case -553208868:
                    if (key.equals(StringDecoder.decode(""))) {
                        index = 6;
                    }
                    break;
            }

            String value;
            // Numeric branches use parseInt without a catch, so text such as "2.5" or "" throws
            // NumberFormatException out of the constructor and out of a(JSONObject). Only index 13
            // catches it.
            switch (index) {
                case 2:
                    value = entry.getValue();
                    this.h = Integer.parseInt(value);
                    break;
                case 1:
                    value = entry.getValue();
                    this.g = Integer.parseInt(value);
                    break;
                case 3:
                    value = entry.getValue();
                    this.i = Integer.parseInt(value);
                    break;
                case 4:
                    value = entry.getValue();
                    this.j = Integer.parseInt(value);
                    break;
                case 9:
                    value = entry.getValue();
                    this.k = Integer.parseInt(value);
                    break;
                case 0:
                    this.f = AdPlacementType.fromString(entry.getValue());
                    break;
                case 10:
                    value = entry.getValue();
                    this.l = Integer.parseInt(value);
                    break;
                case 11:
                    value = entry.getValue();
                    this.m = Integer.parseInt(value);
                    break;
                case 5:
                    value = entry.getValue();
                    this.o = Integer.parseInt(value);
                    break;
                case 6:
                    value = entry.getValue();
                    // Boolean.valueOf is true only for "true" in any letter case; "1" or "yes"
                    // gives false.
                    this.p = Boolean.valueOf(value);
                    break;
                case 7:
                    value = entry.getValue();
                    this.a = Integer.parseInt(value);
                    break;
                case 8:
                    value = entry.getValue();
                    this.b_3 = Integer.parseInt(value);
                    break;
                case 12:
                    // The list returned by b.a is kept in q before the loop below reads it, so q
                    // remains set even if the cookie step later fails.
                    this.q = b.a(entry.getValue());

                    // store the configured cookies in the WebView cookie store
                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        boolean acceptedCookies = cookieManager.acceptCookie();
                        cookieManager.setAcceptCookie(true);

                        Iterator<b> cookieIterator = this.q.iterator();
                        while(cookieIterator.hasNext()) {
                            b cookie = cookieIterator.next();
                            // Only entries whose b() returns true are written; the rest stay in q
                            // but never reach the cookie store.
                            if (cookie.b()) {
                                // The cookie text joins fields b, c, a and a() with decoded
                                // separators, and cookie.a also serves as the URL it is set for.
                                String cookieString = cookie.b + StringDecoder.decode("") + cookie.c + StringDecoder.decode("") + cookie.a + StringDecoder.decode("") + cookie.a() + StringDecoder.decode("");
                                cookieManager.setCookie(cookie.a, cookieString);
                            }
                        }

                        // Below API 21, cookie changes reach storage through CookieSyncManager;
                        // from Lollipop on, CookieManager handles this itself.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CookieSyncManager.getInstance().startSync();
                        }

                        cookieManager.setAcceptCookie(acceptedCookies);
                    } catch (Exception e) {
                        Log.w(c, StringDecoder.decode(""), e);
                    }
                    break;
                case 13:
                    // Unlike the other numeric keys, a bad value here falls back to 200, the same
                    // as the default.
                    try {
                        this.n = Integer.parseInt(entry.getValue());
                    } catch (NumberFormatException e) {
                        this.n = 200;
                    }
            }
        }

    }

    /**
     * A null object gives null rather than a default instance. Each value becomes text through
     * String.valueOf, so 5 becomes "5", true becomes "true", a nested object becomes its JSON
     * text, and JSON null becomes "null".
     */
    public static d a(JSONObject object) {
        if (object == null) {
            return null;
        } else {
            Iterator<String> keys = object.keys();
            Map<String, String> map = new HashMap<>();

            while(keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(object.opt(key)));
            }

            return new d(map);
        }
    }

    public long a() {
        return this.e;
    }

    public AdPlacementType b() {
        return this.f;
    }

    /**
     * Scales i by 1000: the default 0 gives 0, and a value of 30 gives 30000.
     */
    public long c() {
        return (long)(this.i * 1000);
    }

    /**
     * The default j of 20 gives 20000.
     */
    public long d() {
        return (long)(this.j * 1000);
    }

    public boolean e() {
        return this.p;
    }

    public int f() {
        return this.g;
    }

    public int g() {
        return this.h;
    }

    public int h() {
        return this.k;
    }

    public int i() {
        return this.l;
    }

    public int j() {
        return this.m;
    }

    public int k() {
        return this.n;
    }

    /**
     * Returns an int, unlike c and d; the default 3600 gives 3600000.
     */
    public int l() {
        return this.o * 1000;
    }

    static {
        // Runs at class load, before any constructor, so d is already UNKNOWN when the constructor
        // copies it into f.
        d = AdPlacementType.UNKNOWN;
    }
}
