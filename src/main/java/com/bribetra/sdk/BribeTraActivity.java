package com.bribetra.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.screen.ActionScreen;
import com.bribetra.sdk.screen.Screen;
import com.bribetra.sdk.screen.WebPageScreen;
import com.bribetra.sdk.util.AdResourceIndex;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.intent.ActivityGuard;

import org.json.JSONObject;

import strings.StringDecoder;

// The in-house full-screen ad: rebuilds the ad from the intent of BrowserIntentBuilder, shows a video ad on ActionScreen
// and any other on WebPageScreen with the in-house network's settings of the SDK config, and tells the listener that the showing adapter set of clicks, hiding and errors.
public class BribeTraActivity extends Activity implements Screen.PlacementController {
    public interface EventListener {
        void onAdClicked();

        void onAdHidden();

        void onError();
    }

    /**
     * The field is static, so one listener serves every instance. setEventListener replaces it for
     * all of them.
     */
    private static EventListener eventListener = null;

    Screen screen = null;

    public static void setEventListener(EventListener listener) {
        BribeTraActivity.eventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure in this setup, such as a missing extra or bad JSON, goes to the catch,
            // which finishes the activity.
            WebConfig webConfig = new WebConfig(new JSONObject(this.getIntent().getStringExtra(StringDecoder.decode(""))));
            // A config that holds a video resource is shown on ActionScreen, and any other on
            // WebPageScreen.
            this.screen = AdResourceIndex.find(webConfig, RequestType.VIDEO) != null ? new ActionScreen() : new WebPageScreen();
            this.screen.adSettings.referrer = webConfig;
            this.screen.adSettings.clickListener = new ActivityGuard.ClickListener() {
                @Override
                public void onClick(NetworkConfig networkConfig) {
                    if (BribeTraActivity.eventListener != null) {
                        BribeTraActivity.eventListener.onAdClicked();
                    }
                }
            };
            AdConfig2 ad = AdvertisingIdManager.getInstance().getCachedInfo(true, true).mediationConfig;
            this.setContentView(this.screen.createView(this, savedInstanceState, webConfig, ad));
        } catch (Throwable e) {
            ErrorReportingHelper.report("full-screen ad", e);
            // screen is set to null so the lifecycle methods skip it, and onDestroy sends no
            // onAdHidden after onError.
            this.screen = null;
            if (BribeTraActivity.eventListener != null) {
                BribeTraActivity.eventListener.onError();
            }
            this.finish();
        }
    }

    @Override
    public void onAdReady(WebConfig webConfig, Boolean ready) {
        if (this.screen != null) {
            this.screen.setReady(Boolean.TRUE.equals(ready));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the screen reports ready, so the ad cannot be left earlier.
        if (this.screen != null && this.screen.ready) {
            this.screen.close();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.screen != null) {
            this.screen.saveState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.screen != null) {
            this.screen.resume();
        }
    }

    @Override
    protected void onPause() {
        // The screen is paused before super.onPause, the reverse of the order in onResume.
        if (this.screen != null) {
            this.screen.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.screen != null) {
            this.screen.destroy();
            // onAdHidden is sent only when a screen was created, so a failed start reports onError
            // alone.
            if (BribeTraActivity.eventListener != null) {
                BribeTraActivity.eventListener.onAdHidden();
            }
        }
        super.onDestroy();
    }
}
