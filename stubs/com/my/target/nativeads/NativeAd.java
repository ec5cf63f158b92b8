// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.core.facades.b;

public final class NativeAd extends b {
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context, Object options) { super(slotId); }

    public void setAutoLoadImages(boolean autoLoadImages) {}

    public void setListener(NativeAdListener listener) { this.listener = listener; }

    /** Answers on the main thread: native requests find no ad (the stand-in has no ad content). */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAd("No ad", this);
        });
    }

    public Object getBanner() { return null; }

    public void registerView(View view) {}

    public void unregisterView() {}

    public interface NativeAdListener {
        void onLoad(b ad);

        void onNoAd(String reason, b ad);

        void onClick(b ad);
    }
}
