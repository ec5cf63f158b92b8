/*
 * Parses per-unit JSON into the ad unit ID that banner and interstitial loads pass to the SDK; a
 * missing key becomes a FormattedException.
 */
package com.bribetra.sdk.mediation.admob2;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMobUnitConfig extends AdConfig2 {

	public String adUnitId;

	public AdMobUnitConfig(JSONObject configJSON) throws FormattedException {
		super(configJSON);
		try {
			this.adUnitId = configJSON.getString(StringDecoder.decode(""));
		} catch (JSONException e) {
			throw new FormattedException(StringDecoder.decode(""), e);
		}
	}

	@Override
	protected String getAdapterName() {
		return StringDecoder.decode("");
	}

}
