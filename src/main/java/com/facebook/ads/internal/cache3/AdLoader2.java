/*
 * Requests ads from a server and turns each reply into a success or error callback. loadAd cancels
 * any earlier request, then tries the static interceptor, a connectivity check and a
 * cached-response path before sending the network work to a shared cached thread pool. The
 * background task builds the extra parameters and sends the HTTP request only if no cancel has
 * happened since the load began. Every path feeds handleResponse, which parses the body, applies
 * any returned configuration and ends in notifyResult or notifyError; both of these cancel the
 * in-flight request afterwards. The callback, the request and the counter are instance state
 * shared between the caller's thread and a pool thread.
 */
package com.facebook.ads.internal.cache3;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.h;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.v.a.m;
import com.facebook.ads.internal.util.i;
import com.facebook.ads.internal.util.n;
import com.facebook.ads.internal.util.u;

import decoder.StringDecoder;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class AdLoader2 {

    /**
     * Static thread factory for the pool, so every loader instance shares one executor;
     * handleResponse also passes that executor on to configuration handling.
     */
    private static final n threadFactory;
    private static final ThreadPoolExecutor executor;

    static {
        threadFactory = new n();
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(AdLoader2.threadFactory);
    }

    /**
     * The application context is kept instead of the passed one, so a loader does not hold on to a
     * short-lived context.
     */
    private final Context appContext;
    private final ResponseParser responseParser;
    private final com.facebook.ads.internal.r.a adStorage;

    /**
     * Fixed at construction: a decoded default when no URL prefix is set, otherwise the prefix
     * formatted into a decoded template. Changing the prefix later does not affect loaders that
     * already exist.
     */
    private final String requestUrl;

    /**
     * Set by setCallback; when it is null, results and errors are dropped but the request is still
     * cancelled.
     */
    private LoadCallback callback;
    /**
     * In-flight HTTP request. The background task and cancelRequest write it under the object
     * lock, and the HTTP callback clears it once a reply or error arrives.
     */
    private com.facebook.ads.internal.v.a.a httpRequest;
    /**
     * Request from the latest loadAd that got past the interceptor and connectivity checks; the
     * caching helpers in handleResponse and the HTTP callback receive it.
     */
    private com.facebook.ads.internal.u.b adConfig;
    /**
     * Parameter map taken from the request on the pool thread; the interceptor may add to it, and
     * handleResponse reads one entry back.
     */
    private Map<String, String> extraParams;
    // Counts the cancels, a new load's too: a load's background task makes its request only if none came after it
    private volatile int cancelCount;

    @Nullable
    private static LoadInterceptor loadInterceptor;

    public interface LoadCallback {

        void onSuccess(f response);

        void onError(com.facebook.ads.internal.protocol.a error);
    }

    /**
     * Interceptor reply: a non-null ad takes priority over error, and if both are null the load
     * continues normally.
     */
    public static class InterceptResult {
        @Nullable
        public com.facebook.ads.internal.protocol.a error;

        @Nullable
        public f ad;
    }

    public interface LoadInterceptor {

        void onExtras(AdLoader2 loader, Map<String, String> extras);

        InterceptResult onIntercept(AdLoader2 loader, com.facebook.ads.internal.u.b request);
    }

    public AdLoader2(Context context) {
        this.appContext = context.getApplicationContext();
        this.responseParser = ResponseParser.getInstance();
        this.adStorage = com.facebook.ads.internal.r.a.af(this.appContext);

        String overriddenUrlPrefix = AdInternalSettings.getUrlPrefix();
        if (TextUtils.isEmpty(overriddenUrlPrefix)) {
            overriddenUrlPrefix = StringDecoder.decode("");
        } else {
            overriddenUrlPrefix = String.format(Locale.US, StringDecoder.decode(""), overriddenUrlPrefix);
        }

        this.requestUrl = overriddenUrlPrefix;
    }

    /**
     * The callback runs first, then cancelRequest bumps cancelCount, so a background task still
     * pending for this load will not start a request.
     */
    private void notifyError(com.facebook.ads.internal.protocol.a error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
        this.cancelRequest();
    }

    private void notifyResult(f response) {
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
        this.cancelRequest();
    }

    /**
     * Any exception on the way, such as a JSON parse failure or a failed digest lookup, becomes a
     * PARSER_FAILURE error carrying the exception message.
     */
    private void handleResponse(String json) {
        Exception initError;
        try {
            e parsedResponse = responseParser.parseResponse(json);
            com.facebook.ads.internal.m.c configQueue = parsedResponse.a();
            // Configuration is applied for any response type that carries it, before the type is
            // checked, so error responses can still update stored settings.
            if (configQueue != null) {
                adStorage.a(configQueue.b());
                boolean captured = false;
                // When the flag is set, a marker file in the app's files directory is created or
                // deleted to match the stored setting read by V. A failure is reported once and
                // does not stop the response handling.
                if (AdInternalSettings.d) {
                    if (com.facebook.ads.internal.r.a.V(this.appContext)) {
                        // Make sure the marker file exists
                        try {
                            if (this.appContext != null) {
                                captured = true;
                            }
                            if (captured) {
                                File log = new File(this.appContext.getFilesDir(), StringDecoder.decode(""));
                                // If the file already exists nothing is written and captured stays
                                // true, so only a failed create leads to the report.
                                if (!log.exists()) {
                                    captured = log.createNewFile();
                                }
                            }
                            if (!captured) {
                                throw new Exception(StringDecoder.decode(""));
                            }
                            initError = null;
                        } catch (Exception e) {
                            initError = e;
                        }
                        if (initError != null) {
                            com.facebook.ads.internal.error.ErrorReporter.reportOnce(this.appContext,
                                    StringDecoder.decode(""),
                                    com.facebook.ads.internal.error.ErrorCode.ac, initError);
                        }
                    } else {
                        // Make sure the marker file is gone
                        try {
                            if (this.appContext != null) {
                                captured = true;
                            }
                            if (captured) {
                                File log = new File(this.appContext.getFilesDir(), StringDecoder.decode(""));
                                // An absent file likewise counts as success; only a failed delete
                                // is reported.
                                if (log.exists()) {
                                    captured = log.delete();
                                }
                            }
                            if (!captured) {
                                throw new Exception(StringDecoder.decode(""));
                            }
                            initError = null;
                        } catch (Exception e) {
                            initError = e;
                        }
                        if (initError != null) {
                            com.facebook.ads.internal.error.ErrorReporter.reportOnce(this.appContext, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.ac, initError);
                        }
                    }
                }

                com.facebook.ads.internal.f.a.a(this.appContext, configQueue.c());

                com.facebook.ads.internal.u.a.a(configQueue.a().d(), this.adConfig);

                com.facebook.ads.internal.w.g.a.a(this.appContext, executor, configQueue);
            }
            com.facebook.ads.internal.protocol.a error;

            // The response type selects the outcome: b is an error body, c is an ad, and any other
            // type becomes UNKNOWN_RESPONSE with the raw JSON as its message.
            switch (parsedResponse.b()) {
                case b:
                    g errorResponse = (g) parsedResponse;
                    String errorMessage = errorResponse.f();
                    AdErrorType adErrorType = AdErrorType.adErrorTypeFromCode(errorResponse.g(), AdErrorType.ERROR_MESSAGE);
                    // Codes unknown to adErrorTypeFromCode map to ERROR_MESSAGE, and the raw JSON
                    // stands in when the error body has no message.
                    error = com.facebook.ads.internal.protocol.a.a(adErrorType, errorMessage != null ? errorMessage : json);
                    break;
                case c:
                    // When z reports the setting on, p.a receives a fresh HTTP callback, so any
                    // reply delivered to it also goes through handleResponse.
                    if (com.facebook.ads.internal.r.a.z(this.appContext)) {
                        com.facebook.ads.internal.p.a.a(this.appContext, createHttpCallback());
                    }

                    f adResponse = (f) parsedResponse;

                    if (configQueue != null) {
                        if (configQueue.a().e()) {
                            // The raw JSON goes to u.a together with the current request only when
                            // the configuration's e() flag is set; loadAd later asks u.a for a
                            // response by request.
                            com.facebook.ads.internal.u.a.a(json, this.adConfig);
                        }
                        final String receivedPackage = this.extraParams == null ? null : this.extraParams.get(StringDecoder.decode(""));

                        String adId = parsedResponse.c();
                        // Both the ad id and the package entry must be non-empty; otherwise no
                        // digest is computed or stored.
                        if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(receivedPackage)) {
                            // ROT13 of the stored suffix
                            StringBuilder tmpBuilder = new StringBuilder();
                            // Letters A–M and a–m move up 13 places and N–Z and n–z move down 13,
                            // while other characters stay the same; for example 'a' becomes 'n'
                            // and 'N' becomes 'A', and applying it twice restores the input.
                            for (int i = 0; i < StringDecoder.decode("").length(); i++) {
                                char charAt = StringDecoder.decode("").charAt(i);
                                if ((charAt >= 'a' && charAt <= 'm') || (charAt >= 'A' && charAt <= 'M')) {
                                    tmpBuilder.append((char) (charAt + 13));
                                } else if ((charAt >= 'n' && charAt <= 'z') || (charAt >= 'N' && charAt <= 'Z')) {
                                    tmpBuilder.append((char) (charAt - 13));
                                } else {
                                    tmpBuilder.append(charAt);
                                }
                            }

                            // The first digest covers package, id and suffix in that order and is
                            // compared with d(). A mismatch is only reported with code t; the ad
                            // is still delivered.
                            String key = receivedPackage + adId + tmpBuilder.toString();

                            byte[] bytesOfPackage = key.getBytes(StringDecoder.decode(""));
                            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
                            md.update(bytesOfPackage, 0, bytesOfPackage.length);
                            String actualResponseDigest = i.a(md.digest());

                            if (!parsedResponse.d().equals(actualResponseDigest)) {
                                com.facebook.ads.internal.error.ErrorReporter.report(this.appContext, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.t, new h());
                            }

                            // The second digest swaps the order to id, package, suffix, and the
                            // result is stored with the ad id through ErrorReportCache.
                            key = adId + receivedPackage + tmpBuilder.toString();
                            byte[] keyPackage = key.getBytes(StringDecoder.decode(""));
                            MessageDigest md2 = MessageDigest.getInstance(StringDecoder.decode(""));
                            md2.update(keyPackage, 0, keyPackage.length);
                            String storedKey = i.a(md2.digest());
                            com.facebook.ads.internal.reporting.ErrorReportCache.writeReport(new com.facebook.ads.internal.k.a(adId, storedKey), this.appContext);
                        }

                        // Runs q.a with the package entry only when e() is non-empty and a package
                        // entry exists.
                        if (!TextUtils.isEmpty(parsedResponse.e()) && !TextUtils.isEmpty(receivedPackage)) {
                            new com.facebook.ads.internal.q.a(this.appContext, receivedPackage, parsedResponse.e()).a();
                        }
                    }

                    // The return skips the notifyError below; notifyResult cancels the request
                    // just as notifyError would.
                    notifyResult(adResponse);
                    return;
                default:
                    error = com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, json);
                    break;
            }

            notifyError(error);
        } catch (Exception e) {
            notifyError(com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, e.getMessage()));
        }
    }

    /**
     * Both reply paths release adConfig through u.a.b and clear httpRequest before notifying. A
     * null reply is ignored without any notification.
     */
    private com.facebook.ads.internal.v.a.b createHttpCallback() {
        return new com.facebook.ads.internal.v.a.b() {
            @Override
            public void a(com.facebook.ads.internal.v.a.n response) {
                if (response != null) {
                    String body = response.e();

                    com.facebook.ads.internal.u.a.b(adConfig);
                    httpRequest = null;

                    handleResponse(body);
                }
            }

            // An error body that parses as type b is reported with its own code and message. Any
            // other body, a missing one or one that fails to parse becomes NETWORK_ERROR with the
            // exception's message.
            void handleHttpException(m httpException) {
                com.facebook.ads.internal.u.a.b(adConfig);
                httpRequest = null;

                try {
                    com.facebook.ads.internal.v.a.n errorResponse = httpException.a();
                    if (errorResponse != null) {
                        String responseString = errorResponse.e();

                        e parsedResponse;
                        parsedResponse = responseParser.parseResponse(responseString);

                        if (parsedResponse.b() == e.a.b) {
                            g jsonError = (g) parsedResponse;
                            String errorMessage = jsonError.f();
                            AdErrorType adErrorType = AdErrorType.adErrorTypeFromCode(jsonError.g(), AdErrorType.ERROR_MESSAGE);
                            notifyError(com.facebook.ads.internal.protocol.a.a(adErrorType, errorMessage != null ? errorMessage : responseString));
                            return;
                        }
                    }
                } catch (JSONException exception) {
                    // fall through
                }

                notifyError(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, httpException.getMessage()));
            }

            @Override
            public void a(Exception exception) {
                // An exact class comparison, so subclasses of m take the generic NETWORK_ERROR
                // branch.
                if (m.class.equals(exception.getClass())) {
                    handleHttpException((m) exception);
                    return;
                }

                notifyError(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
            }
        };
    }

    /**
     * Synchronized with the background task's check-and-send block, so a cancel either lands
     * before the request is created and prevents it, or lands after and tears it down.
     */
    public synchronized void cancelRequest() {
        cancelCount++;
        if (httpRequest != null) {
            httpRequest.c(1);
            httpRequest.b(1);
            httpRequest = null;
        }
    }

    public void loadAd(final com.facebook.ads.internal.u.b request) {
        loadAd(request, false);
    }

    public void loadAd(final com.facebook.ads.internal.u.b request, boolean force) {
        // The cancel comes before the count is read, so cancelsBefore includes this load's own
        // cancel. Any later cancelRequest, from another loadAd or a notify, marks this load as
        // stale.
        cancelRequest();
        final int cancelsBefore = cancelCount;

        // Only non-forced loads consult the interceptor; forced loads reach it only through
        // onExtras on the pool thread.
        if (!force && loadInterceptor != null) {
            InterceptResult result = loadInterceptor.onIntercept(this, request);

            if (result != null) {
                if (result.ad != null) {
                    notifyResult(result.ad);
                    return;
                } else if (result.error != null) {
                    notifyError(result.error);
                    return;
                }
            }
        }

        // When u.a reports state b, the load fails with NETWORK_ERROR before adConfig is replaced.
        if (u.a(appContext) == u.a.b) {
            this.notifyError(new com.facebook.ads.internal.protocol.a(AdErrorType.NETWORK_ERROR, StringDecoder.decode("")));
            return;
        }

        this.adConfig = request;

        com.facebook.ads.internal.l.a.a(appContext);

        // When u.a accepts the request no network call is made: a response from u.a is parsed
        // directly, and a null one means LOAD_TOO_FREQUENTLY.
        if (com.facebook.ads.internal.u.a.a(request)) {
            String response = com.facebook.ads.internal.u.a.c(request);
            if (response != null) {
                handleResponse(response);
            } else {
                this.notifyError(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
            }

            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                com.facebook.ads.internal.identity.AdvertisingIdLoader.refreshAdvertisingId(appContext);
                com.facebook.ads.internal.n.d.a(appContext);

                // When the request's f() part is active, the advertising id is attached and its
                // b() body is parsed in place of an HTTP call. A protocol.b exception becomes the
                // error.
                if (request.f().a()) {
                    try {
                        request.f().a(com.facebook.ads.internal.identity.AdvertisingIdLoader.advertisingId);
                    } catch (com.facebook.ads.internal.protocol.b e) {
                        notifyError(com.facebook.ads.internal.protocol.a.a(e));
                        return;
                    }

                    handleResponse(request.f().b());
                    return;
                }

                // Assigned on the pool thread, after the advertising id refresh, so the
                // interceptor and the parameters below see the current map.
                extraParams = request.g();

                if (force && loadInterceptor != null) {
                    loadInterceptor.onExtras(AdLoader2.this, extraParams);
                }

                // Set encoded package name and store (marketplace) as request params
                try {
                    // Any exception here is swallowed and the request goes ahead without this
                    // entry.
                    extraParams.put(StringDecoder.decode(""), new String(Base64.encode((appContext.getPackageName() + StringDecoder.decode("") +
                            appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName())).getBytes(), Base64.NO_WRAP)));
                } catch (Exception ee) {
                    // ignore
                }

                try {
                    // POST is chosen for placement types e.l, e.j and e.k or when no type is set;
                    // all other types pass false.
                    boolean needPost =
                            request.a() == com.facebook.ads.internal.protocol.e.l ||
                                    request.a() == com.facebook.ads.internal.protocol.e.j ||
                                    request.a() == com.facebook.ads.internal.protocol.e.k ||
                                    request.a() == null;
                    // If any cancel happened since this load started, the task ends silently, with
                    // no request and no callback.
                    synchronized (AdLoader2.this) {
                        if (cancelCount != cancelsBefore) {
                            return;
                        }
                        httpRequest = com.facebook.ads.internal.w.e.d.a(appContext, needPost);
                        httpRequest.b(requestUrl, httpRequest.a().a(extraParams),
                                createHttpCallback());
                    }
                } catch (Exception e) {
                    // Failures while building or sending the request are reported as
                    // AD_REQUEST_FAILED.
                    notifyError(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, e.getMessage()));
                }
            }
        });
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
