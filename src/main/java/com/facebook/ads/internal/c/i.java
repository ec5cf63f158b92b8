/*
 * Connects a rewarded video ad session (e_4) to a message-based channel, with a local object f as
 * the other route. The a() method packs the session's fields into a what=2000 Message. The
 * a(Message) method updates session state from incoming codes and then calls the session's
 * listener. Load, show, reward and teardown calls send Messages while b_3.b_3 is set. Otherwise
 * they go to f, which is created on the local load path or the first show.
 */
package com.facebook.ads.internal.c;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.util.v;
import com.facebook.ads.internal.error.ErrorReporter;

import strings.StringDecoder;

/**
 * The e_4 session is shared with f, which is built from it. Replies written into e_4 here are
 * later read by f() and g().
 */
@UiThread
public class i extends b {

    /**
     * Its fields are read to build outgoing Messages, and case 2100 writes back into i and h.
     */
    private final j e_4;

    /**
     * Stays null until c() runs or the first show happens with b_3.b_3 unset. After that, calls
     * that do not send a Message are routed to it.
     */
    @Nullable
    private e f;

    public i(j adSession) {
        super(adSession.a_3);
        this.e_4 = adSession;
    }

    @Override
    Message a() {
        // Carries seven entries. The entry for e_4.e is null if a(RewardData) was never called
        // before this Message was built.
        Message msg = Message.obtain(null, 2000);
        msg.getData().putString(
                StringDecoder.decode(""),
                e_4.b);
        msg.getData().putString(
                StringDecoder.decode(""),
                c_3);
        msg.getData().putString(
                StringDecoder.decode(""),
                e_4.f);
        msg.getData().putString(
                StringDecoder.decode(""),
                e_4.d);
        msg.getData().putBoolean(
                StringDecoder.decode(""),
                e_4.g);
        msg.getData().putSerializable(
                StringDecoder.decode(""),
                e_4.e);
        msg.getData().putBundle(
                StringDecoder.decode(""),
                AdInternalSettings.a_3);
        return msg;
    }

    @Override
    public void a(Message msg) {
        // With no ad to report against, the Message is reported and dropped, and no state changes
        // or listener calls happen.
        final RewardedVideoAd ad = e_4.a();

        if (ad == null) {
            ErrorReporter.report(
                    a_3,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.n,
                    new Exception(StringDecoder.decode("")));
            return;
        }

        // This first switch only updates state. Cases 10 and 2103 return, so the listener gets
        // onError and nothing from the second switch.
        switch (msg.what) {
            case 2010:
                b_3.a(StringDecoder.decode(""));
                break;
            case 2011:
                b_3.a(StringDecoder.decode(""));
                break;
            // Error reported by the remote side; no further listener dispatch
            case 10:
                // Records the error state first, and tears down through h() only while b_3.b_3 is
                // set.
                d.a(a_2.a.g);
                if (b_3.b_3) {
                    h();
                }
                Bundle errorBundle = msg.getData().getBundle(
                        StringDecoder.decode(""));
                if (errorBundle != null) {
                    int errorCode = errorBundle.getInt(
                            StringDecoder.decode(""));
                    String errorMessage = errorBundle.getString(
                            StringDecoder.decode(""));
                    // With no listener, the error message is written only to the log.
                    if (e_4.c != null) {
                        e_4.c.onError(ad, new AdError(errorCode, errorMessage));
                    } else {
                        Log.e(StringDecoder.decode(""), errorMessage);
                    }
                } else {
                    ErrorReporter.report(
                            a_3,
                            StringDecoder.decode(""),
                            com.facebook.ads.internal.error.ErrorCode.m,
                            new Exception(StringDecoder.decode("") + msg));
                }
                e_4.a(null);
                return;
            // Handled the same way as case 10.
            case 2103:
                d.a(a_2.a.g);
                if (b_3.b_3) {
                    h();
                }
                Bundle bundle = msg.getData().getBundle(
                        StringDecoder.decode(""));
                if (bundle != null) {
                    int code = bundle.getInt(
                            StringDecoder.decode(""));
                    String message = bundle.getString(
                            StringDecoder.decode(""));
                    if (e_4.c != null) {
                        e_4.c.onError(ad, new AdError(code, message));
                    } else {
                        Log.e(StringDecoder.decode(""), message);
                    }
                } else {
                    ErrorReporter.report(
                            a_3,
                            StringDecoder.decode(""),
                            com.facebook.ads.internal.error.ErrorCode.m,
                            new Exception(StringDecoder.decode("") + msg));
                }
                e_4.a(null);
                return;
            // Stores e_4.i and e_4.h from the reply. It breaks instead of returning, so onAdLoaded
            // still fires below. g() later compares against e_4.i.
            case 2100:
                d.a(a_2.a.c);
                Bundle impressionBundle = msg.getData().getBundle(
                        StringDecoder.decode(""));
                if (impressionBundle != null) {
                    e_4.i = impressionBundle.getLong(
                            StringDecoder.decode(""));
                    e_4.h = impressionBundle.getInt(
                            StringDecoder.decode(""));
                } else {
                    ErrorReporter.report(
                            a_3,
                            StringDecoder.decode(""),
                            com.facebook.ads.internal.error.ErrorCode.m,
                            new Exception(StringDecoder.decode("") + msg));
                }
                e_4.a(null);
                break;
            // Tears down like the error cases but breaks, so an extended listener still gets the
            // activity-destroyed callback.
            case 2106:
                d.a(a_2.a.e);
                if (b_3.b_3) {
                    h();
                }
                e_4.a(null);
                break;
        }

        // Without a listener, the state changes above still apply, but no callbacks run.
        if (e_4.c == null) {
            return;
        }
        // Codes missing from both switches are ignored. Codes 2010 and 2011 only reach b_3.a.
        switch (msg.what) {
            case 2100:
                e_4.c.onAdLoaded(ad);
                break;
            case 2104:
                e_4.c.onAdClicked(ad);
                break;
            case 2105:
                e_4.c.onLoggingImpression(ad);
                break;
            case 2110:
                e_4.c.onRewardedVideoClosed();
                break;
            case 2107:
                e_4.c.onRewardedVideoCompleted();
                break;
            case 2106:
                // Listeners that don't implement the extended interface silently miss this
                // callback. The same holds for the S2S callbacks below.
                if (e_4.c instanceof RewardedVideoAdExtendedListener) {
                    ((RewardedVideoAdExtendedListener) e_4.c).onRewardedVideoActivityDestroyed();
                }
                break;
            case 2109:
                if (e_4.c instanceof S2SRewardedVideoAdListener) {
                    ((S2SRewardedVideoAdListener) e_4.c).onRewardServerFailed();
                }
                break;
            case 2108:
                if (e_4.c instanceof S2SRewardedVideoAdListener) {
                    ((S2SRewardedVideoAdListener) e_4.c).onRewardServerSuccess();
                }
                break;
        }
    }

