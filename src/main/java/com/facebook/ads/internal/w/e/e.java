/*
 * Sends one HTTP request on an AsyncTask and hands the result to an optional listener. From the
 * first URL it builds the final address by appending an encoded parameter from l.a.a() and then
 * every header entry as a query parameter. It then tries the request up to twice. URLs in the
 * static set b are refused outright. a(String) picks POST or GET and leaves the raw response in
 * field f, which a(String...) wraps into the returned value.
 */
package com.facebook.ads.internal.w.e;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.v.a.n;
import com.facebook.ads.internal.v.a.p;
import com.facebook.ads.internal.util.k;

import decoder.StringDecoder;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class e extends AsyncTask {

    public interface a {
        void a(f response);

        void a();
    }

    private static final String a_3 = "";

    private static final Set<String> b = new HashSet<>();

    static {
        b.add(StringDecoder.decode(""));
        b.add(StringDecoder.decode(""));
    }

    private Context c;
    private Map<String, String> d_3;
    private Map<String, String> e;
    private n f;

    private a g;

    public e(final Context context) {
        this(context, null, null);
    }

    public e(final Context context, final Map<String, String> headers) {
        this(context, headers, null);
    }

    public e(
            final Context context,
            final Map<String, String> headers,
            final Map<String, String> postParams) {
        this.c = context;
        // Both maps are copied into new HashMaps, so later changes to the caller's maps do not
        // reach the request, and null stays null.
        this.d_3 = headers != null ? new HashMap<>(headers) : null;
        this.e = postParams != null ? new HashMap<>(postParams) : null;
    }

    private String a(final String url, final String key, final String val) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }

        if (TextUtils.isEmpty(val)) {
            return url;
        }

        // Picks the separator by whether the URL already contains the decoded marker. The
        // one-argument URLEncoder.encode uses the platform default charset.
        final String separator = url.contains(StringDecoder.decode(""))
                ? StringDecoder.decode("")
                : StringDecoder.decode("");
        return url + separator + key + StringDecoder.decode("") + URLEncoder.encode(val);
    }

    private boolean a(final String url) {
        com.facebook.ads.internal.v.a.a executor = d.a(c);

        try {
            if (e != null && e.size() != 0) {
                p params = new p();
                params.a(e);
                f = executor.b(url, params);
            } else {
                f = executor.a(url, (p) null);
            }

            // Only status 200 counts as success. Any other code, a null response or a caught
            // exception returns false, which makes the caller try again.
            return f != null && f.a() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e(a_3, StringDecoder.decode("") + url, e);
        }

        return false;
    }

    private String b(final String url) {
        try {
            final Map<String, String> params = com.facebook.ads.internal.l.a.a();

            return a(
                    url,
                    StringDecoder.decode(""),
                    k.a(params));
        } catch (Exception e) {
            // Any failure building the parameter leaves the URL unchanged rather than aborting the
            // request.
            return url;
        }
    }

    protected f a(String... url) {
        f ret = null;
        // Requires at least one argument. An empty first URL returns null without sending any
        // request.
        if (!TextUtils.isEmpty(url[0])) {
            if (b.contains(url[0])) {
                return null;
            }
            String newUrl = b(url[0]);

            if (d_3 != null && !d_3.isEmpty()) {
                for (Iterator<String> it = d_3.keySet().iterator(); it.hasNext(); ) {
                    String key = it.next();
                    newUrl = a(newUrl, key, d_3.get(key));
                }
            }

            // At most two attempts
            int cnt = 1;
            // Trace: cnt 1 passes and becomes 2, cnt 2 passes and becomes 3, and cnt 3 fails. A
            // success sets ret and ends the loop early.
            while (cnt++ <= 2 && ret == null) {
                if (a(newUrl)) {
                    ret = new f(f);
                }
            }
        }

        return ret;
    }

    public void a(final a listener) {
        this.g = listener;
    }

    protected void a(final f response) {
        if (g != null) {
            g.a(response);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute(url) of this raw task hands an Object[]: copy it into the String[] that a(String...) takes.
        return a(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is null for a refused URL, an empty URL or two failed tries, and the listener
        // receives it unchanged.
        a((f) result);
    }

    @Override
    protected void onCancelled() {
        if (g != null) {
            g.a();
        }
    }

}
