package com.facebook.ads.internal.adapters.config;

import java.io.Serializable;

// The colours of an ad unit: its primary and its secondary colour scheme.
public class AdColors implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ColorScheme primary;
    private final ColorScheme secondary;

    /**
     * Both schemes are kept as given, not copied.
     */
    public AdColors(ColorScheme primary, ColorScheme secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
