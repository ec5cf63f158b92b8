/*
 * Wraps the VidCoin SDK singleton as a rewarded-video adapter and turns its callbacks into
 * mediation listener events. The expected order is setActivity and setExtras, then load. load
 * starts the SDK with the app id held by the owning VidCoinAdapter and registers this object as
 * the SDK callback. The SDK then calls vidCoinCampaignsUpdate, which reports loaded or no-fill to
 * the load listener. After show, the view callbacks forward shown, error, closed and completed
 * events to the event listener, and destroy stops the SDK only if load had run.
 */
package com.bribetra.sdk.mediation.aa;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.vidcoin.sdkandroid.VidCoin;
import com.vidcoin.sdkandroid.core.VidCoinBase.VCData;
import com.vidcoin.sdkandroid.core.VidCoinBase.VCStatusCode;
import com.vidcoin.sdkandroid.core.interfaces.VidCoinCallBack;

import strings.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class VidCoinAd implements VidCoinCallBack, InterstitialAdapter {

    public VidCoinAd(VidCoinAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Source of the app id in load, so the adapter's settings must already be parsed by initialize
     * with JSON, or reading settings.appId throws.
     */
    private VidCoinAdapter adapter = null;
    /**
     * Null until setExtras, while show and isReady read placementId from it, so setExtras must
     * come before them.
     */
    private VidCoinPlacementSettings placement = null;
    private AdListener2 callback = null;
    private AdapterEvents listener = null;
    /**
     * Set by load and cleared by destroy; it gates isReady and the onStop call, so the SDK is
     * stopped only after it was started.
     */
    private boolean started = false;
    Activity activity = null;

    /**
     * Maps a status code to the string compared against VC_DATA_STATUS_CODE in the view callbacks
     * below; any code outside the three listed throws IllegalStateException.
     */
    private static String describeStatus(final VCStatusCode statusCode) {
        switch (statusCode) {
            case VC_STATUS_CODE_SUCCESS:
                return StringDecoder.decode("");
            case VC_STATUS_CODE_ERROR:
                return StringDecoder.decode("");
            case VC_STATUS_CODE_CANCEL:
                return StringDecoder.decode("");
            default:
                throw new IllegalStateException(StringDecoder.decode("")
                        + statusCode
                        + StringDecoder.decode(""));
        }
    }

    @Override
    public boolean isSupported(int i) {
        return false;
    }

    @Override
    public void show() {
        VidCoin.getInstance().playAdForPlacement(this.activity, this.placement.placementId, -1);
    }

    @Override
    public boolean isReady() {
        // The started flag is checked first, so before load or after destroy this returns false
        // without querying the SDK.
        return this.started && VidCoin.getInstance().videoIsAvailableForPlacement(this.placement.placementId);
    }

    @Override
    public void destroy() {
        if (this.started) {
            VidCoin.getInstance().onStop();
        }

        this.started = false;
        this.activity = null;
    }

    @Override
    public void load() {
        this.started = true;

        VidCoinSettings settings = this.adapter.settings;
        // Passing this as the callback is what routes campaign and view events from the SDK back
        // to this instance.
        VidCoin.getInstance().init(activity, settings.appId, this);
        VidCoin.getInstance().onStart();
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.placement;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public void setExtras(JSONObject jsonObject) {
        this.placement = new VidCoinPlacementSettings(jsonObject);
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        this.callback = callback;
    }

    @Override
    public void setDataListener(AdRequest2 adRequest2) {
        /*
        nothing to do here, setUserInfos in mediation provider
         */
    }

    @Override
    public void setEventListener(AdapterEvents adapterEvents) {
        this.listener = adapterEvents;
    }

    @Override
    public void init() {
        // Checks the host manifest for the permissions, service and activity entries named here;
        // the checker collects each problem and throwIfIssues reports them together at the end.
        ManifestChecker checker = new ManifestChecker(StringDecoder.decode(""), this.activity);
        checker.checkPermission(StringDecoder.decode(""));
        checker.checkPermission(StringDecoder.decode(""));

        checker.checkService(StringDecoder.decode(""));

        HashMap<String, String> attrs = new HashMap<>();
        attrs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        attrs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        checker.checkActivity(StringDecoder.decode(""), attrs);

        HashMap<String, String> metas = new HashMap<>();
        metas.put(StringDecoder.decode(""), StringDecoder.decode(""));
        metas.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        checker.checkActivity(StringDecoder.decode(""), metas);

        HashMap<String, String> attrs2 = new HashMap<>();
        attrs2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        checker.checkActivity(StringDecoder.decode(""), attrs2);
        checker.throwIfIssues();
    }

    /**
     * VidCoinCallBack specific
     */

    public void vidCoinCampaignsUpdate() {
        // Availability is judged through isReady, so an update that arrives before load or after
        // destroy is reported as no-fill.
        if (this.isReady()) {
            if (this.callback != null) {
                this.callback.onAdLoaded();
            }
        } else {
            if (this.callback != null) {
                this.callback.onAdLoadFailed(new AdError2(
                        this,
                        AdError2.ErrorType.NO_FILL,
                        StringDecoder.decode("")
                ));
            }
        }
    }

    public void vidCoinViewWillAppear() {
        if (this.listener != null) {
            this.listener.onAdShown(this);
        }
    }

    public void vidCoinViewDidDisappearWithViewInformation(HashMap<VCData, String> viewInformation) {
        // A missing status gives null, which never equals a described string, so only onAdClosed
        // fires in that case.
        String status = viewInformation.get(VCData.VC_DATA_STATUS_CODE);

        // Only the error status adds a DISPLAY_FAILED error carrying the raw status as its
        // message; onAdClosed follows in every case, including success and cancel.
        if (VidCoinAd.describeStatus(VCStatusCode.VC_STATUS_CODE_ERROR).equals(status) &&
                this.listener != null) {
            AdError2 adError = new AdError2(this, AdError2.ErrorType.DISPLAY_FAILED, status);
            this.listener.onError(this, adError);
        }

        if (this.listener != null) {
            this.listener.onAdClosed(this);
        }
    }

    public void vidCoinDidValidateView(HashMap<VCData, String> viewInformation) {
        String status = viewInformation.get(VCData.VC_DATA_STATUS_CODE);

        // Completion is reported only for the success status; error, cancel or a missing status
        // report nothing here.
        if (VidCoinAd.describeStatus(VCStatusCode.VC_STATUS_CODE_SUCCESS).equals(status) &&
                this.listener != null) {
            this.listener.onVideoCompleted();
        }
    }

}
