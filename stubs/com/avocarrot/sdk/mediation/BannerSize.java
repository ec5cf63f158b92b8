// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.mediation;

public enum BannerSize {
    BANNER_SIZE_320x50, BANNER_SIZE_300x250, BANNER_SIZE_728x90
}
