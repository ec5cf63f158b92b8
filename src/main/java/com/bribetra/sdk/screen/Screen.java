package com.bribetra.sdk.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.click.ClickConfig;
import com.bribetra.sdk.manager.event.AdManager;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.intent.ActivityGuard;
import com.bribetra.sdk.view2.ClickableDrawableView;
import com.bribetra.sdk.widget.ButtonDrawable;

// A full-screen ad of BribeTraActivity: the ad's view under a close button, following the activity's life.
public abstract class Screen {

    // Told when the ad on a screen may be closed.
    public interface PlacementController {
        void onAdReady(WebConfig webConfig, Boolean ready);
    }

    public Activity activity = null;
    public WebConfig webConfig = null;
    public AdConfig2 ad = null;
    public UserState sdkConfig = null;
    public AdManager manager = null;
    public ActivityGuard adSettings = new ActivityGuard();
    public PlacementController placementController = null;
    public ClickableDrawableView drawableView = null;
    public boolean ready = false;
    public boolean active = true;

    public View createView(Activity activity, Bundle savedInstanceState, WebConfig webConfig, AdConfig2 ad) {
        this.activity = activity;
        this.webConfig = webConfig;
        this.ad = ad;
        this.sdkConfig = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        this.manager = new AdManager(AdvertisingIdManager.getInstance(), new ClickConfig(AdFormat.INTERSTITIAL));
        // Only an activity that implements PlacementController gets told; otherwise this stays
        // null.
        if (activity instanceof PlacementController) {
            this.placementController = (PlacementController) activity;
        }
        // State is restored before the views are built, so createContentView can use it.
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        }
        // The content is added inside the close-button view with the subclass's layout params.
        this.drawableView = this.buildEventData();
        this.drawableView.addView(this.createContentView(), this.createLayoutParams());
        return this.drawableView;
    }

    // The view that holds the ad's view and draws the close button over it.
    protected ClickableDrawableView buildEventData() {
        ClickableDrawableView result = new ClickableDrawableView(this.activity);
        result.drawable = new ButtonDrawable(this.activity);
        // A drawable draws nothing with its default empty bounds. This places it at the top-left
        // at its own size.
        result.drawable.setBounds(0, 0, result.drawable.getIntrinsicWidth(), result.drawable.getIntrinsicHeight());
        // Lets the drawable's invalidations redraw the view that holds it.
        result.drawable.setCallback(result.drawableCallback);
        result.listener = new ClickableDrawableView.Listener() {
            @Override
            public void onClick() {
                Screen.this.close();
            }
        };
        return result;
    }

    protected abstract View createContentView();

    protected abstract ViewGroup.LayoutParams createLayoutParams();

    public void saveState(Bundle savedInstanceState) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void resume() {
    }

    protected void pause() {
    }

    /**
     * Subclasses override pause; this entry point stays fixed.
     */
    public final void onPause() {
        this.pause();
    }

    public void destroy() {
    }

    // Called once the screen closes, before its activity finishes.
    protected void onEnded() {
    }

    public final void close() {
        // onEnded runs before finish, and again on each call. Without createView, activity is null
        // and only onEnded runs.
        this.onEnded();
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
