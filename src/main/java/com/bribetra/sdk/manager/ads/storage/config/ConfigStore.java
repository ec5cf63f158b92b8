package com.bribetra.sdk.manager.ads.storage.config;

import com.bribetra.sdk.f.state.UserState;

// Keeps the server's config between runs.
public interface ConfigStore {
    /**
     * ConfigStoreImpl returns null when nothing is stored or it doesn't parse.
     */
    UserState load();

    void save(UserState state);

    void clear();
}
