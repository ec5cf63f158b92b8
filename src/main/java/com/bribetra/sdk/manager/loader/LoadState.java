package com.bribetra.sdk.manager.loader;

// The load state of one network entry of a chain; a terminal state is not loaded again in that chain.
public enum LoadState {
    /**
     * Codes follow declaration order, so reordering or inserting constants changes them.
     */
    IDLE(false),
    WAITING(false),
    PENDING(false),
    LOADING(false),
    /**
     * LOADED is not terminal, so an expiry can still end it.
     */
    LOADED(false),
    FAILED(true),
    ERROR(true),
    NO_FILL(true),
    TIMEOUT(true),
    EXPIRED(true),
    BLOCKED(true),
    DISABLED(true);

    public final boolean terminal;
    // the state as the server's status report counts it
    public final int code = this.ordinal();

    LoadState(boolean terminal) {
        this.terminal = terminal;
    }
}
