/*
 * Wraps the Mobvista reward-video handler as an interstitial adapter for the mediation layer. The
 * caller supplies the activity, the JSON extras (parsed into a config holding the unit and
 * placement ids) and two listeners. load builds a new handler for that activity and unit id,
 * attaches the single shared callback object and starts loading. The SDK's callbacks are then
 * forwarded: load results go to the load listener, and show, close, click and show-failure events
 * go to the event listener. setActivity must run before init and load, and setExtras before load
 * and show, because those methods read the activity and config directly.
 */
package com.bribetra.sdk.mediation.mobvista;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MobvistaRewardVideoAdapter implements InterstitialAdapter {

    private MobvistaProvider parent = null;
    /**
     * Stays null until setExtras succeeds; getCacheSettings hands it out as it is.
     */
    private MobvistaAdConfig config = null;
    /**
     * Created again on every load, and null before the first load and after destroy.
     */
    private MVRewardVideoHandler rewardVideoHandler;
    Activity activity = null;
    AdListener2 loadListener = null;
    AdapterEvents listener = null;

    /**
     * A single instance is attached to every handler that load creates, so each callback reports
     * this adapter as its source.
     */
    private final RewardVideoListener rewardVideoListener = new RewardVideoListener() {

        @Override
        public final void onVideoLoadSuccess(final String s) {
            // If no load listener has been set, the load result is dropped.
            if (MobvistaRewardVideoAdapter.this.loadListener != null) {
                MobvistaRewardVideoAdapter.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public final void onVideoLoadFail(final String s) {
            // The SDK's failure text becomes the error message, and the type is always UNKNOWN
            // because the callback gives no category.
            AdError2 adError = new AdError2(MobvistaRewardVideoAdapter.this, AdError2.ErrorType.UNKNOWN, s);
            if (MobvistaRewardVideoAdapter.this.loadListener != null) {
                MobvistaRewardVideoAdapter.this.loadListener.onAdLoadFailed(adError);
            }
        }

        @Override
        public final void onAdShow() {
            MobvistaRewardVideoAdapter.this.listener.onAdShown(MobvistaRewardVideoAdapter.this);
        }

        @Override
        public final void onAdClose(final boolean b, final String s, final float n) {
            if (MobvistaRewardVideoAdapter.this.listener != null) {
                MobvistaRewardVideoAdapter.this.listener.onAdClosed(MobvistaRewardVideoAdapter.this);
            }
        }

        @Override
        public final void onShowFail(final String s) {
            // Show failures go to onError on the event listener, not to the load listener, because
            // loading has already finished by then.
            AdError2 adError = new AdError2(MobvistaRewardVideoAdapter.this, AdError2.ErrorType.UNKNOWN, s);
            if (MobvistaRewardVideoAdapter.this.listener != null) {
                MobvistaRewardVideoAdapter.this.listener.onError(MobvistaRewardVideoAdapter.this, adError);
            }
        }

        @Override
        public final void onVideoAdClicked(final String s) {
            if (MobvistaRewardVideoAdapter.this.listener != null) {
                MobvistaRewardVideoAdapter.this.listener.onAdClicked(MobvistaRewardVideoAdapter.this);
            }
        }

    };

    public MobvistaRewardVideoAdapter(final MobvistaProvider parent) {
        this.parent = parent;
    }

    @Override
    public final boolean isSupported(final int n) {
        // No capability is reported as supported, whatever the value of n.
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.parent;
    }

    @Override
    public final void setExtras(final JSONObject jsonObject) throws FormattedException {
        // Null extras are rejected with an exception naming the provider, and any earlier config
        // is kept.
        if (jsonObject == null) {
            throw new CauseWrappingException(this.parent.getName());
        }
        this.config = new MobvistaAdConfig(jsonObject);
    }

    @Override
    public final void setActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setEventListener(final AdapterEvents listener) {
        this.listener = listener;
    }

    @Override
    public final void setLoadListener(final AdListener2 loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final void setDataListener(final AdRequest2 adRequest2) {
    }

    @Override
    public final void load() {
        // Each call builds a fresh handler from the current activity and the config's unit id,
        // replacing any earlier handler.
        this.rewardVideoHandler = new MVRewardVideoHandler(this.activity, this.config.unitId);
        this.rewardVideoHandler.setRewardVideoListener(this.rewardVideoListener);
        this.rewardVideoHandler.load();
    }

    @Override
    public final boolean isReady() {
        // The null test makes isReady return false before the first load and after destroy,
        // without calling into a handler.
        return this.rewardVideoHandler != null && this.rewardVideoHandler.isReady();
    }

    @Override
    public final void show() {
        // The placement id comes from the config set by setExtras.
        this.rewardVideoHandler.show(this.config.placementId, StringDecoder.decode(""));
    }

    @Override
    public final void destroy() {
        // Only the reference is dropped, so isReady then returns false and load must run again
        // before show.
        this.rewardVideoHandler = null;
    }

    @Override
    public final void init() {
        // Manifest checks run against the activity and are reported under the provider's name.
        ManifestChecker manifestChecker = new ManifestChecker(this.parent.getName(), this.activity);

        // This two-entry map is passed together with the activity name in the check below.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));

        manifestChecker.checkActivity(
                StringDecoder.decode(""),
                map
        );

        manifestChecker.checkPermission(StringDecoder.decode(""));
        manifestChecker.checkPermission(StringDecoder.decode(""));
        // Called after every check above has been queued, so each recorded issue can be part of
        // what is raised.
        manifestChecker.throwIfIssues();
    }

}
