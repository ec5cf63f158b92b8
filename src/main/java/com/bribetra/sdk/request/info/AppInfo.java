/*
 * Captures the host app's package name, version code and version name from a Context and
 * serializes them as a JSON object. ConsentRequest.buildBody nests that object in its request
 * body, and AppInfoFactory.create sets the package-private fields.
 */
package com.bribetra.sdk.request.info;

import android.content.Context;

import com.bribetra.sdk.util.device.PackageInfoHelper;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {

	String packageName;
	int    versionCode;
	String versionName;

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(StringDecoder.decode(""), this.packageName);
		json.put(StringDecoder.decode(""), this.versionCode);
		json.put(StringDecoder.decode(""), this.versionName);

		return json;
	}

	public final static class AppInfoFactory {
		/**
		 * Needs a non-null Context; both version values come from PackageInfoHelper.
		 */
		public static AppInfo create(Context ctx) {
			AppInfo newInstance = new AppInfo();

			newInstance.packageName = ctx.getPackageName();
			newInstance.versionCode = PackageInfoHelper.getVersionCode(ctx);
			newInstance.versionName = PackageInfoHelper.getVersionName(ctx);

			return newInstance;
		}
	}

}
