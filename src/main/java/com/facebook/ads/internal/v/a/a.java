/*
 * Runs HTTP requests over HttpURLConnection with retries, extra headers, optional certificate
 * pinning and debug logging. The retrying a(l) calls the single-attempt a(url, method, header,
 * body) up to h times. Each attempt raises the connect timeout along a Fibonacci table, and the
 * elapsed time and the failure's response decide whether to retry at once, after a pause, or give
 * up. Opening, method setup, stream I/O and the retry hint go through the q in field a, and
 * logging goes through the r in field c. The b(...) forms make one attempt and return null on
 * failure, while the callback forms hand the work to a task from the factory in field b.
 */
package com.facebook.ads.internal.v.a;

import android.os.Build;
import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;
import android.util.Log;

import strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

@WorkerThread
public class a {
    private static final String g = "";
    protected final d b;
    protected final q a;
    protected r c;
    /**
     * Connect timeout in ms; a(l) overwrites it every attempt, and it also sets the pause before a
     * delayed retry.
     */
    protected int d;
    protected int e;
    private int h;
    private static a_2 j;
    /**
     * Headers added to every request of this instance; the TreeMap orders them by key and a
     * repeated key replaces the older value.
     */
    private Map<String, String> i;
    private static int[] f;
    private Set<String> l;
    private Set<String> m;
    /**
     * True once connect() returns for the current request, so a(Throwable, long) judges a failure
     * against the read timeout instead of the connect timeout.
     */
    private boolean k;

