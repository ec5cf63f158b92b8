package com.bribetra.sdk.mediation;

import com.bribetra.sdk.error.AdException;

import org.json.JSONObject;

// One ad of one network in the mediation chain: configured from its chain entry, loaded, then shown or rendered.
public interface MediationContext {
    MediationProvider2 getProvider();

    AdConfig2 getCacheSettings();

    void init();

    /**
     * Takes the chain entry's config; the adapters throw when it is null, so call this before
     * load.
     */
    void setExtras(JSONObject extras) throws AdException;

    void setDataListener(AdRequest2 listener);

    void setLoadListener(AdListener2 listener);

    boolean isSupported(int type);

    void load() throws AdException;

    boolean isReady();

    void destroy();
}