    /**
     * Sends 2002 with no data, then calls b_3.b(), then e_4.a(null), in that order.
     */
    private void h() {
        a(2002, null);
        b_3.b();
        e_4.a(null);
    }

    public void a(RewardData rewardData) {
        // Stored before anything else, so a later a() Message includes it. If b_3.b_3 is unset and
        // f is null, storing it is the only effect.
        e_4.e = rewardData;

        if (b_3.b_3) {
            Bundle data = new Bundle();
            data.putSerializable(
                    StringDecoder.decode(""),
                    rewardData);

            a(2003, data);
        } else if (f != null) {
            f.a(rewardData);
        }
    }

    public void a(RewardedVideoAd ad, String caption, boolean useCachedVideo) {
        // A non-null result from the dependency check turns into a code-10
        // MISSING_DEPENDENCIES_ERROR, and no load is attempted.
        com.facebook.ads.internal.protocol.a dependenciesError = com.facebook.ads.internal.b.e.a(
                a_3,
                0,
                1);
        if (dependenciesError != null) {
            a(
                    10,
                    AdErrorType.MISSING_DEPENDENCIES_ERROR,
                    dependenciesError.b());
            return;
        }

        // A true result from d.a means the transition to a_2.a.b was refused, so the load is
        // dropped without a callback.
        if (d.a(a_2.a.b, StringDecoder.decode(""))) {
            return;
        }

        e_4.a(ad);

        // With f present, the caption and flag go straight to it and are not stored in e_4.
        if (f != null) {
            f.a(caption, useCachedVideo);

        } else {
            e_4.f = caption;
            e_4.g = useCachedVideo;

            // A false a(e_4.a_3) skips the Message route and loads through c().
            if (a(e_4.a_3)) {
                if (b_3.b_3) {
                    b();
                } else {
                    // Load once the service connection is established
                    b_3.c = true;
                    b_3.a();
                }
            } else {
                c();
            }
        }
    }

    /**
     * Returns true only when a 2001 Message was sent. On the first show without f, f is created
     * and given t, but false is returned whatever f.a(t) yields.
     */
    public boolean a(RewardedVideoAd ad, int t) {
        if (d.a(a_2.a.d, StringDecoder.decode(""))) {
            return false;
        }

        e_4.a(ad);

        if (b_3.b_3) {
            Bundle data = new Bundle();
            data.putInt(
                    StringDecoder.decode(""),
                    t);
            a(2001, data);
            return true;
        } else {
            if (f != null) {
                return f.a(t);
            } else {
                f = new e(e_4, this, c_3);
                f.a(t);
                return false;
            }
        }
    }

    @Override
    public void c() {
        // Replaces any existing f and starts a load with the caption and flag stored in e_4.
        f = new e(e_4, this, c_3);
        f.a(e_4.f, e_4.g);
    }

    /**
     * Tears down the Message side only while b_3.b_3 is set, then tells f, then records a_2.a.f.
     */
    @Override
    public void d() {
        if (b_3.b_3) {
            h();
        }

        if (f != null) {
            f.a();
        }
        d.a(a_2.a.f);
    }

    public boolean f() {
        if (f != null) {
            return f.d();
        } else {
            // Without f, this is true only while d.a_3 equals a_2.a.c, the state that case 2100
            // records.
            return d.a_3 == a_2.a.c;
        }
    }

    public boolean g() {
        if (f != null) {
            return f.c();
        } else {
            // Needs e_4.i to have been set above zero by a 2100 reply. For example, with i = 1000,
            // a v.a() of 1500 gives true, and while i stays 0 the result is false.
            return e_4.i > 0 && v.a() > e_4.i;
        }
    }
}
