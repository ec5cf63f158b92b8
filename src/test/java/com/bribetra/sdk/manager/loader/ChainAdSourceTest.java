package com.bribetra.sdk.manager.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

// The waterfall of one chain: order, fallback, end of the chain, expiry and the per-network load lock.
@RunWith(RobolectricTestRunner.class)
public class ChainAdSourceTest {
    @Test
    public void movesToTheNextNetworkWhenOneFails() {
        // A fill of false fails the load at once; true fills it at once.
        TestAds.Ad first = new TestAds.Ad(new TestAds.Network("first", true), false);
        TestAds.Ad second = new TestAds.Ad(new TestAds.Network("second", true), true);
        TestAds.Ad third = new TestAds.Ad(new TestAds.Network("third", true), true);
        AdCache chain = TestAds.chain(AdFormat.INTERSTITIAL, first, second, third);
        TestAds.Manager manager = new TestAds.Manager();
        // The last argument is the expiry in milliseconds: 0 here, while the expiry test passes 1.
        ChainAdSource source = TestAds.source(chain, manager, 0);

        source.start();

        // Loading stops at the first fill, so the third network is never loaded.
        assertEquals(Arrays.asList("load first", "load second", "ready"), manager.events);
        assertSame(chain.entries.get(1), source.findEntry(LoadState.LOADED));
        assertEquals(LoadState.NO_FILL, source.getEntryState(chain.entries.get(0)).getState());
        assertEquals(0, third.loads);
        assertTrue(source.isReady());
        source.destroy();
    }

    @Test
    public void reportsTheChainFailedOnceEveryNetworkHasFailed() {
        TestAds.Ad first = new TestAds.Ad(new TestAds.Network("first", true), false);
        // A null fill leaves the second load pending, so the test can see the chain still loading.
        TestAds.Ad second = new TestAds.Ad(new TestAds.Network("second", true), null);
        AdCache chain = TestAds.chain(AdFormat.REWARDED, first, second);
        TestAds.Manager manager = new TestAds.Manager();
        ChainAdSource source = TestAds.source(chain, manager, 0);

        source.start();
        assertTrue(source.isLoading());
        // With a null fill this only counts a load. The failure comes from the next line.
        second.load();
        // A failure with a null error still counts, and it ends the chain since no network is
        // left.
        second.listener.onAdLoadFailed(null);

        assertEquals(Arrays.asList("load first", "load second", "failed"), manager.events);
        assertFalse(source.isReady());
        source.destroy();
    }

    @Test
    public void aLoadedAdThatOutlivesItsTimeIsDroppedAndTheNextLoads() throws Exception {
        TestAds.Ad first = new TestAds.Ad(new TestAds.Network("first", true), true);
        TestAds.Ad second = new TestAds.Ad(new TestAds.Network("second", true), true);
        AdCache chain = TestAds.chain(AdFormat.INTERSTITIAL, first, second);
        TestAds.Manager manager = new TestAds.Manager();
        ChainAdSource source = TestAds.source(chain, manager, 1);

        source.start();
        // The 10 ms sleep lets the 1 ms lifetime pass in real time. Idling the main looper for 500
        // ms then runs the expiry, which drops the first ad and loads the second.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(LoadState.EXPIRED, source.getEntryState(chain.entries.get(0)).getState());
        assertEquals(LoadState.LOADED, source.getEntryState(chain.entries.get(1)).getState());
        assertEquals(Arrays.asList("load first", "ready", "load second", "ready"), manager.events);
        source.destroy();
    }

    @Test
    public void aNetworkWithoutConcurrentLoadsWaitsForTheOtherFormatsLock() throws Exception {
        // One network without concurrent loads serves both formats. The interstitial load stays
        // pending, so it holds the network's lock.
        TestAds.Network shared = new TestAds.Network("shared", false);
        TestAds.Ad interstitial = new TestAds.Ad(shared, null);
        TestAds.Ad rewarded = new TestAds.Ad(shared, true);
        TestAds.Manager interstitialManager = new TestAds.Manager();
        TestAds.Manager rewardedManager = new TestAds.Manager();
        ChainAdSource first = TestAds.source(TestAds.chain(AdFormat.INTERSTITIAL, interstitial), interstitialManager, 0);
        ChainAdSource second = TestAds.source(TestAds.chain(AdFormat.REWARDED, rewarded), rewardedManager, 0);

        first.start();
        second.start();
        // The rewarded load has not begun while the interstitial holds the lock.
        assertEquals(0, rewarded.loads);

        // Answering releases the lock. The rewarded load then runs off the test thread, so the
        // loop polls up to 100 × 20 ms = 2 s.
        interstitial.answer(true);
        for (int i = 0; i < 100 && rewardedManager.events.size() < 2; i++) {
            Thread.sleep(20);
        }

        assertEquals(1, rewarded.loads);
        assertEquals(Arrays.asList("load shared", "ready"), rewardedManager.events);
        // Both are destroyed because the lock registry is a singleton shared with the other tests.
        first.destroy();
        second.destroy();
    }
}
