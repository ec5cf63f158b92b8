/*
 * Counts adapters by network and returns the counts joined into one string. Adapters of one
 * network whose owners' cache settings carry different extras fall into separate groups. Adapters
 * whose owner has no cache settings or empty extras are keyed by network name alone.
 */
package com.bribetra.sdk.util.manifest;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.SdkUtils2;

import strings.StringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediationSummary {
	private List<NativeAdItem> adapters;

	public MediationSummary(List<NativeAdItem> adapter2) {
		this.adapters = adapter2;
	}

	private static Map<String, String> extractParams(NativeAdItem adapter2) {
		AdConfig2 config = adapter2.owner.getCacheSettings();
		if (config == null) {
			return Collections.emptyMap();
		}

		return config.getExtras();
	}

	public final String describe() {
		Map<String, Integer> hashMap = new HashMap<>();

		String mapKey;
		Integer i;
		for (NativeAdItem adapter : this.adapters) {
			if (extractParams(adapter).isEmpty()) {
				mapKey = adapter.network;
			} else {
				mapKey =
						adapter.network + StringDecoder.decode("") + SdkUtils2.joinEntries(
								extractParams(adapter), StringDecoder.decode(""),
								StringDecoder.decode("")) + StringDecoder.decode("");
			}
			// Example: two adapters of one network without extras and one with extras give counts
			// of 2 and 1 under two keys.
			i = hashMap.get(mapKey);
			if (i == null) {
				i = 0;
			}

			hashMap.put(mapKey, i + 1);
		}
		return StringDecoder.decode("") + SdkUtils2
				.joinCounts(hashMap, StringDecoder.decode(""), StringDecoder.decode(""));
	}
}
