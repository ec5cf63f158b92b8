package com.appnext.base.database.models;

import org.json.JSONObject;

// One stored operation: what to run, and when.
public class OperationData {

    private final String alarmKey;
    private final String key;
    private final String state;
    private final int interval;
    private final String intervalUnit;
    private final String runMode;
    private final String version;
    private final String type;

    public OperationData(JSONObject json) {
        alarmKey = json.optString("alarm_key");
        key = json.optString("key");
        state = json.optString("state");
        interval = json.optInt("interval");
        intervalUnit = json.optString("interval_unit");
        runMode = json.optString("run_mode");
        version = json.optString("version");
        type = json.optString("type");
    }

    public String getAlarmKey() {
        return alarmKey;
    }

    public String getKey() {
        return key;
    }

    public String getState() {
        return state;
    }

    public int getInterval() {
        return interval;
    }

    public String getIntervalUnit() {
        return intervalUnit;
    }

    public String getRunMode() {
        return runMode;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }
}
