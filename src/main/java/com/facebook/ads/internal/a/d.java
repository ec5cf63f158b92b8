package com.facebook.ads.internal.a;

import java.util.Locale;

// When an ad is dropped: a never, b when one of its apps is installed, c when none is.
public enum d {
    a,
    b,
    c;

    public static d a(String name) {
        try {
            // Lowercased with the US locale, so a name in any case matches the lowercase
            // constants. An unknown or null name gives null, since the thrown exception is caught.
            return valueOf(name.toLowerCase(Locale.US));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
