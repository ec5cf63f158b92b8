package com.moat.analytics.mobile.ogury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTrackerTest {
    private List<String> play(int playedMs) throws Exception {
        ShadowLog.clear();
        // A 1000 ms clip ready at once: 900 ms of play ends before the clip does, 1100 ms after
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("video");
        player.prepare();
        MediaPlayerTracker tracker = MoatAnalytics.getInstance().createMediaPlayerTracker("partner", player);
        assertTrue(tracker.trackView(Collections.<String, String>emptyMap(), new View(RuntimeEnvironment.getApplication())));
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playedMs));
        tracker.stopTracking();
        List<String> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoatTracker")) {
            // Each log line is a prefix, then ": ", then a JSON event. The text is cut at the
            // first ": ".
            types.add(new JSONObject(item.msg.substring(item.msg.indexOf(": ") + 2)).getString("type"));
        }
        return types;
    }

    @Test
    public void reportsStartQuartilesAndAStopOrACompletion() throws Exception {
        // Tracking on: forced, as the config server is out of reach and its failed fetch would turn it off.
        MoatAnalytics.getInstance().start(true);
        ConfigManager.getInstance().status = ConfigManager.Status2.STOPPED;
        assertEquals(Arrays.asList("AD_EVT_START", "AD_EVT_QUARTILE_1", "AD_EVT_QUARTILE_2", "AD_EVT_QUARTILE_3",
                "AD_EVT_STOPPED"), play(900));
        // Played past its end, the clip reports a pause and a completion instead of a stop.
        assertEquals(Arrays.asList("AD_EVT_START", "AD_EVT_QUARTILE_1", "AD_EVT_QUARTILE_2", "AD_EVT_QUARTILE_3",
                "AD_EVT_PAUSED", "AD_EVT_COMPLETE"), play(1100));
    }
}
