package com.bribetra.sdk.request.info;

// The device facts a server request sends; the identifiers are encrypted.
public final class DeviceInfo {
    public String androidId;
    public String advertisingId;
    public boolean limitAdTracking;
    public String storedIdentifier;
    public int sdkVersion;
    public String osVersion;
    public String primaryId;
    public String primaryValueHash;
    public String secondaryId;
    public String secondaryValueHash;
    public int screenWidth;
    public int screenHeight;
    public int dpi;
    public float density;
    /**
     * Boxed, so these may be null, unlike the int fields, which default to 0.
     */
    public Integer networkType;
    public Integer networkSubtype;
    public String networkOperator;
    public String networkOperatorName;
    public String country;
    public String language;
    public String manufacturer;
    public String model;
    public String product;
    public String cpuAbi;
}
