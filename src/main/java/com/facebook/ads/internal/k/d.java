package com.facebook.ads.internal.k;

import strings.StringDecoder;

import java.util.Map;

/**
 * A report record holding a number, an identifier string, a parameter map and its creation time;
 * a() returns a fixed type label.
 */
public class d {
    private String c;
    private Map<String, String> d;
    private double a;
    private double b;

    public d(double sdkVersion, String deviceId, Map<String, String> params) {
        this.a = sdkVersion;
        this.c = deviceId;
        this.d = params;
        // Seconds since the epoch as a fraction, taken at construction; for example, 1500 ms gives
        // 1.5.
        this.b = ((double) System.currentTimeMillis()) / 1000.0d;
    }

    public String a() {
        return StringDecoder.decode("");
    }

    public double b() {
        return this.b;
    }

    public double c() {
        return this.a;
    }

    public String d() {
        return this.c;
    }

    public Map<String, String> e() {
        return this.d;
    }
}
