package com.bribetra.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.LoopbackServer;
import com.bribetra.sdk.manager.fullscreen.InterstitialCallbacks;
import com.bribetra.sdk.util.Endpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

// The public interstitial facade: its start and load end in a callback; it refuses to show without a loaded ad.
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    /**
     * The list is synchronized because callbacks can arrive from other threads while the loop
     * below reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final BribeTraInterstitialEventListener listener = new BribeTraInterstitialEventListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onError(String code) { events.add("error"); }
    };

    @Test
    public void initializeAndLoadEndInALoadedOrFailedCallback() throws Exception {
        ShadowLog.stream = System.out;
        // The base URL points at a server that answers 500 with no body, so the load can only end
        // in an error.
        LoopbackServer server = new LoopbackServer(500, "").asSetting(Endpoints.BASE_URL);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are a shared singleton. The listener is removed at the end so that later
        // tests do not record into this list.
        InterstitialCallbacks.getInstance().listeners.add(this.listener);

        InterstitialManager.getInstance().initialize(activity);
        InterstitialManager.getInstance().loadInterstitial(activity);
        // Runs up to 200 rounds of 20 ms, about 4 seconds. Each round runs queued main-looper
        // work, then sleeps so background requests can finish.
        for (int i = 0; i < 200 && this.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Collections.singletonList("error"), this.events);
        // show refuses because no ad was loaded.
        assertFalse(InterstitialManager.getInstance().show(activity));
        InterstitialCallbacks.getInstance().listeners.remove(this.listener);
        server.stop();
    }
}
