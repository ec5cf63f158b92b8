package com.moat.analytics.mobile.ogury;

import org.json.JSONException;
import org.json.JSONObject;

// The remote on/off config; a missing or unreadable answer leaves tracking off.
final class ConfigResponse {
    private boolean enabled;
    private boolean debugEnabled;
    private int maxBatchSize = 200;
    private int maxRetries = 10;

    ConfigResponse(String json) {
        // With no body, tracking stays off and the limits keep their defaults.
        if (json == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optBoolean gives false for a missing or non-boolean key; optInt keeps the default
            // for a missing or unreadable number.
            enabled = obj.optBoolean("enabled");
            debugEnabled = obj.optBoolean("debug");
            maxBatchSize = obj.optInt("maxBatchSize", maxBatchSize);
            maxRetries = obj.optInt("maxRetries", maxRetries);
        } catch (JSONException e) {
            // Unparseable JSON leaves tracking off and the limits at their defaults.
            enabled = false;
        }
    }

    // ConfigManager runs actions at once in Status2.STOPPED and queues them in Status2.RUNNING.
    int getStatus() {
        return enabled ? ConfigManager.Status2.STOPPED : ConfigManager.Status2.RUNNING;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isDebugEnabled() {
        return debugEnabled;
    }

    int getMaxBatchSize() {
        return maxBatchSize;
    }

    int getMaxRetries() {
        return maxRetries;
    }
}
