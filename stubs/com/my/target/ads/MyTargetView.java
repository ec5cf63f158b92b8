// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {
    public static final int SIZE_320x50 = 0;
    public static final int SIZE_300x250 = 1;
    public static final int SIZE_728x90 = 2;

    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) { super(context); }

    /**
     * The size is ignored here; myTarget uses it as the banner size.
     */
    public void init(int slotId, int size) { this.slotId = slotId; }

    public void setListener(MyTargetViewListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or no ad for a slot id that is not positive. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId > 0) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void destroy() { listener = null; }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
