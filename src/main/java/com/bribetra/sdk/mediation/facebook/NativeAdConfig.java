package com.bribetra.sdk.mediation.facebook;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import org.json.JSONObject;

// Network configuration of the Facebook native ads: which of the ad's texts make its title and description.
public final class NativeAdConfig extends NetworkConfig {
    public enum Layout {
        ADVERTISER_TITLE,
        HEADLINE_TITLE,
        COMBINED_TITLE,
        COMBINED_DESCRIPTION
    }

    public Layout mode = Layout.ADVERTISER_TITLE;

    public NativeAdConfig(JSONObject config) throws SdkWrappedException {
        super(config);
        // A missing "mode" keeps ADVERTISER_TITLE. The value must match a constant name exactly,
        // case included, or valueOf throws IllegalArgumentException.
        this.mode = Layout.valueOf(config.optString("mode", this.mode.name()));
    }

    @Override
    protected String getName() {
        return FacebookProvider.NAME;
    }
}
