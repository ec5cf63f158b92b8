package com.facebook.ads.internal.view;

import android.content.Context;

// What the card views of a native ad's carousel are made in: the app's context.
public class AdContext {
    private final Context context;

    public AdContext(Context context) {
        // Keeps the given context for making card views.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
