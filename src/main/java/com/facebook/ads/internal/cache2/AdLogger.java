package com.facebook.ads.internal.cache2;

import java.util.Map;

// Logs the SDK's analytics events; EventManager stores them and hands them to the sender.
public interface AdLogger {
    void sendRaw(String url);

    /**
     * source is the event's priority (cache2 ErrorCode), not an error code of the error package.
     * category is stored as text, and EventCategory.fromString reads it back with unknown names as
     * EVENT.
     */
    void logEventWithSource(String eventType, Map<String, String> params, String category, ErrorCode source);

    void logPixel(String url);

    void logEvent(String eventType, Map<String, String> params);

    void logSilent(String eventType, Map<String, String> params);

    void logVisibility(String eventType, Map<String, String> params);

    void logInteraction(String eventType, Map<String, String> params);

    void logLoad(String eventType, Map<String, String> params);

    void logBackgroundEvent(String eventType, Map<String, String> params);

    void logDiagnostic(String eventType, Map<String, String> params);

    void logStart(String eventType, Map<String, String> params);

    void logComplete(String eventType, Map<String, String> params);

    void logPause(String eventType, Map<String, String> params);

    void logResume(String eventType, Map<String, String> params);

    void logSkip(String eventType, Map<String, String> params);

    void logFailure(String eventType, Map<String, String> params);

    void logQuiet(String eventType, Map<String, String> params);

    void logPlayback(String eventType, Map<String, String> params);

    void logBuffer(String eventType, Map<String, String> params);

    void logMute(String eventType, Map<String, String> params);

    void logFullscreen(String eventType, Map<String, String> params);

    // The ad with this client token was started
    void b(String clientToken);

    // The ad with this client token was dropped: the app it promotes is installed, or not, as the ad asks
    void b(String clientToken, Map<String, String> params);

    // A click on the ad with this client token opened an app store
    void h(String clientToken, Map<String, String> params);

    void onAssetsAccessed(String placementId);

    /**
     * These four take the ad's client token; onAssetsAccessed and logActivityDuration take a
     * placement id.
     */
    void logImpression(String clientToken, Map<String, String> params);

    void logClick(String clientToken, Map<String, String> params);

    void logView(String clientToken, Map<String, String> params);

    void logError(String clientToken, Map<String, String> params);

    void logActivityDuration(String placementId, Map<String, String> params);
}
