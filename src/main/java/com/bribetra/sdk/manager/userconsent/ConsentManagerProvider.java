package com.bribetra.sdk.manager.userconsent;

// The SDK's one ConsentManager, created by initialize.
public final class ConsentManagerProvider {
    private static ConsentManager instance = null;

    private ConsentManagerProvider() {
    }

    /**
     * Repeated calls keep the first instance.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new ConsentManager();
        }
    }

    /**
     * Null until initialize has run.
     */
    public static synchronized ConsentManager getInstance() {
        return instance;
    }
}
