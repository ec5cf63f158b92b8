package com.bribetra.sdk.manager.click;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;

import java.util.HashMap;
import java.util.Map;

// Which click events of one ad format are reported: those whose placement the server config lists, up to its cap of clicks.
public final class ClickConfig {
    public final AdFormat format;
    private final Map<Placement, Integer> counts = new HashMap<>();

    public ClickConfig(AdFormat format) {
        this.format = format;
    }

    public synchronized boolean isAllowed(UserState state, Placement placement, AdFormat format) {
        // A null config, or a placement in neither list, is refused.
        if (state == null || !(state.primaryPlacements.contains(placement) || state.secondaryPlacements.contains(placement))) {
            return false;
        }
        Integer count = this.counts.get(placement);
        // A null maxClicks means no cap. With a cap of 3, counts 0 to 2 are allowed, so the fourth
        // click is refused.
        return state.maxClicks == null || count == null || count < state.maxClicks;
    }

    /**
     * Counts by placement only; isAllowed never records, so callers record each click separately.
     */
    public synchronized void record(Placement placement, AdFormat format) {
        Integer count = this.counts.get(placement);
        this.counts.put(placement, count == null ? 1 : count + 1);
    }
}
