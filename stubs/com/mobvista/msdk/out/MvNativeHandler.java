// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

public class MvNativeHandler {
    private static final String UNIT_ID = "unit_id";

    private final Object unitId;
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) { this.unitId = properties.get(UNIT_ID); }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    /** No ad content is served: answers no fill, or an error for an empty ad unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadError(TextUtils.isEmpty((String) unitId) ? "empty unit id" : "no fill");
        });
    }

    public void release() { listener = null; }

    /**
     * Registers nothing, so the view gets no click handling, unlike Mobvista.
     */
    public void registerView(View view, Campaign campaign) {}

    public void unregisterView(View view, Campaign campaign) {}
}
