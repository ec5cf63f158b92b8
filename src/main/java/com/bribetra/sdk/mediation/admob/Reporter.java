/*
 * Checks the host app's manifest for entries the ad network needs, and tags findings with the
 * provider's name. extraAttribute checks two permissions, one meta-data entry and one activity
 * with two required attribute values, then lets the checker throw if any issue was recorded.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;

public final class Reporter {

	private ManifestChecker checker = null;

	public Reporter(MediationContext context, Context applicationContext) {

		this.checker =
			new ManifestChecker(
				context.getProvider().getName(),
				applicationContext
			);
	}

	public final void extraAttribute() {

		this.checker.checkPermission(StringDecoder.decode(""));
		this.checker.checkPermission(StringDecoder.decode(""));
		this.checker.checkMetaData(StringDecoder.decode(""));

		HashMap<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));

		this.checker.checkActivity(
			StringDecoder.decode(""),
			map
		);
		// Called last so that every check above runs before the checker can throw.
		this.checker.throwIfIssues();
	}
}
