package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.error.kind.AdResult;

// Tells the app's listeners of a format that an ad was loaded, or could not be loaded or shown.
public interface ManagerListener {
    void onLoaded(boolean fromCache);

    void onError(boolean fromCache, AdResult result);

    void onShowFailed(boolean fromCache, AdResult result);

    /**
     * Whether any app listener is there to be told.
     */
    boolean hasListener();
}
