package com.moat.analytics.mobile.ogury;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Base of the trackers: holds the ad's ids and view, and reports each event through ConfigManager's queue.
abstract class BaseTracker {
    private static final String TAG = "MoatTracker";
    static final MoatAdEventType[] quartileEvents = {
            MoatAdEventType.AD_EVT_QUARTILE_1, MoatAdEventType.AD_EVT_QUARTILE_2, MoatAdEventType.AD_EVT_QUARTILE_3};

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Quartile events already sent, so each one goes out at most once per tracker.
     */
    final Map<MoatAdEventType, Integer> firedEvents = new HashMap<>();
    private final String partnerCode;
    private Map<String, String> adIds;
    private View adContainer;
    private Double playerVolume = 1.0;
    private boolean stopped;

    BaseTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    // Starts tracking the ad shown in adContainer; false when this tracker already tracks or has stopped.
    public boolean trackView(Map<String, String> adIds, View adContainer) {
        // A tracker tracks one container, once; after stopTracking it cannot start again.
        if (adContainer == null || this.adContainer != null || stopped) {
            DebugLogger.log(Log.WARN, TAG, this, "trackView refused");
            return false;
        }
        this.adIds = adIds;
        this.adContainer = adContainer;
        // Each accepted trackView also starts a config fetch if the last one is older than its
        // interval.
        ConfigManager.getInstance().refreshIfExpired();
        return true;
    }

    public void stopTracking() {
        stopped = true;
    }

    // The volume that the app set on its player, 0 to 1.
    public void setPlayerVolume(Double volume) {
        playerVolume = volume;
    }

    Double getCurrentVolume() {
        return playerVolume;
    }

    // What is heard: the player volume scaled by the device's media volume.
    double getVolume() {
        if (adContainer == null) {
            return playerVolume;
        }
        AudioManager audio = (AudioManager) adContainer.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: player volume 0.5 with the media stream at 6 of 15 gives 0.2. A maximum of 0 or
        // less gives 0 instead of dividing by zero.
        return max <= 0 ? 0 : playerVolume * audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    boolean isStopped() {
        return stopped;
    }

    static boolean isAtEnd(int position, int duration) {
        // The last 5% counts as the end; at 10000 ms duration, 9500 is at the end.
        return position >= duration * 0.95;
    }

    void handleException(String message, Exception e) {
        DebugLogger.log(Log.ERROR, TAG, this, message);
        MoatException.report(e);
    }

    JSONObject buildEventJson(MoatAdEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("partner", partnerCode);
            json.put("type", event.eventType.name());
            json.put("position", event.position);
            // A NaN volume means none was given, so the volume the app set is sent instead.
            json.put("volume", event.volume.isNaN() ? getCurrentVolume() : event.volume);
            // Null ids are sent as an empty object.
            json.put("ids", new JSONObject(adIds == null ? new HashMap<String, String>() : adIds));
        } catch (JSONException e) {
            MoatException.report(e);
        }
        return json;
    }

    // The event is reported once the remote config turns tracking on.
    void dispatchEvent(MoatAdEvent event) throws MoatException {
        // The JSON is built now, so it holds the position and volume at dispatch, not at the time
        // the queue runs.
        final JSONObject json = buildEventJson(event);
        ConfigManager.getInstance().enqueue(new ConfigManager.PendingAction() {
            @Override
            public void execute() {
                DebugLogger.log(Log.INFO, TAG, BaseTracker.this, json.toString());
            }
        });
    }
}
