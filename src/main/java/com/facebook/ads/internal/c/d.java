/*
 * Runs one interstitial load-and-show cycle for the holder e, forwarding controller callbacks to
 * f_3, a wrapper built from the request id and manager. a(EnumSet, String) replaces any previous
 * com.facebook.ads.internal.b.f controller and starts loading. The load callback sets c, and e()
 * shows only when c is set, then marks d_3 while the ad is on screen. Dismissal or destruction of
 * the ad activity clears d_3, and a() tears everything down.
 */
package com.facebook.ads.internal.c;

import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.error.ErrorReporter;

import strings.StringDecoder;

import java.util.EnumSet;

public class d implements c {
    private static final String a_3 = "";

    private final g e;
    private final InterstitialAdExtendedListener f_3;

    private com.facebook.ads.internal.b.f b_3;
    /**
     * c: an ad has loaded and not been shown yet. d_3: an ad is being shown.
     */
    private boolean c;
    private boolean d_3;

    public d(
            g adHolder,
            com.facebook.ads.internal.c.a.c manager,
            String requestId) {

        this.e = adHolder;
        this.f_3 = new com.facebook.ads.internal.c.a.b(
                requestId,
                manager,
                this
        );
    }

    @Override
    public void a() {
        // An a_2 that overrides nothing replaces the forwarding listener before the controller is
        // destroyed, so f_3 stops receiving its callbacks.
        if (b_3 != null) {
            b_3.a(new com.facebook.ads.internal.adapters.a_2() {});
            b_3.a(true);
            b_3 = null;
            c = false;
            d_3 = false;
        }
    }

    public void a(EnumSet<CacheFlag> cacheFlags, @Nullable final String uniqueId) {
        // A controller without a loaded ad means an earlier load is pending or its ad was already
        // shown; only a warning is logged.
        if (!c && b_3 != null) {
            Log.w(a_3, StringDecoder.decode(""));
        }

        c = false;
        // Reloading while an ad is on screen is refused with LOAD_CALLED_WHILE_SHOWING_AD, leaving
        // the showing controller in place.
        if (d_3) {
            ErrorReporter.report(
                    e.a_3,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.f,
                    new com.facebook.ads.internal.protocol.b(
                            AdErrorType.NO_ADAPTER_ON_LOAD,
                            StringDecoder.decode("")
                    )
            );

            f_3.onError(e.a(), new AdError(
                    AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getErrorCode(),
                    AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getDefaultErrorMessage()));

            return;
        }

        if (b_3 != null) {
            b_3.a(new com.facebook.ads.internal.adapters.a_2() {});
            b_3.f();
            b_3 = null;
        }

        DisplayMetrics dm = e.a_3.getResources().getDisplayMetrics();
        // Params combine e.b, a value derived from the display metrics, the INTERSTITIAL type and
        // the caller's cache flags; e.d is added afterwards.
        com.facebook.ads.internal.b.a requestParams = new com.facebook.ads.internal.b.a(
                e.b,
                com.facebook.ads.internal.protocol.f.a(dm),
                AdPlacementType.INTERSTITIAL,
                com.facebook.ads.internal.protocol.d.b,
                1,
                cacheFlags);

        requestParams.a(e.d);

        b_3 = new com.facebook.ads.internal.b.f(e.a_3, requestParams);
        b_3.a(new com.facebook.ads.internal.adapters.a_2() {
            @Override
            public void a(View view) {
            }

            @Override
            public void a() {
                d.this.f_3.onAdClicked(d.this.e.a());
            }

            @Override
            public void a(AdAdapter ad) {
                // Only this callback sets c, which e() needs before it will show.
                d.this.c = true;
                d.this.f_3.onAdLoaded(d.this.e.a());
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                d.this.f_3.onError(d.this.e.a(), AdError.getAdErrorFromWrapper(error));
            }

            @Override
            public void b() {
                d.this.f_3.onLoggingImpression(d.this.e.a());
            }

            @Override
            public void d() {
                // Dismissal clears the showing state and drops the controller, so another show
                // needs a new load.
                d.this.d_3 = false;
                if (d.this.b_3 != null) {
                    d.this.b_3.a(new com.facebook.ads.internal.adapters.a_2() {});
                    d.this.b_3.f();
                    d.this.b_3 = null;
                }

                d.this.f_3.onInterstitialDismissed(d.this.e.a());
            }

            @Override
            public void e() {
                d.this.f_3.onInterstitialDisplayed(d.this.e.a());
            }

            @Override
            public void f() {
                // Activity destruction clears d_3 but keeps the controller.
                d.this.d_3 = false;
                d.this.f_3.onInterstitialActivityDestroyed();
            }
        });

        b_3.b(uniqueId);
    }

    public long b() {
        if (b_3 != null) {
            return b_3.h();
        }

        // -1 when there is no controller.
        return -1;
    }

    public boolean c() {
        return (b_3 == null || b_3.g());
    }

    public boolean d() {
        return c;
    }

    public boolean e() {
        // Success clears c, so one load allows one show. If c is set but the controller is gone,
        // the case is reported and then falls through to the same error as an unloaded ad.
        if (c) {
            if (b_3 != null) {
                b_3.e();
                d_3 = true;
                c = false;
                return true;
            } else {
                ErrorReporter.report(
                        e.a_3,
                        StringDecoder.decode(""),
                        com.facebook.ads.internal.error.ErrorCode.g,
                        new com.facebook.ads.internal.protocol.b(
                                AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL,
                                AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL.getDefaultErrorMessage()
                        )
                );
            }
        }

        f_3.onError(e.a(), AdError.SHOW_CALLED_BEFORE_LOAD_ERROR);
        return false;
    }
}
