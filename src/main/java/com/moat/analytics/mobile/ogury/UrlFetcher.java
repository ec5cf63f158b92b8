/*
 * Makes one HTTP request and returns the start of the response body, or empty on an error status
 * or an I/O failure.
 */
package com.moat.analytics.mobile.ogury;

import com.moat.analytics.mobile.ogury.base.functional.Optional;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the body of a URL; returns empty when the request fails.
 */
final class UrlFetcher {
    // Reads the stream, stopping once about 1024 characters have been read.
    private static String readStream(final InputStream in) throws IOException {
        // Reads in 256-character chunks; the total is checked only after each chunk, so a last
        // read can take the result to 1279 characters.
        final char[] buf = new char[256];
        final StringBuilder sb = new StringBuilder();
        final Reader r = new InputStreamReader(in, StringDecoder.decode(""));
        int total = 0;
        while (true) {
            final int n = r.read(buf, 0, buf.length);
            // End of stream or an empty read stops the loop.
            if (n <= 0) break;
            sb.append(buf, 0, n);
            total += n;
            if (total >= 1024) break;
        }
        return sb.toString();
    }

    static Optional<String> fetch(final String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);
            // The read timeout is 10 s and the connect timeout is 15 s; expiry raises an
            // IOException, which gives empty.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setDoInput(true);
            conn.connect();
            // Any status of 400 or above returns empty without reading the body.
            if (conn.getResponseCode() >= 400)
                return Optional.empty();
            in = conn.getInputStream();
            return Optional.of(readStream(in));
        } catch (IOException err) {
            return Optional.empty();
        } finally {
            // Errors on close are ignored, so the result already returned stands.
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
