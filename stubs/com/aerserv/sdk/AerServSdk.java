// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

import android.app.Activity;
import android.content.Context;

public final class AerServSdk {
    private AerServSdk() {}

    public static void init(Activity activity, String appId) {}

    public static void setGdprConsentFlag(Context context, boolean consent) {}
}
