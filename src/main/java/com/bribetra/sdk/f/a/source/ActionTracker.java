package com.bribetra.sdk.f.a.source;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.util.HashUtil;

import java.net.URL;

// An ad source given inline by the server config: its content is the text itself, identified by its hash.
public class ActionTracker extends AdSource {
    private final String content;

    public ActionTracker(NetworkConfig networkConfig, RequestType sourceType, String content) {
        super(networkConfig, sourceType, false);
        this.content = content;
    }

    @Override
    public final String getId() {
        // The id is the first six characters of the content's SHA-1 hash, so equal content gives
        // equal ids.
        return HashUtil.hash("SHA-1", this.content).substring(0, 6);
    }

    public String getLabel() {
        return this.getName();
    }

    @Override
    public final boolean hasUrl() {
        // There is no URL because the payload is the content itself, so getUrl always returns
        // null.
        return false;
    }

    @Override
    public final URL getUrl() {
        return null;
    }

    @Override
    public final boolean hasPayload() {
        return true;
    }

    @Override
    public final String getPayload() {
        return this.content;
    }
}
