package com.bribetra.sdk.manager.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.LongValueException;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdRequestManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.RequestState;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.storage.RequestHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The interstitial controller's show rules: no show within the config's minimum interval after the last one; outside
// it, a show without a loaded chain reports that no ad is available.
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    /**
     * Builds a controller over the shared singletons, but with its own response cache and request
     * manager for the interstitial format. The consent provider is initialized first because its
     * instance is one of the arguments.
     */
    static InterstitialManager controller() {
        AdvertisingIdManager settings = AdvertisingIdManager.getInstance();
        AdapterRegistry registry = AdapterRegistry.getInstance();
        ConsentManagerProvider.initialize();
        return new InterstitialManager(settings, RequestHistory.getInstance(), InterstitialCallbacks.getInstance(), registry,
                new AdResponseCache(AdFormat.INTERSTITIAL), new AdRequestManager(AdFormat.INTERSTITIAL, settings,
                new RequestState(AdFormat.INTERSTITIAL, settings), AdCache.getInstance(), registry),
                LoadLockRegistry.getInstance(), ManagerConfig.forFormat(AdFormat.INTERSTITIAL), AdCache.getInstance(),
                ConsentManagerProvider.getInstance(), ManagerCallback.getInstance());
    }

    /**
     * Returns the AdResult that show() throws, or null when show() returns normally, so each test
     * can compare the refusal's type.
     */
    private static AdResult showError(InterstitialManager controller) {
        try {
            controller.show();
            return null;
        } catch (AdResult e) {
            return e;
        }
    }

    @Test
    public void refusesAShowWithinTheMinimumIntervalElseReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        ActivityHelper.setCurrentActivity(activity);
        UserState config = new UserState();
        config.timestamp = System.currentTimeMillis();
        config.defaultLevel = 3;
        config.config = new com.bribetra.sdk.imageconfig.ImageConfig();
        config.expiresAt = 60000L;
        AdvertisingIdManager.getInstance().update(config);
        // With no history, the first show has no earlier show inside the minimum interval. It can
        // then fail only for the lack of a loaded chain.
        RequestHistory.getInstance().clear2();
        InterstitialManager controller = controller();

        assertTrue(showError(controller) instanceof NoAdAvailableException);

        // Recording one interstitial show puts the last show inside the interval, so the next
        // refusal must change type.
        RequestHistory.getInstance().add("network", AdFormat.INTERSTITIAL, null);
        AdResult refused = showError(controller);
        // The exact class is compared, so a subclass of LongValueException would fail here. A show
        // that succeeded would leave refused null and throw here.
        assertEquals(LongValueException.class, refused.getClass());
    }
}
