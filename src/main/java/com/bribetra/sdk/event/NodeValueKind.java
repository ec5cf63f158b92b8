package com.bribetra.sdk.event;

// How a media file of a creative is delivered.
public enum NodeValueKind {
    DEFAULT("progressive"),
    STREAMING("streaming");

    public final String key;

    NodeValueKind(String key) {
        this.key = key;
    }

    public static NodeValueKind parse(String key) {
        for (NodeValueKind kind : values()) {
            if (kind.key.equals(key)) {
                return kind;
            }
        }
        // Unlike the other lookups, an unknown or null key throws, with the key as the message.
        throw new IllegalArgumentException(key);
    }
}
