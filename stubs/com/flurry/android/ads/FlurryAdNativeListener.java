// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
    void onAppExit(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);

    void onCloseFullscreen(FlurryAdNative ad);

    void onCollapsed(FlurryAdNative ad);

    void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode);

    void onExpanded(FlurryAdNative ad);

    void onFetched(FlurryAdNative ad);

    void onImpressionLogged(FlurryAdNative ad);

    void onShowFullscreen(FlurryAdNative ad);
}
