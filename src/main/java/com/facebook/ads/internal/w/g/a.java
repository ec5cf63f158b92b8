package com.facebook.ads.internal.w.g;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.concurrent.Executor;

// Logs each ad response in a debug build, off the caller's thread.
public class a {
    public static void a(Context context, Executor executor, final com.facebook.ads.internal.m.c response) {
        // Outside a debug build nothing runs, and the executor is not used.
        if (!AdInternalSettings.isDebugBuild()) {
            return;
        }
        // The response is read when the task runs, so the log shows its values at that later time.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("AdResponse", "request " + response.b() + ": " + response.d() + " ad(s), placement type " + response.a().b());
            }
        });
    }
}
