package com.bribetra.sdk.manager.advertising;

import android.content.Context;

import com.bribetra.sdk.format.AdvertisingInfo;

// Reads the device's advertising id; off the main thread.
interface InfoProvider {
    /**
     * May block or throw; SessionManager calls it in a background task and catches everything.
     */
    AdvertisingInfo getInfo(Context context) throws Exception;
}
