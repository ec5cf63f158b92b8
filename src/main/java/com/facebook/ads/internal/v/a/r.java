package com.facebook.ads.internal.v.a;

import java.net.HttpURLConnection;

// Debug log of requests and responses.
public interface r {
    void a(n response);

    void a(String message);

    void a(HttpURLConnection connection, Object body);

    boolean a();
}
