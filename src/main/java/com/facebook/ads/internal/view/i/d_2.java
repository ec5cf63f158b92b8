package com.facebook.ads.internal.view.i;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.VideoView;

// The view that plays a video; its inflation listener hears when the view is in a window and ready to play.
public class d_2 extends VideoView {
    public interface a {
        void a();
    }

    @Nullable
    private a a;

    public d_2(Context context) {
        super(context);
    }

    public void setViewImplInflationListener(@Nullable a listener) {
        this.a = listener;
        // A listener set after the view is attached is called at once, so it still hears that the
        // view is ready.
        if (listener != null && isAttachedToWindow()) {
            listener.a();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on every attach, so a listener can be called more than once.
        if (a != null) {
            a.a();
        }
    }
}
