package com.bribetra.sdk.manager.userconsent.request;

import com.bribetra.sdk.cache.CacheEntry;
import com.bribetra.sdk.error.kind.AdResult;

import java.util.Map;

// Fetches and updates the user's consent on the consent server; results and errors go to the listeners.
public interface UserConsentRequester {
    void setListener(Listener listener);

    void setErrorListener(ErrorListener listener);

    boolean isLoading();

    /**
     * Returns whether a request was started; its answer or error goes to the listeners set above.
     */
    boolean fetch(CacheEntry cacheEntry, Map<String, String> extraParams);

    boolean update(ConsentUpdate consentUpdate);

    void cancel();

    interface Listener {
        void onResult(ConsentResponse response);

        void onResult(AdResult error);
    }

    /**
     * An error can come as a server answer or as an AdResult.
     */
    interface ErrorListener {
        void onError(ConsentResponse response);

        void onError(AdResult error);
    }
}
