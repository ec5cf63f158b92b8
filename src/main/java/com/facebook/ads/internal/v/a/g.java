/*
 * Debug logger that prints to standard output: the method, URL, any string body and request
 * headers before sending, and response fields and headers afterwards. Each caller in a checks a(),
 * which follows AdInternalSettings.isDebugBuild(), before logging.
 */
package com.facebook.ads.internal.v.a;

import com.facebook.ads.internal.settings.AdInternalSettings;

import strings.StringDecoder;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class g implements r
{
    /**
     * Prints one line per header value, so a header with two values gives two lines; a null map
     * prints nothing.
     */
    private void a(final Map<String, List<String>> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                for (final String next : map.get(key)) {
                    this.a(key + StringDecoder.decode("") + next);
                }
            }
        }
    }

    @Override
    public void a(final n response) {
        // A null response, as when a request failed before any reply, logs nothing.
        if (response != null) {
            this.a(StringDecoder.decode(""));
            this.a(StringDecoder.decode("") + response.b());
            this.a(StringDecoder.decode("") + response.a());
            this.a(response.c());
            this.a(StringDecoder.decode("") + response.e());
        }
    }

    @Override
    public void a(final String s) {
        System.out.println(s);
    }

    @Override
    public void a(final HttpURLConnection httpURLConnection, final Object o) {
        this.a(StringDecoder.decode(""));
        this.a(httpURLConnection.getRequestMethod() + StringDecoder.decode("") + httpURLConnection.getURL().toString());
        // Only string bodies are printed; the byte array bodies that a passes are skipped.
        if (o instanceof String) {
            this.a(StringDecoder.decode("") + (String)o);
        }
        this.a(httpURLConnection.getRequestProperties());
    }

    @Override
    public boolean a() {
        return AdInternalSettings.isDebugBuild();
    }
}
