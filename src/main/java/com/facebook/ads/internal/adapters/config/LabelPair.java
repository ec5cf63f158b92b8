/*
 * Stores two labels. Each one passes through normalize at construction, which swaps one particular
 * value, matched without regard to case, for a fixed replacement before it is stored.
 */
package com.facebook.ads.internal.adapters.config;

import govyC.ckttx;

import java.io.Serializable;

public class LabelPair implements Serializable {

    private static final long serialVersionUID = -4041915335826065133L;

    private final String first;
    private final String second;

    LabelPair(String first, String second) {
        this.first = normalize(first);
        this.second = normalize(second);
    }

    private static String normalize(String label) {
        // equalsIgnoreCase is called on the constant, so a null label is kept as null instead of
        // throwing.
        return ckttx.yzGGO("").equalsIgnoreCase(label) ? ckttx.yzGGO("") : label;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
