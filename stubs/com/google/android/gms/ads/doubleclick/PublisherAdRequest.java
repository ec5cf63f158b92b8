// Stand-in for the Google Mobile Ads client (com.google.android.gms.ads): no ad service, only the members this project calls.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;
import java.util.Date;

public final class PublisherAdRequest {
    public static final int GENDER_UNKNOWN = AdRequest.GENDER_UNKNOWN;
    public static final int GENDER_MALE = AdRequest.GENDER_MALE;
    public static final int GENDER_FEMALE = AdRequest.GENDER_FEMALE;

    PublisherAdRequest() {}

    public static final class Builder {
        public Builder setGender(int gender) { return this; }
        public Builder setBirthday(Date birthday) { return this; }
        public Builder setIsDesignedForFamilies(boolean designedForFamilies) { return this; }
        public Builder tagForChildDirectedTreatment(boolean childDirected) { return this; }
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }
        /**
         * Setters are ignored; the built request keeps none.
         */
        public PublisherAdRequest build() { return new PublisherAdRequest(); }
    }
}
