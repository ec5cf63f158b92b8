package com.bribetra.sdk.xml.element;

// The kinds of ad element in an ad's XML config.
public final class ElementType {
    /**
     * Plain int constants, compared by value with getType().
     */
    public static final int GROUP = 0;
    public static final int TEXT = 1;

    private ElementType() {
    }
}
