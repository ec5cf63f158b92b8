// Stand-in for the Unity Ads client (com.unity3d.ads): no ad service, only the members this project calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class UnityAds {
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, NO_FILL }

    public enum FinishState { COMPLETED, SKIPPED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL, AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR,
        SHOW_ERROR, INITIALIZE_FAILED, INTERNAL_ERROR, VIDEO_PLAYER_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {}

    /** Every named placement is ready once a game id is given; an empty game id is reported as an error on the main thread. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener) {
        listener = unityListener;
        initialized = !TextUtils.isEmpty(gameId);
        if (!initialized && listener != null) {
            IUnityAdsListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty game id"));
        }
    }

    public static boolean isReady(String placementId) { return getPlacementState(placementId) == PlacementState.READY; }

    public static PlacementState getPlacementState(String placementId) {
        if (!initialized) return PlacementState.NOT_AVAILABLE;
        return TextUtils.isEmpty(placementId) ? PlacementState.NO_FILL : PlacementState.READY;
    }

    /** Starts and finishes (skipped) at once: there is no video to watch. */
    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.SKIPPED);
    }

    /**
     * A fixed text here, not the Unity Ads SDK version.
     */
    public static String getVersion() { return "stand-in"; }
}
