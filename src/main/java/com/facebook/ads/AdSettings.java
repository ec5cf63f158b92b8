package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.settings.AdInternalSettings;

// Settings of the app that shows ads: test mode, test ad type, child-directed treatment, integration error mode.
public class AdSettings {
    public enum TestAdType {
        DEFAULT("DEFAULT");

        private final String adTypeString;

        TestAdType(String adTypeString) {
            this.adTypeString = adTypeString;
        }

        public String getAdTypeString() {
            return adTypeString;
        }
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE,
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    /**
     * Nothing in this class changes it, so it stays DEFAULT, the only type.
     */
    private static TestAdType testAdType = TestAdType.DEFAULT;
    /**
     * Nothing in this class sets it, so it reads false.
     */
    private static boolean childDirected;

    public static boolean isTestMode(Context context) {
        // Read from the internal settings on each call, not kept here.
        return AdInternalSettings.isTestMode(context);
    }

    public static boolean isChildDirected() {
        return childDirected;
    }

    public static TestAdType getTestAdType() {
        return testAdType;
    }
}
