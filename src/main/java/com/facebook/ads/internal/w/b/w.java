package com.facebook.ads.internal.w.b;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records details of touch events and provides them as a map of strings.
 */
public class w {
    private static final String a_3 = "";

    // Set once the first touch event has been recorded.
    private boolean b;

    // Root view position and size in dp at the last down event.
    private int c = -1;
    private int d = -1;
    private int e = -1;
    private int f = -1;

    // Start time set by a(), number of samples in the averages, down and up times.
    private long g = -1;
    private int h = -1;
    private long i = -1;
    private long j_3 = -1;

    // Touch positions in dp relative to the root view at down and at up.
    private int k = -1;
    private int l = -1;
    private int m = -1;
    private int n = -1;
    // Running averages of pressure and touch size, and the scale for the touch size.
    private float o = -1;
    private float p = -1;
    private float q = -1;
    @Nullable
    private View r;
    @Nullable
    private View s;

    /**
     * Records the start time used for the elapsed time calculations.
     */
    public void a() {
        g = System.currentTimeMillis();
    }

    /**
     * Call this method for each touch event you want to record data for.
     *
     * @param motionEvent Touch event you wish to record and parse.
     */
    public void a(MotionEvent motionEvent, View rootView, View touchView) {
        if (!b) {
            b = true;
            InputDevice inputDevice = motionEvent.getDevice();
            if (inputDevice != null) {
                InputDevice.MotionRange rangeX = inputDevice.getMotionRange(MotionEvent.AXIS_X);
                InputDevice.MotionRange rangeY = inputDevice.getMotionRange(MotionEvent.AXIS_Y);
                if (rangeX != null && rangeY != null) {
                    q = Math.min(rangeX.getRange(), rangeY.getRange());
                }
            }
            if (q <= 0) {
                q = Math.min(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        }
        final int rootLoc[] = new int[2];
        rootView.getLocationInWindow(rootLoc);
        final int viewLoc[] = new int[2];
        touchView.getLocationInWindow(viewLoc);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                c = (int) (rootLoc[0] / x.b);
                d = (int) (rootLoc[1] / x.b);
                e = (int) (rootView.getWidth() / x.b);
                f = (int) (rootView.getHeight() / x.b);
                h = 1;
                i = System.currentTimeMillis();
                k = (int) ((viewLoc[0] + (int)(motionEvent.getX() + 0.5f) - rootLoc[0]) / x.b);
                l = (int) ((viewLoc[1] + (int)(motionEvent.getY() + 0.5f) - rootLoc[1]) / x.b);
                o = motionEvent.getPressure();
                p = motionEvent.getSize();
                r = touchView;
                break;
            case MotionEvent.ACTION_MOVE:
                o -= o / h;
                o += motionEvent.getPressure() / h;
                p -= p / h;
                p += motionEvent.getSize() / h;
                h++;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                j_3 = System.currentTimeMillis();
                m = (int) ((viewLoc[0] + (int)(motionEvent.getX() + 0.5f) - rootLoc[0]) / x.b);
                n = (int) ((viewLoc[1] + (int)(motionEvent.getY() + 0.5f) - rootLoc[1]) / x.b);
                s = touchView;
                break;
        }
    }

    /**
     * Checks whether the touch data recorder can still record events.
     * */
    public boolean a(Context context) {
        int maxTouchDataRecordingSeconds = com.facebook.ads.internal.r.a.d(context);
        return maxTouchDataRecordingSeconds >= 0
                && c() < maxTouchDataRecordingSeconds * 1000L;
    }

    /**
     * Use this method to check if the start time has been recorded.
     * See {@link w#a()}.
     */
    public boolean b() {
        return g != -1;
    }

    /**
     * Returns the time that has passed since the start time was recorded, or -1 if it was not.
     * See {@link w#a()}.
     */
    public long c() {
        if (b()) {
            return System.currentTimeMillis() - g;
        }
        return -1;
    }

    /**
     * Use this method to check whether a touch event has been recorded.
     */
    public boolean d() {
        return b;
    }

    /**
     * Use this method to get a map containing all the recorded touch data.
     */
    public Map<String, String> e() {
        if (!b) {
            return null;
        }
        final String touchSize = String.valueOf(p * q / 2);
        long duration = (g > 0 && j_3 > g) ? (j_3 - g) : -1;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(StringDecoder.decode(""), String.valueOf(c));
        dataMap.put(StringDecoder.decode(""), String.valueOf(d));
        dataMap.put(StringDecoder.decode(""), String.valueOf(e));
        dataMap.put(StringDecoder.decode(""), String.valueOf(f));
        dataMap.put(StringDecoder.decode(""), String.valueOf(duration));
        dataMap.put(StringDecoder.decode(""), String.valueOf(i));
        dataMap.put(StringDecoder.decode(""), String.valueOf(j_3));
        dataMap.put(StringDecoder.decode(""), String.valueOf(k));
        dataMap.put(StringDecoder.decode(""), String.valueOf(l));
        dataMap.put(StringDecoder.decode(""), String.valueOf(m));
        dataMap.put(StringDecoder.decode(""), String.valueOf(n));
        dataMap.put(StringDecoder.decode(""), String.valueOf(m));
        dataMap.put(StringDecoder.decode(""), String.valueOf(n));
        dataMap.put(StringDecoder.decode(""), String.valueOf(o));
        dataMap.put(StringDecoder.decode(""), touchSize);
        dataMap.put(StringDecoder.decode(""), touchSize);
        j touchType;
        if (r != null && s != null) {
            if (r != s) {
                touchType = j.b;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
                    touchType = j.c;
                } else {
                    Object tag = r.getTag(j.p);
                    if (tag == null) {
                        touchType = j.a;
                    } else if (!(tag instanceof j)) {
                        touchType = j.d;
                    } else {
                        touchType = (j)tag;
                    }
                }
            }
        } else {
            touchType = j.e;
        }
        dataMap.put(StringDecoder.decode(""), String.valueOf(touchType.a()));
        return dataMap;
    }
}
