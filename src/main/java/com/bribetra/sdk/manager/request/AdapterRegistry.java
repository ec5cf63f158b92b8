/*
 * Builds one map from adapter name to adapter and a parallel map from name to version. Both cover
 * each mediation provider whose adapter object is present and loads without NoClassDefFoundError.
 * getInstance keeps one shared instance. AdRequestManager sends the version map with each request,
 * and getAdapter looks adapters up by the same name.
 */
package com.bribetra.sdk.manager.request;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.util.AdapterUtils;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Liste tous les adapters disponibles.
 */
public class AdapterRegistry {

    private static volatile AdapterRegistry instance;

    /**
     * Keyed by getName; a later adapter with the same name replaces an earlier one in both maps.
     */
    private Map<String, MediationProvider2> adapters = new HashMap<String, MediationProvider2>();

    /**
     * Nom de chaque adapter disponible vers sa version.
     */
    public Map<String, String> adapterInfo = new HashMap<String, String>();

    public AdapterRegistry() {
        Context context = ContextHolder.getContext();
        AdapterUtils.initialize(context);

        // on interroge la liste des adapters et on stocke ceux effectivement compilés / disponibles :
        MediationProvider[] mediationProviders = MediationProvider.all();

        for (MediationProvider provider : mediationProviders) {
            MediationProvider2 adapter = provider.adapter;

            if (adapter != null) {
                // The first put calls getName and getVersion before storing anything. An adapter
                // whose classes fail to load there is left out of both maps.
                try {
                    this.adapterInfo.put(adapter.getName(), adapter.getVersion(context));
                    this.adapters.put(adapter.getName(), adapter);
                } catch (NoClassDefFoundError e) {
                    // classes de l'adapter absentes au runtime : on l'ignore
                    continue;
                }
            }
        }

        // With more than one adapter, one info line is logged per adapter, skipping one name. With
        // one adapter or none, a single warning is logged.
        if (this.adapters.size() > 1) {
            Logger.info(StringDecoder.decode(""));
            for (MediationProvider2 adapter : this.adapters.values()) {
                if (StringDecoder.decode("").equals(adapter.getName())) {
                    continue;
                }

                Logger.info(
                        new StringBuilder(StringDecoder.decode(""))
                                .append(adapter.getName()).append(StringDecoder.decode("")).append(adapter.getVersion(context))
                                .toString()
                );
            }
        } else {
            Logger.warn(StringDecoder.decode(""));
        }
    }

    public static AdapterRegistry getInstance() {
        if (instance == null) {
            synchronized (AdapterRegistry.class) {
                // double-checked locking
                if (instance == null) {
                    instance = new AdapterRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null for unknown names.
     */
    public final synchronized MediationProvider2 getAdapter(String pKey) {
        return this.adapters.get(pKey);
    }
}
