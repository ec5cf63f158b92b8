/*
 * Builds an immutable, serializable l from one JSON object through the static factory
 * a(JSONObject), the only way in since the constructor is private. Missing keys give empty
 * strings, false or zero rather than exceptions, and the getters return what the factory stored.
 */
package com.facebook.ads.internal.adapters.b;

import decoder.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class l implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized instances readable; changing it makes Java
     * serialization reject them.
     */
    private static final long serialVersionUID = 85021702336014823L;

    private final e a;
    private final i b;
    private final d c;
    private final boolean d;

    private l(
            final e appInfo,
            final i deviceInfo,
            final d displayOptions,
            final boolean trackingEnabled) {
        this.a = appInfo;
        this.b = deviceInfo;
        this.c = displayOptions;
        this.d = trackingEnabled;
    }

    public static l a(JSONObject jsonObj) {
        e appInfo = new e.b()
                .a(jsonObj.optString(StringDecoder.decode("")))
                .b(jsonObj.optString(StringDecoder.decode("")))
                .c(jsonObj.optString(StringDecoder.decode(""))).a();
        i deviceInfo = new i(
                jsonObj.optString(StringDecoder.decode("")),
                jsonObj.optString(StringDecoder.decode("")));
        // Read once and used twice: it goes to the d.a builder and decides whether the int key is
        // read at all.
        boolean autoclickEnabled = jsonObj.optBoolean(StringDecoder.decode(""));
        boolean trackingEnabled = jsonObj.optBoolean(StringDecoder.decode(""));
        // Absent, the optBoolean with default true leaves that option on; the int is 0 whenever
        // the flag above is false, e.g. flag false with a stored 3 still gives 0.
        d.a displayOptionsBuilder = new d.a()
                .a(jsonObj.optString(StringDecoder.decode("")))
                .a(autoclickEnabled)
                .b(jsonObj.optBoolean(StringDecoder.decode(""), true))
                .a(autoclickEnabled ? jsonObj.optInt(StringDecoder.decode(""), 0) : 0);
        JSONObject viewHierarchyOverride = jsonObj.optJSONObject(StringDecoder.decode(""));
        // The nested object is optional; without it the builder's b, c and d setters are never
        // called.
        if (viewHierarchyOverride != null) {
            String viewHierarchyOverrideData =
                    viewHierarchyOverride.optString(StringDecoder.decode(""));
            int xORValue = viewHierarchyOverride.optInt(StringDecoder.decode(""));
            int delayMS = viewHierarchyOverride.optInt(StringDecoder.decode(""));
            displayOptionsBuilder
                    .b(viewHierarchyOverrideData)
                    .c(xORValue)
                    .d(delayMS);
        }
        // n.a returns null when its nested object is missing, so the builder may receive null
        // here.
        displayOptionsBuilder.a(n.a(jsonObj));
        d displayOptions = displayOptionsBuilder.a();
        return new l(appInfo, deviceInfo, displayOptions, trackingEnabled);
    }

    public e a() {
        return a;
    }

    public i b() {
        return b;
    }

    public d c() {
        return c;
    }

    public boolean d() {
        return d;
    }
}
