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
				context.getProvider().getNetworkName(),
				applicationContext
			);
	}

	public final void extraAttribute() {

		this.checker.checkDeclared(StringDecoder.decode(""));
		this.checker.checkDeclared(StringDecoder.decode(""));
		this.checker.checkRegistered(StringDecoder.decode(""));

		HashMap<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));

		this.checker.checkDeclaredWithAttributes(
			StringDecoder.decode(""),
			map
		);
		this.checker.throwIfIssues();
	}
}
