/*
 * Builds one PublisherAdRequest from optional targeting and the network config. Gender is mapped
 * to AdMob's constants and age to a birthday limit. The family and child-directed flags add an
 * extras bundle and tags. config must be non-null, because both flags are unboxed.
 */
package com.bribetra.sdk.mediation.admob2;

import android.os.Bundle;

import com.bribetra.sdk.format.TargetingInfo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import decoder.StringDecoder;

import java.util.Date;

public final class AdMobRequestBuilder {

	TargetingInfo targeting;
	private AdMobNetworkConfig config;

	public AdMobRequestBuilder(AdMobNetworkConfig config) {
		this.config = config;
	}

	public PublisherAdRequest buildRequest() {
		PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();

		if (targeting != null) {
			if (targeting.gender != null) {
				// Any gender other than MALE or FEMALE is sent as GENDER_UNKNOWN.
				int admobGender = PublisherAdRequest.GENDER_UNKNOWN;
				switch (targeting.gender) {
					case MALE:
						admobGender = PublisherAdRequest.GENDER_MALE;
						break;
					case FEMALE:
						admobGender = PublisherAdRequest.GENDER_FEMALE;
						break;
				}
				requestBuilder.setGender(admobGender);
			}

			if (targeting.age != null) {
				// When an age is set, the birthday sent is the limit date computed by
				// TargetingInfo.
				Date birthdate = targeting.getBirthDateLimit();
				requestBuilder.setBirthday(birthdate);
			}
		}

		// Safe to unbox here because AdMobNetworkConfig fills both required flags from getBoolean.
		if (this.config.designedForFamilies) {
			Bundle extras = new Bundle();
			extras.putBoolean(StringDecoder.decode(""), true);

			// The bundle is keyed by AdMobAdapter's class, so AdMob reads it as extras for its own
			// adapter.
			requestBuilder = requestBuilder
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.setIsDesignedForFamilies(true);
		}

		// Child-directed tagging applies whether or not the family flag is set.
		if (this.config.childDirected) {
			requestBuilder = requestBuilder.tagForChildDirectedTreatment(true);
		}

		return requestBuilder.build();
	}

}
