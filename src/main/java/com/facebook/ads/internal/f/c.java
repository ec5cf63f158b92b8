package com.facebook.ads.internal.f;

import java.util.ArrayList;
import java.util.List;

// A node of a pushed rule tree: its title, description and child rules.
public class c {
    private final String b;
    private final String c;
    private final List<c> d = new ArrayList<>();

    /**
     * A node made from a title alone has a null description.
     */
    public c(String title) {
        this(0, title, null);
    }

    /**
     * id is not kept; only the title and description are stored.
     */
    public c(int id, String title, String description) {
        this.b = title;
        this.c = description;
    }

    public void a(c child) {
        d.add(child);
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    /**
     * Returns the live list, so adding to it changes the node.
     */
    public List<c> d() {
        return d;
    }
}
