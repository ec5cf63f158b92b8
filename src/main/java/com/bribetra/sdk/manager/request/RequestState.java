/*
 * Groups the state that requests for one ad format share: the format, a retry limit set to 3, a
 * request counter, the advertising id manager, a response store and a config store.
 * AdRequestManager reads and changes these package-private fields directly. It increments the
 * counter in its success callback and resets it on cancel. createDefaultConfig supplies the
 * last-resort user configuration for the fallback path when neither the manager nor the config
 * store has one.
 */
package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.ads.storage.config.ConfigStore;
import com.bribetra.sdk.manager.ads.storage.config.ConfigStoreImpl;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Informations globales à toutes les requêtes d'un type de pub.
 */
public final class RequestState {
    AdFormat adType;
    int retryLimit;
    /**
     * Starts at 0; compared with retryLimit only for requests whose consent flag is not TRUE.
     */
    int requestCount = 0;
    AdvertisingIdManager manager;
    ResponseStore responseStore = null;
    ConfigStore configStore = null;

    public RequestState(AdFormat pAdType, AdvertisingIdManager pAdManager) {
        // The public constructor creates its own config store and a response cache bound to this
        // format, each with a fixed name.
        this(
                pAdType, pAdManager,
                new ConfigStoreImpl(StringDecoder.decode("")),
                new AdResponseCache(pAdType, StringDecoder.decode(""))
        );
    }

    private RequestState(AdFormat pAdType, AdvertisingIdManager pAdManager, ConfigStore pConfigStore,
                         ResponseStore pResponseStore) {
        this.adType = pAdType;
        this.retryLimit = 3;
        this.manager = pAdManager;
        this.responseStore = pResponseStore;
        this.configStore = pConfigStore;
    }

    /**
     * @return une config par défaut, au cas où ...
     */
    static UserState createDefaultConfig() {
        UserState dummyConfig = new UserState();

        try {
            // These parameters form the only mediation item, so fallback responses keep at most
            // the entries under that key.
            JSONObject defaultParams = new JSONObject();
            defaultParams.put(StringDecoder.decode(""), 900);
            defaultParams.put(StringDecoder.decode(""), new JSONObject());
            defaultParams.put(StringDecoder.decode(""), new JSONObject());
            defaultParams.put(StringDecoder.decode(""), true);
            defaultParams.put(StringDecoder.decode(""), 10);
            defaultParams.put(StringDecoder.decode(""), 1.0);
            defaultParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            defaultParams.put(StringDecoder.decode(""), false);
            dummyConfig.mediationItems.put(StringDecoder.decode(""), defaultParams);
            dummyConfig.timestamp = System.currentTimeMillis();
            dummyConfig.token = StringDecoder.decode("");
            dummyConfig.mode = 200;
            dummyConfig.flags = 0;
            dummyConfig.impressionCap = 1;
            dummyConfig.clickCap = 2;
            dummyConfig.defaultLevel = 3;
            // Interstitial, rewarded and native get level 3, the same as defaultLevel; banner gets
            // 1.
            dummyConfig.levelsByType.put(AdFormat.INTERSTITIAL, 3);
            dummyConfig.levelsByType.put(AdFormat.BANNER, 1);
            dummyConfig.levelsByType.put(AdFormat.REWARDED, 3);
            dummyConfig.levelsByType.put(AdFormat.NATIVE, 3);
            dummyConfig.lastShown = 7000L;
            // emptyList is immutable and Arrays.asList is fixed-size, so adding to either
            // placement list throws; the id lists further down are growable ArrayLists.
            dummyConfig.secondaryPlacements = Collections.emptyList();
            dummyConfig.primaryPlacements = Arrays.asList(new Placement[]{Placement.DEFAULT});
            // Durations are written as products; for example, 60L * 1000L is 60000 and 5L * 60L *
            // 1000L is 300000.
            dummyConfig.firstSeenAt = 60L * 1000L;
            dummyConfig.lastSeenAt = 60L * 1000L;
            dummyConfig.nextRequestAt = 30L * 1000L;
            dummyConfig.lastAdAt = 5L * 60L * 1000L;
            dummyConfig.lastClickAt = 1L * 1000L;
            dummyConfig.lastDismissAt = 1L * 1000L;
            dummyConfig.lastFailAt = 3L * 1000L;
            dummyConfig.cooldownUntil = 10L * 1000L;
            dummyConfig.expiresAt = -1L;
            dummyConfig.bannerAllowed = true;
            dummyConfig.videoAllowed = true;
            dummyConfig.blocked = true;
            dummyConfig.lockUntil = -1L;
            dummyConfig.verified = false;
            dummyConfig.debugMode = false;
            dummyConfig.viewCount = 1;
            dummyConfig.clickCount = 3;
            dummyConfig.failCount = 3;
            dummyConfig.typeIds = Arrays.asList(new Integer[]{1, 4, 7});
            dummyConfig.maxLevel = 5;
            dummyConfig.bannedIds = new ArrayList<>();
            dummyConfig.allowedIds = new ArrayList<>();
            dummyConfig.excludedIds = new ArrayList<>();
            dummyConfig.serverTime = 3000L;
            dummyConfig.maxViews = 3000;
            dummyConfig.maxClicks = 15000;
            dummyConfig.priority = 10;
            dummyConfig.minInterval = 1000;
            dummyConfig.maxTotal = 4000;
            dummyConfig.revision = 1;
            dummyConfig.config = new ImageConfig();
        } catch (JSONException e) {
            // ignoré
        } catch (RuntimeException r) {
            // ignoré
        }

        return dummyConfig;
    }
}
