package com.facebook.ads.internal.v.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

// How a request opens its connection, writes its body, reads the answer and decides on a retry.
public interface q {
    OutputStream a(HttpURLConnection connection) throws IOException;

    HttpURLConnection a(String url) throws IOException;

    /**
     * Writes the whole body to the stream.
     */
    void a(OutputStream outputStream, byte[] body) throws IOException;

    void a(HttpURLConnection connection, j method, String headerValue) throws ProtocolException;

    /**
     * True when the failed request should be tried again.
     */
    boolean a(m exception);

    byte[] a(InputStream inputStream) throws IOException;

    /**
     * Gives the stream the response is read from.
     */
    InputStream b(HttpURLConnection connection) throws IOException;
}
