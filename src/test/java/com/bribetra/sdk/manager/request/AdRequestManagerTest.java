package com.bribetra.sdk.manager.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.request.AdRequest2;
import com.bribetra.sdk.util.ContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The chain request's fallback: after the retry limit of server errors, the default config is installed and a
// fallback chain goes to the listener. (The request's own payload fails with the hidden strings, so the server errors
// are handed to the request's error listener directly.)
@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {
    @Test
    public void fallsBackToTheDefaultConfigWhenTheServerFails() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        AdvertisingIdManager settings = AdvertisingIdManager.getInstance();
        // The reset clears any config cached by earlier tests, so the fallback read below can only
        // come from the failure path.
        settings.reset();
        AdRequestManager manager = new AdRequestManager(AdFormat.REWARDED, settings,
                new RequestState(AdFormat.REWARDED, settings), com.bribetra.sdk.manager.request.AdCache.getInstance(), AdapterRegistry.getInstance());
        final List<AdCache> chains = new ArrayList<>();
        manager.setListener(new ManagerDispatcher.Listener() {
            public void onAdResponse(AdCache chain) { chains.add(chain); }
            public void onResult(boolean retry, AdResult result) { }
        });
        // timeoutCallback is the request's error listener, reached by reflection. Each onSuccess
        // on it counts as one server failure.
        Field field = AdRequestManager.class.getDeclaredField("timeoutCallback");
        field.setAccessible(true);
        AdRequest2.RequestListener serverFailed = (AdRequest2.RequestListener) field.get(manager);

        // Two failures stay under the retry limit, so no chain reaches the listener yet.
        serverFailed.onSuccess(new AdRequest2());
        serverFailed.onSuccess(new AdRequest2());
        assertTrue(chains.isEmpty());
        // The third failure hits the limit. The default config is installed, and one ready, empty
        // chain goes to the listener.
        serverFailed.onSuccess(new AdRequest2());

        assertEquals(1, chains.size());
        assertTrue(chains.get(0).ready);
        assertTrue(chains.get(0).entries.isEmpty());
        UserState fallback = settings.getCachedInfo(true, true);
        assertNotNull(fallback);
        assertTrue(fallback.ready);
        // A maxLevel of 5 identifies the default config, not the reset state.
        assertEquals(5, fallback.maxLevel);
    }
}
