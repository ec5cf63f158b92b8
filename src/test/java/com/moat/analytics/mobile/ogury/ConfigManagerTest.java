package com.moat.analytics.mobile.ogury;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    // The config server is out of reach here, so the fetch fails and only forceOn turns tracking on.
    @Test
    public void queuesActionsUntilTheConfigSaysActiveThenRunsThem() throws Exception {
        // instance and pendingEvents are static. Both are reset so actions from other tests stay
        // out of the count.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        ConfigManager.pendingEvents.clear();
        final AtomicInteger ran = new AtomicInteger();
        ConfigManager.PendingAction action = new ConfigManager.PendingAction() {
            @Override
            public void execute() {
                ran.incrementAndGet();
            }
        };
        ConfigManager.getInstance().enqueue(action);
        ConfigManager.getInstance().enqueue(action);
        assertEquals(0, ran.get());

        MoatAnalytics.getInstance().start(true);
        // Waits up to 100 × 50 ms = 5 s, idling the main looper so that work queued there runs.
        for (int i = 0; i < 100 && ran.get() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ran.get());
        assertEquals(0, ConfigManager.pendingEvents.size());
        // Once active, an enqueued action runs at once instead of being queued.
        ConfigManager.getInstance().enqueue(action);
        assertEquals(3, ran.get());
    }
}
