package com.bribetra.sdk.webview;

// The events the SDK dispatches to the web ad's script, by the name the script receives.
public enum EventType {
    READY("ready"),
    ERROR("error"),
    STATE_CHANGE("stateChange"),
    VIEWABLE_CHANGE("viewableChange"),
    SIZE_CHANGE("sizeChange");

    public final String value;

    EventType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives the script's event name, so a constant can go straight into the dispatched text.
        return this.value;
    }
}
