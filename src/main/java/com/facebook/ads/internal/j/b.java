/*
 * Holds a column descriptor with fixed position, name and type; a() joins the name and type around
 * a decoded separator.
 */
package com.facebook.ads.internal.j;

import decoder.StringDecoder;

public class b {

    public final int a;
    public final String b;
    public final String c;

    public b(int position, String name, String type) {
        this.a = position;
        this.b = name;
        this.c = type;
    }

    public String a() {
        return b + StringDecoder.decode("") + c;
    }
}
