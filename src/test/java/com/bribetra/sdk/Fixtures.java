package com.bribetra.sdk;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.mediation.adapter.AdConfig2;

import java.lang.reflect.Field;
import java.util.HashSet;

// The in-house ad configs of the tests. Their JSON keys are hidden (empty), so no JSON makes one: they are made
// without a constructor and their fields set here.
public final class Fixtures {
    private Fixtures() {
    }

    /**
     * allocateInstance makes the object without running any constructor. Every field keeps its
     * default (null, 0, false) until it is set here.
     */
    private static <T> T allocate(Class<T> type) throws Exception {
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
    }

    // A web ad whose payload is its page.
    public static WebConfig webConfig(String page) throws Exception {
        WebConfig config = allocate(WebConfig.class);
        // trackers is declared on NetworkConfig and is reached by reflection. It gets an empty set
        // because no constructor made one.
        Field trackers = NetworkConfig.class.getDeclaredField("trackers");
        trackers.setAccessible(true);
        trackers.set(config, new HashSet<>());
        config.networkId = "ad-1";
        config.payload = page;
        config.url = "placement-1";
        return config;
    }

    /**
     * Only delay and expiryTime are set. All other fields of the ad stay at their defaults.
     */
    public static AdConfig2 adConfig(long delay) throws Exception {
        AdConfig2 ad = allocate(AdConfig2.class);
        ad.delay = delay;
        ad.expiryTime = 5000L;
        return ad;
    }
}
