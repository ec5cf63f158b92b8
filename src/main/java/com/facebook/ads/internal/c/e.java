/*
 * Runs the load and show of a rewarded video for the holder b_3, forwarding controller callbacks
 * to e_3, a wrapper built from the request id, manager, this object and the holder. Loading
 * replaces any old com.facebook.ads.internal.b.h controller and sets d_3 when the ad arrives;
 * a(int) then shows it and clears d_3. Reward data kept on the holder reaches the controller at
 * once if an ad is loaded, otherwise in the load callback.
 */
package com.facebook.ads.internal.c;

import android.util.Log;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.b.a;
import com.facebook.ads.internal.protocol.AdPlacementType;

import strings.StringDecoder;

public class e implements c {

    private static final String a_3 = "";

    private com.facebook.ads.internal.b.h c;

    final j b_3;
    final S2SRewardedVideoAdExtendedListener e_3;

    /**
     * Set by the load callback; cleared by each new load and each show attempt on a loaded ad.
     */
    boolean d_3 = false;

    public  e(
            j adHolder,
            com.facebook.ads.internal.c.a.c manager,
            String requestId) {

        this.b_3 = adHolder;
        this.e_3 = new com.facebook.ads.internal.c.a.d(
                requestId,
                manager,
                this,
                adHolder);
    }

    @Override
    public void a() {
        // Public teardown honours the hold duration; a reload tears down with false instead.
        a(true);
    }

    private void a(boolean honorHoldDuration){
        if (c != null) {
            c.a(new com.facebook.ads.internal.adapters.a_2() {});
            c.a(honorHoldDuration);
            c = null;
        }
    }

    public void a(RewardData rewardData) {
        // Stored on the holder first, so data set before the ad loads is applied by the load
        // callback.
        b_3.e = rewardData;
        if (d_3) {
            c.a(rewardData);
        }
    }

    public void a(final String uniqueId, boolean canIncludeTimeInCacheKey)  {

        try {
            // A controller without a loaded ad means an earlier load is pending or its ad was
            // already shown; only a warning results.
            if (!d_3 && c != null) {
                Log.w(a_3, StringDecoder.decode(""));
            }

            // The old controller is detached and destroyed with false before the new request is
            // built.
            a(false);

            d_3 = false;

            a requestParams = new a(
                    b_3.b,
                    com.facebook.ads.internal.protocol.e.m,
                    AdPlacementType.REWARDED_VIDEO,
                    com.facebook.ads.internal.protocol.d.b,
                    1);

            requestParams.a(canIncludeTimeInCacheKey);
            requestParams.a(b_3.d);
            c = new com.facebook.ads.internal.b.h(b_3.a_3, requestParams);
            c.a(new com.facebook.ads.internal.adapters.a_2() {
                @Override
                public void a(View view) {}

                @Override
                public void a() {
                    e.this.e_3.onAdClicked(e.this.b_3.a());
                }

                @Override
                public void a(AdAdapter ad) {
                    e.this.d_3 = true;
                    e.this.e_3.onAdLoaded(e.this.b_3.a());
                    // Applies reward data that arrived before the ad loaded.
                    if (e.this.b_3.e != null) {
                        e.this.c.a(e.this.b_3.e);
                    }
                }

                @Override
                public void a(com.facebook.ads.internal.protocol.a error) {
                    e.this.e_3.onError(e.this.b_3.a(), AdError.getAdErrorFromWrapper(error));
                }

                @Override
                public void b() {
                    e.this.e_3.onLoggingImpression(e.this.b_3.a());
                }

                @Override
                public void g() {
                    e.this.e_3.onRewardedVideoCompleted();
                }

                @Override
                public void h() {
                    e.this.e_3.onRewardedVideoClosed();
                }

                @Override
                public void i() {
                    e.this.e_3.onRewardServerSuccess();
                }

                @Override
                public void j() {
                    e.this.e_3.onRewardServerFailed();
                }
            });

            c.b(uniqueId);
        } catch (Exception e) {
            // Any exception during setup is logged, reported and sent to e_3 as an internal error
            // instead of propagating.
            Log.e(a_3, StringDecoder.decode(""),
                    e);

            com.facebook.ads.internal.error.ErrorReporter.report(
                    b_3.a_3,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.i,
                    e);

            e_3.onError(
                    b_3.a(),
                    AdError.internalError(2004));
        }
    }

    public boolean a(int index) {
        // Without a loaded ad the call ends with SHOW_CALLED_BEFORE_LOAD_ERROR. With a controller,
        // index goes to its h before e() shows the ad.
        if (!d_3) {
            e_3.onError(b_3.a(), AdError.SHOW_CALLED_BEFORE_LOAD_ERROR);
            return false;
        }

        if (c != null) {
            c.h.a(index);
            c.e();
            d_3 = false;
            return true;
        }
        // A loaded flag without a controller is cleared and false is returned, with no error sent.
        d_3 = false;
        return false;
    }

    public long b() {
        if (c != null) {
            return c.h();
        }
        return -1;
    }

    public boolean c() {
        // True also when no controller exists.
        return (c == null || c.g());
    }

    public boolean d() {
        return d_3;
    }

}
