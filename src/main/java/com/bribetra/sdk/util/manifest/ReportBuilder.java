/*
 * Builds a one-string report from the ad format's key, the text MediationDescriber returns for the
 * mediation context, and that context's cache-settings extras joined as entries.
 */
package com.bribetra.sdk.util.manifest;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.SdkUtils2;

import strings.StringDecoder;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public final class ReportBuilder {
	private AdFormat appInfo = null;
	private MediationContext mediation = null;

	public ReportBuilder(AdFormat adUnitManifest, MediationContext mediationContext) {
		this.appInfo = adUnitManifest;
		this.mediation = mediationContext;
	}

	public final String build() {
		StringBuilder sb = new StringBuilder();
		String mediationSummary = MediationDescriber.describe(this.mediation);
		sb.append(String.format(Locale.US, StringDecoder.decode(""), this.appInfo.key,
				mediationSummary));
		sb.append(StringDecoder.decode(""));

		AdConfig2 params = this.mediation.getCacheSettings();

		Map<String, String> map;
		// Missing cache settings yield an empty map, so the report simply ends after the
		// separator; mediation itself must be non-null.
		if (params == null) {
			map = Collections.emptyMap();
		} else {
			map = params.getExtras();
		}

		sb.append(SdkUtils2
				.joinEntries(map, StringDecoder.decode(""),
						StringDecoder.decode("")));
		return sb.toString();
	}
}