    static {
        // With f[0] = 0 and f[1] = 1 the table runs 0, 1, 1, 2, 3, 5, 8 up to f[19] = 4181.
        f = new int[20];
        f[1] = 1;
        for (int i = 2; i < f.length; i++) {
            f[i] = f[i - 1] + f[i - 2];
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        // A process-wide CookieManager, installed only if none exists, lets cookies received on
        // one connection go out on later ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    @AnyThread
    public a() {
        this.b = new e();
        this.c = new g();
        this.d = 2000;
        this.e = 8000;
        this.h = 3;
        this.i = new TreeMap<>();
        this.a = new f() {
        };
    }

    /**
     * Takes the class lock that the request path also holds while reading the provider; null stops
     * provider headers.
     */
    public static synchronized void a(final a_2 provider) {
        j = provider;
    }

    // Connect timeout used for the given attempt
    protected int a(final int attempt) {
        // Attempt 0 gives 1000 * f[2] = 1000 ms, attempt 1 gives 2000, attempt 2 gives 3000,
        // attempt 17 gives 4181000.
        return 1000 * f[attempt + 2];
    }

    /**
     * Reading the response code after the write completes the exchange; the stream is closed even
     * on failure and close errors are ignored.
     */
    protected int a(final HttpURLConnection httpURLConnection, final byte[] array) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = this.a.a(httpURLConnection);
            if (outputStream != null) {
                this.a.a(outputStream, array);
            }
            return httpURLConnection.getResponseCode();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    @AnyThread
    public a a(final String key, final String value) {
        this.i.put(key, value);
        return this;
    }

    /**
     * With the defaults there are three attempts with connect timeouts of 1, 2 and 3 seconds; a
     * non-null response returns at once.
     */
    public n a(final l request) throws m {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < this.h; ++i) {

            try {
                this.c(this.a(i));
                if (this.c.a()) {
                    this.c.a(i + 1 + StringDecoder.decode("") + this.h + StringDecoder.decode("") + request.a());
                }
                currentTimeMillis = System.currentTimeMillis();
                final n response = this.a(request.a(), request.b(), request.c(), request.d());
                if (response != null) {
                    return response;
                }
            } catch (m ex) {
                // A failure lasting as long as the active timeout is retried at once with a longer
                // connect timeout; on the last attempt every failure is rethrown.
                if (this.a(ex, currentTimeMillis) && i < this.h - 1) {
                    continue;
                }
                // Otherwise a pause of d, now this attempt's connect timeout, precedes the retry
                // if the transport accepts the failure; f accepts only failures carrying a
                // response code above zero.
                if (this.a.a(ex) && i < this.h - 1) {
                    try {
                        Thread.sleep(this.d);
                    } catch (InterruptedException interrupted) {
                        throw ex;
                    }
                }
                else {
                    throw ex;
                }
            }
        }
        return null;
    }

    protected n a(final String url, final j method, final String headerValue, final byte[] body) throws m {
        HttpURLConnection httpURLConnection = null;
        n response = null;
        boolean pinningFailed = false;
        try {
            this.k = false;
            httpURLConnection = this.a(url);
            this.a(httpURLConnection, method, headerValue);
            final Iterator<String> iterator = this.i.keySet().iterator();
            while (iterator.hasNext()) {
                final String next = iterator.next();
                httpURLConnection.setRequestProperty(next, this.i.get(next));
            }
            // Set after the instance headers, so on a shared name the provider's value wins.
            synchronized (a.class) {
                if (j != null) {
                    final Map<String, String> headers = j.a();
                    for (final String key : headers.keySet()) {
                        httpURLConnection.setRequestProperty(key, headers.get(key));
                    }
                }
            }
            if (this.c.a()) {
                this.c.a(httpURLConnection, body);
            }
            httpURLConnection.connect();
            this.k = true;
            final boolean hasCertificateHashes = this.m != null && !this.m.isEmpty();
            final boolean hasPublicKeyHashes = this.l != null && !this.l.isEmpty();
            // Checked only for HTTPS with at least one non-empty pin set, and after connect() so
            // the server certificates are known.
            if (httpURLConnection instanceof HttpsURLConnection && (hasCertificateHashes || hasPublicKeyHashes)) {
                try {
                    o.a((HttpsURLConnection)httpURLConnection, this.m, this.l);
                } catch (Exception ex) {
                    Log.e(g, StringDecoder.decode(""), (Throwable)ex);
                    // The flag makes the handler below wrap this failure without reading the error
                    // stream.
                    pinningFailed = true;
                    throw ex;
                }
            }
            if (httpURLConnection.getDoOutput() && body != null) {
                this.a(httpURLConnection, body);
            }
            if (httpURLConnection.getDoInput()) {
                response = this.a(httpURLConnection);
            }
            else {
                response = new n(httpURLConnection, null);
            }
            return response;
        } catch (Exception ex) {
            if (pinningFailed) {
                throw new m(ex, null);
            }
            // Fall back to the error stream so a server error response can still be returned
            try {
                response = this.b(httpURLConnection);
            } catch (Exception readError) {
                ex.printStackTrace();
                throw new m(ex, null);
            } catch (Throwable readError) {
                throw new m(ex, null);
            }
            // An HTTP error status makes reading the input stream throw, but the error stream
            // still gives a response with a positive code, which is returned as a normal result;
            // otherwise the failure is rethrown with whatever was read.
            if (response == null || response.a() <= 0) {
                throw new m(ex, response);
            }
            return response;
        } finally {
            if (this.c.a()) {
                this.c.a(response);
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public n a(final String url, final p params) {
        return this.b(new i(url, params));
    }

    public n a(final String url, final String headerValue, final byte[] body) {
        return this.b(new k(url, null, headerValue, body));
    }

    protected n a(final HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] fully = null;
        try {
            inputStream = this.a.b(httpURLConnection);
            if (inputStream != null) {
                fully = this.a.a(inputStream);
            }
            return new n(httpURLConnection, fully);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public p a() {
        return new p();
    }

    /**
     * Malformed URLs fail here as IllegalArgumentException before the transport opens anything;
     * opening does not connect.
     */
    protected HttpURLConnection a(final String url) throws IOException {
        try {
            new URL(url);
        }
        catch (MalformedURLException ex) {
            throw new IllegalArgumentException(url + StringDecoder.decode(""), ex);
        }
        return this.a.a(url);
    }

    /**
     * The factory in b builds a task bound to this executor and the callback, which then receives
     * the request.
     */
    protected void a(final l request, final b callback) {
        this.b.a(this, callback).a(request);
    }

    public void a(final String url, final p params, final b callback) {
        this.a(new i(url, params), callback);
    }

    /**
     * After a(l) has run, d holds its last attempt's connect timeout, not the value given to
     * c(int).
     */
    protected void a(final HttpURLConnection httpURLConnection, final j method, final String headerValue) throws ProtocolException {
        httpURLConnection.setConnectTimeout(this.d);
        httpURLConnection.setReadTimeout(this.e);
        this.a.a(httpURLConnection, method, headerValue);
    }

    @AnyThread
    public void a(final Set<String> certificateHashes) {
        this.m = certificateHashes;
    }

    // True when the failure took as long as the timeout that was active at that point
    protected boolean a(final Throwable t, final long startTime) {
        // With the 10 ms added, a connect failing after 992 ms counts as 1002 and meets a 1000 ms
        // timeout.
        final long elapsed = System.currentTimeMillis() - startTime + 10L;
        if (this.c.a()) {
            this.c.a(StringDecoder.decode("") + elapsed + StringDecoder.decode("") + this.d + StringDecoder.decode("") + this.e);
        }
        boolean result;
        if (this.k) {
            result = (elapsed >= this.e);
        }
        else {
            result = (elapsed >= this.d);
        }
        return result;
    }

    /**
     * No retry: failures, with non-m exceptions wrapped first, go to the transport's handler,
     * whose boolean is ignored, and null is returned.
     */
    public n b(final l request) {
        try {
            return this.a(request.a(), request.b(), request.c(), request.d());
        } catch (m ex) {
            this.a.a(ex);
        } catch (Exception ex) {
            this.a.a(new m(ex, null));
        }
        return null;
    }

    public n b(final String url, final p params) {
        return this.b(new k(url, params));
    }

    protected n b(final HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] fully = null;
        try {
            inputStream = httpURLConnection.getErrorStream();
            if (inputStream != null) {
                fully = this.a.a(inputStream);
            }
            return new n(httpURLConnection, fully);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public void b() {
        this.i.clear();
    }

    @AnyThread
    public void b(final int maxRetries) {
        // 18 keeps a(h - 1) inside the 20-entry table: the last attempt reads f[19], while 19
        // attempts would read f[20].
        if (maxRetries < 1 || maxRetries > 18) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.h = maxRetries;
    }

    public void b(final String url, final p params, final b callback) {
        this.a(new k(url, params), callback);
    }

    @AnyThread
    public void b(final Set<String> publicKeyHashes) {
        this.l = publicKeyHashes;
    }

    /**
     * Lasts only until the next a(l) call, which replaces it on every attempt.
     */
    @AnyThread
    public void c(final int connectTimeout) {
        this.d = connectTimeout;
    }

    @AnyThread
    public void d(final int readTimeout) {
        this.e = readTimeout;
    }

    /**
     * Supplies headers for every request of every instance; called on the worker thread under the
     * class lock.
     */
    public interface a_2
    {
        @WorkerThread
        Map<String, String> a();
    }
}
