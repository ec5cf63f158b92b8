package com.bribetra.sdk.util;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.f.a.source.RequestType;

import java.util.ArrayList;
import java.util.List;

// Finds an in-house ad's sources (its video, its web files) by the type of content they hold.
public final class AdResourceIndex {
    private AdResourceIndex() {
    }

    /**
     * First source of the type in getAllTrackers order; null when none matches.
     */
    public static AdSource find(NetworkConfig ad, RequestType type) {
        for (AdSource source : ad.getAllTrackers()) {
            if (source.state == type) {
                return source;
            }
        }
        return null;
    }

    public static List<AdSource> listSources(NetworkConfig ad, RequestType type, boolean enabled) {
        List<AdSource> result = new ArrayList<>();
        for (AdSource source : ad.getAllTrackers()) {
            // Keeps only sources whose enabled flag equals the one asked for; an empty list, never
            // null, when none match.
            if (source.state == type && source.enabled == enabled) {
                result.add(source);
            }
        }
        return result;
    }
}
