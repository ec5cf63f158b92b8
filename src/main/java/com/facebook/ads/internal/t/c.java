/*
 * Drives autoplay for a video child of a host view. The constructor finds the first direct child
 * of type p, gives it an image component and an overlay container, and builds a watcher over the
 * host with arguments 50 and true that calls back into d_3. a(AdData, listener) resets the play
 * flags, loads the cover image, reads the autoplay mode and calls the watcher. Two atomic flags
 * record whether the cover image has loaded (m) and whether the video view has reported inflation
 * (n), and the listener is told through whichever event arrives second. c() and d() set j, and
 * every entry point ends in h(), which checks visibility, j and window focus.
 */
package com.facebook.ads.internal.t;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.view.i.d_2;
import com.facebook.ads.internal.view.p;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.layout.AutoplayMode;
import com.facebook.ads.internal.w.b.x;

import strings.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

public class c {

    /**
     * Log tag for the debug-build error messages.
     */
    private static final String a_3 = "";

    private Context i;
    private final View e;
    private final com.facebook.ads.internal.view.i.c.g b;
    private final com.facebook.ads.internal.x.a.a_2 d_3;
    private final com.facebook.ads.internal.x.a c_3;
    private boolean k;
    private boolean l_3;
    @Nullable
    private a h;
    @Nullable
    private p g;
    private boolean j;
    /**
     * Runs when the video view reports inflation: it sets n, then passes the current image-load
     * result m, which may still be false.
     */
    private final d_2.a f = new d_2.a() {
        @Override
        public void a() {
            c.this.n.set(true);
            if (c.this.h != null) {
                c.this.h.a(c.this.m.get());
            }
        }
    };
    private final AtomicBoolean m = new AtomicBoolean(false);
    private final AtomicBoolean n = new AtomicBoolean(false);
    private AutoplayMode o = AutoplayMode.DEFAULT;

    public c(Context context, View hostView) {
        this.i = context;
        this.e = hostView;

        b = new com.facebook.ads.internal.view.i.c.g(context);

        d_3 = new com.facebook.ads.internal.x.a.a_2() {
            @Override
            public void a() {
                if (c.this.g == null) {
                    return;
                }

                // Plays only if l_3 is clear, and then only if k is set, or the state is not d.g
                // and the mode is ON. Both flags are cleared afterwards, so each applies to one
                // callback.
                if (!c.this.l_3 && (c.this.k || (c.this.g != null && c.this.g.getState() != com.facebook.ads.internal.view.i.d.d.g && c.this.o == AutoplayMode.ON))) {
                    if (c.this.g != null) {
                        c.this.g.a(com.facebook.ads.internal.view.i.a.a.c);
                    } else if (AdInternalSettings.isDebugBuild()) {
                        Log.e(a_3, StringDecoder.decode(""));
                    }
                }
                c.this.k = false;
                c.this.l_3 = false;
            }

            @Override
            public void b() {
                if (c.this.g == null) {
                    return;
                }

                c.this.g.e();
            }
        };

        // The watcher observes the host view and reports back through d_3.
        c_3 = new com.facebook.ads.internal.x.a(hostView, 50, true, d_3);

        g();
    }

    private void g() {
        final float density = x.b;
        final int verticalPadding = (int) (2 * density);
        final int horizontalPadding = (int) (25 * density);

        com.facebook.ads.internal.view.i.c.h container = new com.facebook.ads.internal.view.i.c.h(i);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container is pinned to the bottom-left of its RelativeLayout parent.
        container.setPadding(verticalPadding, horizontalPadding, horizontalPadding, verticalPadding);
        container.setLayoutParams(containerLayoutParams);

        // The host must be a ViewGroup, or this cast throws. Only direct children are checked, and
        // the first p found is used.
        for (int i = 0; i < ((ViewGroup) e).getChildCount(); i++) {
            View childView = ((ViewGroup) e).getChildAt(i);
            if (childView instanceof p) {
                g = (p) childView;
                break;
            }
        }

        // With no p child, only a debug-build log is written; every later use of g checks it for
        // null.
        if (g == null) {
            if (AdInternalSettings.isDebugBuild()) {
                Log.e(a_3, StringDecoder.decode(""));
            }
        } else {
            g.a(b);

            g.a(container);
        }

        c_3.a(0);
        c_3.b(250);
    }

    private void h() {
        // The watcher is called through a() only when the host is VISIBLE, j is true and the
        // window has focus; otherwise it is called through c().
        if (e.getVisibility() == View.VISIBLE && j && e.hasWindowFocus()) {
            c_3.a();
        } else {
            // If the state is d.e when the host stops qualifying, l_3 is set so the next d_3.a
            // callback skips autoplay once.
            if (g != null && g.getState() == com.facebook.ads.internal.view.i.d.d.e) {
                l_3 = true;
            }
            c_3.c();
        }
    }


    /**
     * Resets the mode to DEFAULT and removes the inflation listener registered by a(AdData,
     * listener); the listener field h and the flags m and n are left as they are.
     */
    public void a() {
        this.o = AutoplayMode.DEFAULT;
        if (g != null) {
            ((d_2) g.getVideoView()).setViewImplInflationListener(null);
        }
    }
    public void a(AdData adData) {
        a(adData, null);
    }

    /**
     * Clears both play flags and replaces the listener. A null adData gives a null image URL and
     * the DEFAULT autoplay mode.
     */
    public void a(AdData adData, @Nullable a listener) {
        k = false;
        l_3 = false;
        this.h = listener;
        if (g != null) {
            ((d_2) g.getVideoView()).setViewImplInflationListener(f);
        }

        b.a(
                adData != null && adData.getCoverImage() != null ? adData.getCoverImage().a() : null,
                new com.facebook.ads.internal.view.c.e() {
                    @Override
                    public void a(boolean isImageLoaded) {
                        c.this.m.set(isImageLoaded);
                        // Reports here only if inflation has already happened; otherwise f reports
                        // later with the stored m.
                        if (c.this.n.get() && c.this.h != null) {
                            c.this.h.a(isImageLoaded);
                        }
                    }
                });

        o = adData != null ? adData.getDisplayMode() : AutoplayMode.DEFAULT;
        c_3.a();
    }

    public void b() {
        if (g != null) {
            // Returning true consumes every touch on the video view, and only ACTION_UP triggers
            // g.a().
            g.getVideoView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (c.this.g != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        c.this.g.a();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * c() sets j and d() clears it, and each re-evaluates through h(); e() and f() re-evaluate
     * without changing j.
     */
    public void c() {
        j = true;
        h();
    }

    public void d() {
        j = false;
        h();
    }

    public void e() {
        h();
    }

    public void f() {
        h();
    }

    /**
     * Callback that receives the image-load result m once both the inflation and image-load events
     * have fired.
     */
    public interface a {
        public void a(boolean isPlaybackReady);
    }
}
