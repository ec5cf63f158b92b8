// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;
import java.util.Date;

public final class Avocarrot {
    private Avocarrot() {}

    public static void hasConsent(boolean consent) {}

    public static void setUserBirthday(Date birthday) {}

    public static void setUserGender(Gender gender) {}

    /**
     * A fixed text here; Avocarrot gives its own version.
     */
    public static String sdkVersion() { return "stand-in"; }
}
