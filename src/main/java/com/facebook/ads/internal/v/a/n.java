package com.facebook.ads.internal.v.a;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

// Response of a request: status, URL, headers and body.
public class n {
    private int a;
    private String b;
    private Map<String, List<String>> c;
    private byte[] d;

    public n(HttpURLConnection connection, byte[] body) {
        try {
            // If reading the status throws, a stays 0 and b stays null; the headers and body are
            // kept anyway.
            this.a = connection.getResponseCode();
            this.b = connection.getURL().toString();
        } catch (Exception ignored) {
        }
        this.c = connection.getHeaderFields();
        this.d = body;
    }

    public int a() {
        return a;
    }

    public String b() {
        return b;
    }

    public Map<String, List<String>> c() {
        return c;
    }

    public byte[] d() {
        return d;
    }

    /**
     * The body as UTF-8 text, or null when there is no body.
     */
    public String e() {
        if (d == null) {
            return null;
        }
        try {
            return new String(d, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
