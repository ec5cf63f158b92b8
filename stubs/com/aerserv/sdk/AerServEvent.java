// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY, AD_LOADED, AD_FAILED, AD_CLICKED, AD_DISMISSED, AD_IMPRESSION, VC_REWARDED
}
