/*
 * Default transport for a: opens connections from a URL string, applies the method and flags from
 * j, moves bytes through the connection's streams and judges failures. a uses it in order: open,
 * configure, then after connecting get the output stream and write, then get the input stream and
 * read it fully. a(m) is the retry hint that a(l) consults.
 */
package com.facebook.ads.internal.v.a;

import strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class f implements q
{
    /**
     * Logger used only in a(m), behind its debug check.
     */
    private final r a;

    public f() {
        this(new g());
    }

    public f(final r logger) {
        this.a = logger;
    }

    @Override
    public OutputStream a(final HttpURLConnection httpURLConnection) throws IOException {
        return httpURLConnection.getOutputStream();
    }

    @Override
    public HttpURLConnection a(final String url) throws IOException {
        return (HttpURLConnection)new URL(url).openConnection();
    }

    @Override
    public void a(final OutputStream outputStream, final byte[] array) throws IOException {
        outputStream.write(array);
    }

    @Override
    public void a(final HttpURLConnection httpURLConnection, final j method, final String headerValue) throws ProtocolException {
        // The j supplies the method name and the output and input flags; a reads those flags back
        // to decide whether to write the body and read the reply.
        httpURLConnection.setRequestMethod(method.c());
        httpURLConnection.setDoOutput(method.b());
        httpURLConnection.setDoInput(method.a());
        // The header value is set only when present, while a second fixed header is set on every
        // request.
        if (headerValue != null) {
            httpURLConnection.setRequestProperty(StringDecoder.decode(""), headerValue);
        }
        httpURLConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public boolean a(final m ex) {
        final n response = ex.a();
        if (this.a.a()) {
            this.a.a(StringDecoder.decode(""));
            ex.printStackTrace();
        }
        // A failure without a response, or with a code of zero or below, yields false, so a(l)
        // rethrows it unless it was a timeout.
        if (response != null) {
            if (response.a() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] a(final InputStream inputStream) throws IOException {
        // Copies in 16 KB chunks until end of stream; an empty stream yields an empty array, not
        // null, and the caller closes the stream.
        byte[] array = new byte[16384];

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int read;
        while (true) {
            read = inputStream.read(array);
            if (read == -1) {
                break;
            }

            byteArrayOutputStream.write(array, 0, read);
        }
        byteArrayOutputStream.flush();

        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public InputStream b(final HttpURLConnection httpURLConnection) throws IOException {
        return httpURLConnection.getInputStream();
    }
}
