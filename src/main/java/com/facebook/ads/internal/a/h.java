/*
 * Base for handlers that time the activity a click opens. a() starts the timer for the placement
 * and then runs the subclass's e(). Subclasses call a(Map, result) when they finish, which logs
 * the click and records the outcome on the timer. With no timer, fixed -1 values are logged
 * instead.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class h extends b {
    protected final com.facebook.ads.internal.clicks.ActivityTimer d;

    public h(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, @Nullable com.facebook.ads.internal.clicks.ActivityTimer timer) {
        super(context, logger, placementId);
        this.d = timer;
    }

    @Override
    public final void a() {
        if (this.d != null) {
            this.d.start(this.c_3);
        }

        this.e();
    }

    /**
     * Logs nothing when c_3 is empty but still makes the final util call. f instances log through
     * b.h and others through logClick. The timer gets the result as its reason and stops only when
     * a.a(result) is true.
     */
    protected final void a(Map<String, String> params, @Nullable a result) {
        if (!TextUtils.isEmpty(this.c_3)) {
            if (this instanceof f) {
                b.h(this.c_3, params);
            } else {
                b.logClick(this.c_3, params);
            }

            boolean ended = a.a(result);
            if (this.d != null) {
                this.d.setReason(result);
                if (ended) {
                    this.d.stop();
                }
            } else {
                // With no timer, two values of -1 and a.b's name are logged as the activity
                // duration.
                Map<String, String> values = new HashMap<>();
                values.put(StringDecoder.decode(""), Long.toString(-1L));
                values.put(StringDecoder.decode(""), Long.toString(-1L));
                values.put(StringDecoder.decode(""), a.b.name());
                b.logActivityDuration(this.c_3, values);
            }
        }

        com.facebook.ads.internal.util.c.a(this.a_3, StringDecoder.decode(""));
    }

    abstract void e();
}
