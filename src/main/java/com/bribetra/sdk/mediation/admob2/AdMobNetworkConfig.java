/*
 * Parses network-level AdMob settings from JSON: two required booleans plus an optional
 * non-personalized flag and ratio. A missing required key or a JSON type error becomes an
 * SdkWrappedException. The fields are boxed so that optional values can stay null when their keys
 * are absent.
 */
package com.bribetra.sdk.mediation.admob2;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMobNetworkConfig extends NetworkConfig {

	public Boolean designedForFamilies;
	public Boolean childDirected;
	public Boolean nonPersonalized;
	public Float ratio;

	public AdMobNetworkConfig(JSONObject configJSON) throws SdkWrappedException {
		super(configJSON);
		try {
			this.designedForFamilies = configJSON.getBoolean(StringDecoder.decode(""));
			this.childDirected = configJSON.getBoolean(StringDecoder.decode(""));

			// The key is checked first, so an absent flag leaves nonPersonalized null instead of
			// throwing.
			if (configJSON.has(StringDecoder.decode(""))) {
				this.nonPersonalized = configJSON.getBoolean(StringDecoder.decode(""));
			}
			if (configJSON.has(StringDecoder.decode(""))) {
				// The JSON double is narrowed to float, for example 0.5 stays 0.5f.
				this.ratio = (float) configJSON.getDouble(StringDecoder.decode(""));
			}
		} catch (JSONException e) {
			throw new SdkWrappedException(StringDecoder.decode(""), e);
		}
	}

	@Override
	protected String getName() {
		return StringDecoder.decode("");
	}

}
