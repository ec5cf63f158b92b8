package com.facebook.ads.internal.adapters.b;

// How a full-screen ad's resource is made ready: a a page loaded in a WebView, b a file in the resource cache, c a
// cached manifest.
public enum p {
    a,
    b,
    c;

    /**
     * Matched ignoring case. An unknown or null name falls back to c.
     */
    public static p a(String name) {
        for (p type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return c;
    }
}
