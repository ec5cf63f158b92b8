package com.bribetra.sdk.request.info.device;

// The factory of DeviceInfo; DeviceInfoRequest.buildPayload fills the DeviceInfo itself.
public final class DeviceInfoBuilder {
}
