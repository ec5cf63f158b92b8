package com.bribetra.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// Readies an intent to be started from a context: outside an activity it needs a task of its own.
public final class IntentDispatcher {
    private final Context context;

    public IntentDispatcher(Context context) {
        this.context = context;
    }

    public void prepare(Intent intent) {
        // An activity starts the intent in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
