/*
 * Video ad config that adds no fields to NetworkConfig and only reports VIDEO as its ad type.
 */
package com.bribetra.sdk.data;

import com.bribetra.sdk.data.type.AdType;
import com.bribetra.sdk.error.FormattedException;

import org.json.JSONObject;

/**
 * Defines the VIDEO ad data.
 */
public final class VideoConfig extends NetworkConfig {

    public VideoConfig(JSONObject json) throws FormattedException {
        super(json);
    }

    @Override
    public AdType getAdType() {
        return AdType.VIDEO;
    }

}
