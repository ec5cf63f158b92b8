package com.facebook.ads.internal.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.i.d.d;

// The video view of a native ad: the playing view, its cover image and controls, and the video's state.
public class p extends RelativeLayout {
    private final com.facebook.ads.internal.view.i.d_2 a;
    private d b = d.a;

    public p(Context context) {
        super(context);
        a = new com.facebook.ads.internal.view.i.d_2(context);
        // Playing to the end sets g, so the next tap starts play again instead of pausing.
        a.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                b = d.g;
            }
        });
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getVideoView() {
        return a;
    }

    public d getState() {
        return b;
    }

    public void a(com.facebook.ads.internal.view.i.c.g coverImage) {
        // Added after the video view, so the cover is drawn over it.
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void a(com.facebook.ads.internal.view.i.c.h controls) {
        addView(controls);
    }

    /**
     * The reason is not used; every reason starts play.
     */
    public void a(com.facebook.ads.internal.view.i.a.a reason) {
        a.start();
        b = d.e;
    }

    public void e() {
        a.pause();
        b = d.f;
    }

    // A tap pauses a playing video and plays it otherwise.
    public void a() {
        // Only e counts as playing; from a, f or g a tap starts play.
        if (b == d.e) {
            e();
        } else {
            a(com.facebook.ads.internal.view.i.a.a.c);
        }
    }
}
