package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.request.store.config.ConfigStore;
import com.bribetra.sdk.manager.request.store.config.PersistentConfigStore;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;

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
    int requestCount = 0;
    AdvertisingIdManager manager;
    ResponseStore responseStore = null;
    ConfigStore configStore = null;

    public RequestState(AdFormat pAdType, AdvertisingIdManager pAdManager) {
        this(
                pAdType, pAdManager,
                new PersistentConfigStore(StringDecoder.decode("")),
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
            dummyConfig.configVersion = StringDecoder.decode("");
            dummyConfig.eventBatchSize = 200;
            dummyConfig.debugLevel = 0;
            dummyConfig.lowPriority = 1;
            dummyConfig.mediumPriority = 2;
            dummyConfig.highPriority = 3;
            dummyConfig.cacheSizePerFormat.put(AdFormat.INTERSTITIAL, 3);
            dummyConfig.cacheSizePerFormat.put(AdFormat.BANNER, 1);
            dummyConfig.cacheSizePerFormat.put(AdFormat.REWARDED, 3);
            dummyConfig.cacheSizePerFormat.put(AdFormat.NATIVE, 3);
            dummyConfig.requestTimeoutMs = 7000L;
            dummyConfig.disabledNetworks = Collections.emptyList();
            dummyConfig.placements = Arrays.asList(new Placement[]{Placement.DEFAULT});
            dummyConfig.refreshIntervalMs = 60L * 1000L;
            dummyConfig.retryIntervalMs = 60L * 1000L;
            dummyConfig.minRetryIntervalMs = 30L * 1000L;
            dummyConfig.maxRetryIntervalMs = 5L * 60L * 1000L;
            dummyConfig.showDelayMs = 1L * 1000L;
            dummyConfig.clickDelayMs = 1L * 1000L;
            dummyConfig.loadDelayMs = 3L * 1000L;
            dummyConfig.impressionTimeoutMs = 10L * 1000L;
            dummyConfig.expirationMs = -1L;
            dummyConfig.reportErrors = true;
            dummyConfig.reportEvents = true;
            dummyConfig.testMode = true;
            dummyConfig.maxCacheAgeMs = -1L;
            dummyConfig.testMode = false;
            dummyConfig.debugEnabled = false;
            dummyConfig.minCacheSize = 1;
            dummyConfig.maxCacheSize = 3;
            dummyConfig.maxRetries = 3;
            dummyConfig.retryDelays = Arrays.asList(new Integer[]{1, 4, 7});
            dummyConfig.maxConcurrentRequests = 5;
            dummyConfig.excludedNetworks = new ArrayList<>();
            dummyConfig.includedNetworks = new ArrayList<>();
            dummyConfig.prioritizedNetworks = new ArrayList<>();
            dummyConfig.bannerRefreshDelayMs = 3000L;
            dummyConfig.connectTimeoutMs = 3000;
            dummyConfig.readTimeoutMs = 15000;
            dummyConfig.maxRedirects = 10;
            dummyConfig.minDisplayTimeMs = 1000;
            dummyConfig.maxDisplayTimeMs = 4000;
            dummyConfig.maxAdsPerRequest = 1;
        } catch (JSONException e) {
            // ignoré
        } catch (RuntimeException r) {
            // ignoré
        }

        return dummyConfig;
    }
}
