// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { this.loadListener = listener; }

    /**
     * The listener is ignored here, whereas AppLovin's view reports clicks to it.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {}

    public void setAutoDestroy(boolean autoDestroy) {}

    public void loadNextAd() { sdk.getAdService().loadNextAd(size, loadListener); }

    public void destroy() { loadListener = null; }
}
