/*
 * Runs consent fetches and consent updates as network requests and routes their outcomes to two
 * callbacks. At most one fetch is tracked at a time in currentRequest; each terminal fetch
 * callback clears that slot, which lets isLoading turn false and a later fetch start. Fetch
 * outcomes go to listener. Every update outcome, success included, goes to errorListener. Updates
 * are never tracked, so several can run at once. fetch, update and cancel share one lock; the
 * listener setters and isLoading do not take it.
 */
package com.bribetra.sdk.manager.userconsent.request;

import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.EmptyException;
import com.bribetra.sdk.error.kind.AdResultImpl;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.cache.CacheEntry;
import com.bribetra.sdk.request.AdLoadCallbackSource;
import com.bribetra.sdk.request.consent.ConsentRequest;
import com.bribetra.sdk.request.consent.GetConsentRequest;
import com.bribetra.sdk.request.consent.UpdateConsentRequest;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public final class UserConsentController implements UserConsentRequester {
    /**
     * Update responses go to errorListener as well, so listener only ever hears fetch outcomes.
     */
    protected final UpdateConsentRequest.UpdateConsentListener updateConsentListener = new UpdateConsentRequest.UpdateConsentListener() {
        @Override
        public final void onConsentResult(ConsentResponse consentResponse) {
            if (UserConsentController.this.errorListener != null)
                UserConsentController.this.errorListener.onError(consentResponse);
        }
    };
    /* Listeners */
    private final AdLoadCallbackSource.AdLoadCallback fetchLoadCallback = new AdLoadCallbackSource.AdLoadCallback() {
        @Override
        public final void onCancelled() {
            // Cancellation clears the slot without notifying listener.
            UserConsentController.this.setCurrentRequest(null);
        }

        @Override
        public final void onError(AdLoadCallbackSource adLoadCallbackSource) {
            UserConsentController.this.setCurrentRequest(null);

            // A load failure is turned into a default AdResultImpl; the callback's source argument
            // is not used.
            AdResultImpl adResult = new AdResultImpl();
            if (UserConsentController.this.listener != null) UserConsentController.this.listener.onResult(adResult);
        }
    };
    private final ConsentRequest.ConsentListener fetchResultListener = new ConsentRequest.ConsentListener() {
        @Override
        public final void onForbidden() {
            UserConsentController.this.setCurrentRequest(null);

            // Both failure paths call report() before the listener sees the result, and report()
            // runs even when no listener is set.
            AdResult adResult = new EmptyException();
            adResult.report();
            if (UserConsentController.this.listener != null) UserConsentController.this.listener.onResult(adResult);
        }

        @Override
        public final void onError(String errorMessage) {
            UserConsentController.this.setCurrentRequest(null);

            AdResult adResult = new AdResult(errorMessage);
            adResult.report();
            if (UserConsentController.this.listener != null) UserConsentController.this.listener.onResult(adResult);
        }
    };
    /**
     * Success path: the parsed ConsentResponse is handed to listener unchanged.
     */
    private final GetConsentRequest.FetchConsentListener fetchListener = new GetConsentRequest.FetchConsentListener() {
        @Override
        public final void onConsentResult(ConsentResponse consentResult) {
            UserConsentController.this.setCurrentRequest(null);
            if (UserConsentController.this.listener != null) UserConsentController.this.listener.onResult(consentResult);
        }
    };
    /**
     * Update callbacks leave currentRequest alone, since update requests are never stored there.
     */
    private final AdLoadCallbackSource.AdLoadCallback updateLoadCallback = new AdLoadCallbackSource.AdLoadCallback() {
        @Override
        public final void onCancelled() {
            AdResult adResult = new AdResult(StringDecoder.decode(""));
            if (UserConsentController.this.errorListener != null) UserConsentController.this.errorListener.onError(adResult);
        }

        @Override
        public final void onError(AdLoadCallbackSource adLoadCallbackSource) {
            AdResultImpl adResult = new AdResultImpl();
            if (UserConsentController.this.errorListener != null) UserConsentController.this.errorListener.onError(adResult);
        }
    };
    private final ConsentRequest.ConsentListener updateResultListener = new ConsentRequest.ConsentListener() {
        @Override
        public final void onForbidden() {
            AdResult adResult = new EmptyException();
            adResult.report();
            if (UserConsentController.this.errorListener != null) UserConsentController.this.errorListener.onError(adResult);
        }

        @Override
        public final void onError(String errorMessage) {
            AdResult adResult = new AdResult(errorMessage);
            adResult.report();
            if (UserConsentController.this.errorListener != null) UserConsentController.this.errorListener.onError(adResult);
        }
    };
    /**
     * The single tracked fetch; null when none has started or the last one ended or was cancelled.
     */
    private GetConsentRequest currentRequest = null;
    private Object lock = new Object();
    Listener listener = null;
    ErrorListener errorListener = null;

    /**
     * Returns null for a null map, and also when building the JSONObject throws a
     * NullPointerException.
     */
    private static String toJson(Map<String, String> map) {
        try {
            if (map != null) return new JSONObject(map).toString();
        } catch (NullPointerException ignored) {}
        return null;
    }

    /**
     * The old request's result and consent listeners are cleared before it is replaced, so it no
     * longer points at this controller's callbacks.
     */
    final void setCurrentRequest(GetConsentRequest getConsentRequest) {
        if (this.currentRequest != null) {
            this.currentRequest.resultListener = null;
            this.currentRequest.setConsentListener((ConsentRequest.ConsentListener) null);
        }
        this.currentRequest = getConsentRequest;
    }

    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final boolean isLoading() {
        return this.currentRequest != null && !this.currentRequest.isFinished();
    }

    @Override
    public final boolean fetch(CacheEntry cacheEntry, Map<String, String> extraParams) {
        boolean started;
        synchronized (this.lock) {
            long now = System.currentTimeMillis();

            // A fetch may start when there is no request, when the previous one has finished, or
            // when its state is 4 or higher.
            boolean idle = this.currentRequest == null || this.currentRequest.isFinished() || this.currentRequest.state >= 4;
            if (idle) {
                new StringBuilder(StringDecoder.decode("")).append(UserConsentController.toJson(extraParams));
                // cancel takes the same lock again, which Java monitors allow, then cancels and
                // detaches any previous request.
                this.cancel();

                GetConsentRequest getConsentRequest = new GetConsentRequest();
                getConsentRequest.extraParams = extraParams;
                getConsentRequest.setLoadCallback(this.fetchLoadCallback);
                getConsentRequest.resultListener = this.fetchListener;
                getConsentRequest.setConsentListener(this.fetchResultListener);

                getConsentRequest.setMaxAttempts(10);
                if (cacheEntry != null) {
                    // For a pending entry created in the past, the elapsed milliseconds are passed
                    // on; for example, createdAt 1000 and now 4500 give userId 3500. A future
                    // createdAt leaves userId unset.
                    if (cacheEntry.status == AdDisplayMode.PENDING && now > cacheEntry.createdAt) {
                        getConsentRequest.userId = now - cacheEntry.createdAt;
                    }
                }
                // The request is stored only after execute returns. The isFinished checks in
                // isLoading and in the idle test keep an already-ended request from blocking the
                // next fetch.
                getConsentRequest.execute();

                this.setCurrentRequest(getConsentRequest);
                started = true;
            } else {
                new StringBuilder(StringDecoder.decode(""))
                        .append(UserConsentController.toJson(extraParams))
                        .append(StringDecoder.decode(""));
                // A fetch already in flight is left running, and the caller gets false.
                started = false;
            }
        }
        return started;
    }

    @Override
    public final boolean update(ConsentUpdate consentUpdate) {
        // Updates are not deduplicated: each call builds and runs a new request and always returns
        // true. consentUpdate must not be null, because its fields are read directly.
        synchronized (this.lock) {
            UpdateConsentRequest updateConsentRequest = new UpdateConsentRequest();
            updateConsentRequest.consentData = consentUpdate.consentData;
            updateConsentRequest.vendorInfo = consentUpdate.vendorInfo;
            updateConsentRequest.extraParams = consentUpdate.extraParams;
            updateConsentRequest.deviceToken = consentUpdate.deviceToken;
            updateConsentRequest.setLoadCallback(this.updateLoadCallback);
            updateConsentRequest.resultListener = this.updateConsentListener;
            updateConsentRequest.setConsentListener(this.updateResultListener);

            updateConsentRequest.setMaxAttempts(10);
            updateConsentRequest.execute();
        }
        return true;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            if (this.currentRequest != null) this.currentRequest.cancel();
            this.setCurrentRequest(null);
        }
    }
}
