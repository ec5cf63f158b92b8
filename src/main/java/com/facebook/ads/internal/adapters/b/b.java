package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// The two images of an ad's icon.
public class b implements Serializable {
    private static final long serialVersionUID = 1L;

    private final h a;
    private final h b;

    /**
     * Both images are kept as given; neither is checked for null.
     */
    public b(h first, h second) {
        this.a = first;
        this.b = second;
    }
}
