/*
 * Performs one HTTP request and returns the start of the response body wrapped in Optional. It
 * returns an empty Optional for a status of 400 or above or for any IOException, so callers see
 * either text or empty. The stream is closed in finally on every path that opened it.
 */
package com.moat.analytics.mobile.video2;

import com.moat.analytics.mobile.iro.base.functional.Optional;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlReader {

    private static String readStream(InputStream inputStream) throws IOException
    {
        // Reads in chunks of up to 256 chars and stops after any chunk that brings the total to
        // 1024 or more. Example: 1000 chars plus a 256-char chunk gives 1256.
        char[] buf = new char[256];
        StringBuilder total = new StringBuilder();
        int n;
        Reader reader = new InputStreamReader(inputStream, StringDecoder.decode(""));
        while ((n = reader.read(buf, 0, buf.length)) > 0) {
            total.append(buf, 0, n);
            if (total.length() >= 1024) {
                break;
            }
        }
        return total.toString();
    }

    static Optional<String> fetchUrl(String location)
    {
        InputStream inputStream = null;
        try {
            URL url = new URL(location);
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
            conn.setUseCaches(false);
            // Timeouts are in milliseconds: 15 s to connect and 10 s to read. A timeout is an
            // IOException, so it yields empty.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setDoInput(true);
            conn.connect();
            // Error statuses return before the body is opened, so inputStream stays null and
            // finally closes nothing.
            if (conn.getResponseCode() >= 400) {
                return Optional.empty();
            }
            inputStream = conn.getInputStream();
            return Optional.of(readStream(inputStream));
        } catch (IOException e) {
            return Optional.empty();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException dropped) {
                }
            }
        }
    }

}
