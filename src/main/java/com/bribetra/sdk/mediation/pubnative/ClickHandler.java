package com.bribetra.sdk.mediation.pubnative;

import android.content.Context;
import android.view.View;

// The clickable view handed to the PubNative SDK: it keeps the click listener that the SDK sets on it, so the loader
// can put that listener on the ad's own views.
public final class ClickHandler extends View {
    public View.OnClickListener onClickListener;

    public ClickHandler(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept before passing it on; the super call makes this view clickable and lets it fire the
        // listener itself.
        this.onClickListener = listener;
        super.setOnClickListener(listener);
    }
}
