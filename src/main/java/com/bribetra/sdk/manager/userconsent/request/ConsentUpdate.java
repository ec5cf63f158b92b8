package com.bribetra.sdk.manager.userconsent.request;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.model.cache.VendorInfo;

import java.util.Map;

// The user's consent choice to send to the consent server.
public final class ConsentUpdate {
    /**
     * Every field may be left null; nothing here checks them.
     */
    public AdDisplayMode consentData;
    public VendorInfo vendorInfo;
    public Map<String, String> extraParams;
    public String deviceToken;
}
