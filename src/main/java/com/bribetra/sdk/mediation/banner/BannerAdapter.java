package com.bribetra.sdk.mediation.banner;

import android.view.View;

import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.mediation.MediationContext;

// A banner ad of one network: its size in pixels and its view.
public interface BannerAdapter extends MediationContext {
    void setBannerListener(BannerAdListener listener);

    AdSize2 getAdSize() throws UnsupportedSizeException;

    View getView();
}
