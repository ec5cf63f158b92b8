// Stand-in for Google Play services (not served by any registry): the detected activities carried by an intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult implements Serializable {
    public static final String EXTRA_RESULT = "activity_recognition_result";

    private final ArrayList<DetectedActivity> probableActivities;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        this.probableActivities = new ArrayList<>(probableActivities);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (intent == null) {
            return null;
        }
        Object result = intent.getSerializableExtra(EXTRA_RESULT);
        return result instanceof ActivityRecognitionResult ? (ActivityRecognitionResult) result : null;
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
