// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static final PersonalInfoManager PERSONAL_INFO_MANAGER = new PersonalInfoManager();

    private MoPub() {}

    public static void disableViewability(ExternalViewabilitySessionManager.ViewabilityVendor vendor) {}

    /** Reports the end of the initialisation on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static PersonalInfoManager getPersonalInformationManager() { return PERSONAL_INFO_MANAGER; }
}
