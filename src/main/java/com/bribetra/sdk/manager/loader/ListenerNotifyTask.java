package com.bribetra.sdk.manager.loader;

// Tells a chain loader that a network's load lock was released, so it may load again.
final class ListenerNotifyTask implements Runnable {
    private final LoadLockRegistry registry;
    private final AdSource listener;

    ListenerNotifyTask(LoadLockRegistry registry, AdSource listener) {
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A loader no longer in the registry, as after destroy, is not woken.
        if (this.registry.listeners.contains(this.listener)) {
            this.listener.triggerLoad();
        }
    }
}
