package com.facebook.ads.internal.x;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

// Watches whether a view is visible by at least a share of its area (and, when asked, in a focused window); its
// listener hears a() when it becomes visible and b() when it stops being so. a() starts the checks after the delay
// a(int), every b(int) ms; c() stops them.
public class a {
    public interface a_2 {
        void a();

        void b();
    }

    private final View a;
    private final int b;
    private final boolean c;
    private final a_2 d;
    private final Handler e = new Handler(Looper.getMainLooper());
    private int f;
    private int g = 1000;
    private boolean h;
    private boolean i;
    private final Runnable j = new Runnable() {
        @Override
        public void run() {
            boolean visible = d();
            // Only changes are reported, so a() and b() alternate and neither comes twice in a
            // row.
            if (visible != h) {
                h = visible;
                if (visible) {
                    d.a();
                } else {
                    d.b();
                }
            }
            // The check reschedules only while started. c() clears i, so a run already under way
            // ends the chain.
            if (i) {
                e.postDelayed(this, g);
            }
        }
    };

    public a(View view, int minVisiblePercent, boolean needsWindowFocus, a_2 listener) {
        this.a = view;
        this.b = minVisiblePercent;
        this.c = needsWindowFocus;
        this.d = listener;
    }

    public void a() {
        // A second a() while started does not post a second chain.
        if (!i) {
            i = true;
            e.postDelayed(j, f);
        }
    }

    public void c() {
        i = false;
        e.removeCallbacks(j);
        // Stopping while visible reports b(), so every a() is paired with a b().
        if (h) {
            h = false;
            d.b();
        }
    }

    /**
     * Read only when a() starts the checks; a value set while running applies from the next start.
     */
    public void a(int initialDelay) {
        this.f = initialDelay;
    }

    public void b(int interval) {
        this.g = interval;
    }

    private boolean d() {
        Rect visible = new Rect();
        if (!a.isShown() || (c && !a.hasWindowFocus()) || !a.getGlobalVisibleRect(visible)) {
            return false;
        }
        // Both products are long so large views cannot overflow int. Example with b = 50: a
        // 200x100 view showing 200x50 gives 10000*100 >= 20000*50, so it is visible. A view of
        // zero area is never visible.
        long area = (long) a.getWidth() * a.getHeight();
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * b;
    }
}
