package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;
import java.util.List;

// An ad's links: its compressed data, a link and the tracking URLs, and the id the ad was served under (a(String)).
public class j implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte[] a;
    private final String b;
    private final List<String> c;
    /**
     * Not final: it is set after construction through a(String) and is null until then.
     */
    private String d;

    /**
     * The list is kept, not copied, so the caller's later changes show here.
     */
    public j(byte[] data, String link, List<String> trackingUrls) {
        this.a = data;
        this.b = link;
        this.c = trackingUrls;
    }

    public void a(String id) {
        this.d = id;
    }
}
