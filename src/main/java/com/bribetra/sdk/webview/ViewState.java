package com.bribetra.sdk.webview;

import java.util.Locale;

// The state of the web ad's view that its script reads: shown as usual, or hidden.
public enum ViewState {
    DEFAULT,
    HIDDEN;

    @Override
    public String toString() {
        // Locale.US keeps the lowercase names fixed whatever the device locale.
        return this.name().toLowerCase(Locale.US);
    }
}
