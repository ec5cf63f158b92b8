package com.bribetra.sdk.request.info;

import com.bribetra.sdk.format.Gender2;
import com.bribetra.sdk.format.Occupation;
import com.bribetra.sdk.format.TargetingInfo;

// The user's targeting facts as an ad request sends them.
public final class TargetingData {
    public Gender2 gender;
    public Occupation occupation;
    /**
     * Boxed, so it may be null, which is distinct from a year of 0.
     */
    public Integer birthYear;
    public Double latitude;
    public Double longitude;

    // Where the targeting facts come from: the TargetingInfo the app gave, if any.
    public static final class Source {
        public TargetingInfo targetingInfo;
    }
}
