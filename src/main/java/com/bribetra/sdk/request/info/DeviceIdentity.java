/*
 * Bundles a device id with platform and language values into a JSON object that
 * ConsentRequest.buildBody nests in its request body. IdentityFactory.create fills the fields.
 */
package com.bribetra.sdk.request.info;

import com.bribetra.sdk.util.ActivityHelper;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdentity {

	String deviceId;
	String platform;
	String language;

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(StringDecoder.decode(""), this.deviceId);
		json.put(StringDecoder.decode(""), this.platform);
		json.put(StringDecoder.decode(""), this.language);

		return json;
	}

	public final static class IdentityFactory {
		public static DeviceIdentity create() {
			DeviceIdentity newInstance = new DeviceIdentity();

			newInstance.deviceId = ActivityHelper.getDeviceId();
			// Platform and language are decoded constants, so they are the same for every
			// instance.
			newInstance.platform = StringDecoder.decode("");
			newInstance.language = StringDecoder.decode("");

			return newInstance;
		}
	}
}
