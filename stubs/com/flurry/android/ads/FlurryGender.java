// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

public enum FlurryGender {
    MALE(1), FEMALE(0);

    private final int code;

    FlurryGender(int code) { this.code = code; }

    public int getCode() { return code; }
}
