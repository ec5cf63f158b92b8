// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class FlurryAgent {
    private static String sessionId;

    private FlurryAgent() {}

    /** The id of the session that {@link Builder#build} started, or null before it (or without an api key). */
    public static String getSessionId() { return sessionId; }

    /** Sessions last from {@link Builder#build} on: there is nothing to open or close. */
    public static void onStartSession(Context context) {}

    public static void onEndSession(Context context) {}

    public static boolean updateFlurryConsent(FlurryConsent consent) { return consent != null; }

    public static void setAge(int age) {}

    public static void setGender(byte gender) {}

    /**
     * A fixed text here; Flurry gives its release version.
     */
    public static String getReleaseVersion() { return "stand-in"; }

    public static final class Builder {
        private FlurryAgentListener listener;

        public Builder withConsent(FlurryConsent consent) { return this; }

        public Builder withLogEnabled(boolean enabled) { return this; }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) { return this; }

        /** Starts a session when an api key is given and reports it on the main thread. */
        public void build(Context context, String apiKey) {
            if (TextUtils.isEmpty(apiKey)) return;
            if (sessionId == null) sessionId = Long.toString(System.currentTimeMillis());
            FlurryAgentListener l = listener;
            if (l != null) new Handler(Looper.getMainLooper()).post(l::onSessionStarted);
        }
    }
}
