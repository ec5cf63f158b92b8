// Stand-in for the Google Mobile Ads client (com.google.android.gms.ads): no ad service, only the members this project calls.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.Date;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    AdRequest() {}

    public static final class Builder {
        public Builder setGender(int gender) { return this; }
        public Builder setBirthday(Date birthday) { return this; }
        public Builder setIsDesignedForFamilies(boolean designedForFamilies) { return this; }
        public Builder tagForChildDirectedTreatment(boolean childDirected) { return this; }
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }
        /**
         * Every setter is ignored, so the request carries none of these values.
         */
        public AdRequest build() { return new AdRequest(); }
    }
}
