// Stand-in for Google Play services (not served by any registry): one activity the device may be in, with a confidence.
package com.google.android.gms.location;

import java.io.Serializable;

public class DetectedActivity implements Serializable {
    final int type;
    final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }
}
