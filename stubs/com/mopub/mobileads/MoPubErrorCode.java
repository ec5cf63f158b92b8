// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, NO_CONNECTION, NETWORK_TIMEOUT, VIDEO_DOWNLOAD_ERROR, MISSING_AD_UNIT_ID
}
