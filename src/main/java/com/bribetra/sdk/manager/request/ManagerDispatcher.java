package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.request.AdRequest2;

// Asks the server for the mediation chain of a format and hands the answer, or the error, to its listener.
public interface ManagerDispatcher {
    /**
     * Makes the request object that each load sends.
     */
    interface Factory {
        AdRequest2 create();
    }

    interface Listener {
        void onAdResponse(AdCache chain);

        void onResult(boolean retry, AdResult result);
    }

    /**
     * Returns whether a load was started; its chain or error reaches the listener set by
     * setListener.
     */
    boolean load(boolean retry, String placement, NativeAdOptions nativeOptions);

    boolean isLoading();

    boolean hasResult();

    AdResult getResult();

    void cancel();

    void setAdContext(AdContext adContext);

    void setListener(Listener listener);
}
