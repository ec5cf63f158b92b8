package com.bribetra.sdk.manager.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ActivityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The rewarded waterfall: without a chain from the server, a load ends in the listener's error and a show in its
// show error.
@RunWith(RobolectricTestRunner.class)
public class RewardedMediationManagerTest {
    /**
     * Synchronized because await() reads the size while the dispatcher may add from another
     * thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && this.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadAndShowReachTheRewardedCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        ActivityHelper.setCurrentActivity(activity);
        // This replaces the singleton dispatcher's single listener, so only this test's listener
        // hears the events.
        RewardedEventDispatcher.getInstance().listener = new BribeTraRewardedEventListener() {
            public void onAdFetched() { events.add("fetched"); }
            public void onAdShown() { events.add("shown"); }
            public void onVideoCompleted() { events.add("completed"); }
            public void onRewardReceived() { events.add("reward"); }
            public void onAdClosed() { events.add("closed"); }
            public void onShowError(String code) { events.add("show error"); }
            public void onError(String code) { events.add("error"); }
        };
        RewardedMediationManager manager = RewardedMediationManager.getInstance();

        try {
            // load() may throw while loading starts. The throw is ignored because the outcome
            // arrives as the listener's error.
            manager.load(true, false);
        } catch (AdResult notYet) {
            // loading has started
        }
        // Waits for the load's error before trying a show.
        this.await(1);
        boolean shown = true;
        try {
            // With no chain loaded, show() throws, and the listener's show error is expected as
            // well.
            manager.show();
        } catch (AdResult refused) {
            shown = false;
        }
        this.await(2);

        assertFalse(shown);
        // The order matters: the load error comes before the show error, and no fetched or shown
        // event appears.
        assertEquals(Arrays.asList("error", "show error"), this.events);
    }
}
