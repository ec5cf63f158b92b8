// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public class MVInterstitialHandler {
    private final boolean hasUnitId;
    private InterstitialListener listener;
    private boolean ready;

    /** The properties name the ad unit id; the handler loads when one of them is a non-empty string. */
    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        boolean found = false;
        for (Object value : properties.values()) found |= value instanceof String && !((String) value).isEmpty();
        this.hasUnitId = found;
    }

    public void setInterstitialListener(InterstitialListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or an error without an ad unit id. */
    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = hasUnitId;
            if (listener == null) return;
            if (ready) listener.onInterstitialLoadSuccess();
            else listener.onInterstitialLoadFail("empty unit id");
        });
    }

    /** Shows and closes at once: there is no ad to show. */
    public void show() {
        if (listener == null) return;
        if (!ready) {
            listener.onInterstitialShowFail("not loaded");
            return;
        }
        ready = false;
        listener.onInterstitialShowSuccess();
        listener.onInterstitialClosed();
    }
}
