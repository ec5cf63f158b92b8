// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.Collections;
import java.util.List;

public final class AerServConfig {
    final String placement;
    private AerServEventListener listener;

    public AerServConfig(Context context, String placement) {
        this.placement = placement;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }

    void fire(AerServEvent event, List<Object> args) {
        if (listener != null) listener.onAerServEvent(event, args);
    }

    /** Answers on the main thread: preload ready, or a failure for an empty placement. */
    void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placement)) fire(AerServEvent.AD_FAILED, Collections.<Object>singletonList("empty placement"));
            else fire(AerServEvent.PRELOAD_READY, Collections.emptyList());
        });
    }
}
