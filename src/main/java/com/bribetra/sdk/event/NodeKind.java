package com.bribetra.sdk.event;

// The kinds of creative node in an ad's XML config.
public final class NodeKind {
    /**
     * These are the values getType returns for each node class. Each must stay distinct.
     */
    public static final int DURATION = 0;
    public static final int SECONDARY = 1;
    public static final int TERTIARY = 2;

    private NodeKind() {
    }
}
