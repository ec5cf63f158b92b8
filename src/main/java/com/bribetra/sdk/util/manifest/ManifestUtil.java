package com.bribetra.sdk.util.manifest;

import com.bribetra.sdk.manager.request.AdWaterfallManager;

// Names a waterfall in the log by its format.
public final class ManifestUtil {
    private ManifestUtil() {
    }

    public static String getLabel(AdWaterfallManager manager) {
        // The label is the key of the manager's ad request, as the request holds it.
        return manager.getAdRequest().key;
    }
}
