// Stand-in for the InMobi client (com.inmobi): no ad service, only the members this project calls.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private InMobiSdk() {}

    public static void init(Context context, String accountId) {}

    /**
     * A fixed text, not a version number.
     */
    public static String getVersion() { return "stand-in"; }
}
