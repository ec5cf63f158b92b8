// Stand-in for the Vungle client (com.vungle.warren): no ad service, only the members this project calls.
package com.vungle.warren;

public class AdConfig {
    /**
     * These settings are dropped, unlike the Vungle AdConfig, which keeps them for playback.
     */
    public void setAutoRotate(boolean autoRotate) {}

    public void setMuted(boolean muted) {}

    public void setBackButtonImmediatelyEnabled(boolean enabled) {}
}
