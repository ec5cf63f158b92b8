/*
 * Runs a permission check and an activity check through a ManifestChecker keyed by the provider's
 * name. It then asks that checker to throw if either check reported an issue.
 */
package com.bribetra.sdk.mediation.adapter;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

public final class AdTracker {
	
	private ManifestChecker tracker = null;
	
	/**
	 * The checker is bound to the provider's name and to the given Android context.
	 */
	public AdTracker(MediationContext context, Context c) {
		this.tracker = new ManifestChecker(context.getProvider().getName(), c);
	}
	
	public void sendEvents() {
		this.tracker.checkPermission(StringDecoder.decode(""));
		this.tracker.checkActivity(StringDecoder.decode(""), null);
		
		this.tracker.throwIfIssues();
	}
	
}
