package com.facebook.ads.internal.v.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

// Request parameters, written as a URL-encoded query string.
public class p {
    /**
     * A TreeMap keeps keys sorted, so the same parameters always give the same query string. A
     * repeated key replaces the earlier value.
     */
    private final Map<String, String> a = new TreeMap<>();

    public p a(String key, String value) {
        a.put(key, value);
        return this;
    }

    public p a(Map<String, String> values) {
        a.putAll(values);
        return this;
    }

    // Puts a value that is itself encoded, such as a JSON object.
    public p b(String key, String value) {
        return a(key, value);
    }

    public p a(p values) {
        return a(values.a);
    }

    /**
     * Returns the map itself, not a copy: changes through it change the parameters.
     */
    public Map<String, String> c() {
        return a;
    }

    public String a() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : a.entrySet()) {
            // An ampersand goes only between pairs, never before the first.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(b(entry.getKey())).append('=').append(b(entry.getValue()));
        }
        return query.toString();
    }

    public byte[] b() {
        try {
            return a().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Null becomes an empty value, so a null value for key k is written "k="; URLEncoder writes a
     * space as "+".
     */
    private static String b(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
