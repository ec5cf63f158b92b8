package com.bribetra.sdk.format;

// The device's advertising id and its limit-ad-tracking choice, with the time it was last read.
public final class AdvertisingInfo {
    public final String advertisingId;
    public final boolean limitedUserTracking;
    public final long refreshTimestamp;

    public AdvertisingInfo(String advertisingId, boolean limitedUserTracking) {
        // Without a given timestamp, the current time is taken as the refresh time.
        this(advertisingId, limitedUserTracking, System.currentTimeMillis());
    }

    public AdvertisingInfo(String advertisingId, boolean limitedUserTracking, long refreshTimestamp) {
        this.advertisingId = advertisingId;
        this.limitedUserTracking = limitedUserTracking;
        this.refreshTimestamp = refreshTimestamp;
    }

    public boolean isValid() {
        // A timestamp of zero or below marks info never refreshed, and such info is not valid.
        return this.advertisingId != null && this.refreshTimestamp > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdvertisingInfo)) {
            return false;
        }
        AdvertisingInfo info = (AdvertisingInfo) other;
        // refreshTimestamp is left out, so the same id and choice read at different times are
        // equal.
        return this.limitedUserTracking == info.limitedUserTracking
                && (this.advertisingId == null ? info.advertisingId == null : this.advertisingId.equals(info.advertisingId));
    }

    @Override
    public int hashCode() {
        // This matches equals: only the id and the tracking flag enter the hash.
        return (this.advertisingId == null ? 0 : this.advertisingId.hashCode()) * 31 + (this.limitedUserTracking ? 1 : 0);
    }
}
