// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

public interface Campaign {
    String getAppName();

    String getAppDesc();

    String getAdCall();

    String getIconUrl();

    String getImageUrl();
}
