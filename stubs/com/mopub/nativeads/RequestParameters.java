// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

import java.util.EnumSet;

public final class RequestParameters {
    public enum NativeAdAsset { TITLE, CALL_TO_ACTION_TEXT, ICON_IMAGE, MAIN_IMAGE, TEXT, STAR_RATING }

    RequestParameters() {}

    public static final class Builder {
        /**
         * Builder values are dropped here, unlike MoPub.
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) { return this; }

        public Builder keywords(String keywords) { return this; }

        public Builder userDataKeywords(String keywords) { return this; }

        public RequestParameters build() { return new RequestParameters(); }
    }
}
