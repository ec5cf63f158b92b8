package com.bribetra.sdk.mediation.banner;

import android.view.View;

import com.bribetra.sdk.mediation.MediationContext;

// A banner ad of one network: its view once loaded.
public interface BannerAdapter extends MediationContext {
    View getView();

    void setBannerListener(BannerAdListener listener);
}
