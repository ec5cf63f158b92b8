package com.moat.analytics.mobile.ogury;

// What happened in the video.
enum MoatAdEventType {
    /**
     * name() is sent as the event type, so renaming a value changes the reported JSON.
     */
    AD_EVT_START,
    AD_EVT_PLAYING,
    AD_EVT_PAUSED,
    AD_EVT_QUARTILE_1,
    AD_EVT_QUARTILE_2,
    AD_EVT_QUARTILE_3,
    AD_EVT_VOLUME_CHANGE,
    AD_EVT_COMPLETE,
    AD_EVT_STOPPED
}
