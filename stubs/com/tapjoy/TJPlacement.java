// Stand-in for the Tapjoy client (com.tapjoy): no ad service, only the members this project calls.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TJPlacement {
    /** Error code of a request for a placement without a name, or before a connection. */
    public static final int ERROR_INVALID_REQUEST = 1;

    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setMediationName(String mediationName) {}

    public void setAdapterVersion(String adapterVersion) {}

    /**
     * The video listener is never called here, unlike Tapjoy, which reports video start, error and
     * completion to it.
     */
    public void setVideoListener(TJPlacementVideoListener videoListener) {}

    /** Answers on the main thread: success and content ready, or a failure for an unnamed placement or without a connection. */
    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = Tapjoy.connected && !TextUtils.isEmpty(name);
            if (listener == null) return;
            if (!ready) {
                listener.onRequestFailure(this, new TJError(ERROR_INVALID_REQUEST, Tapjoy.connected ? "no placement name" : "not connected"));
                return;
            }
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() { return ready; }

    public boolean isContentAvailable() { return ready; }

    /** Shows and dismisses at once: there is no content to show. */
    public void showContent() {
        if (!ready || listener == null) return;
        ready = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
