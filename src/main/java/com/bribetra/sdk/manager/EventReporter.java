/*
 * Sends two kinds of report for a placement, request info and placement status, each gated by the
 * shared Clock against the manager's cached user state. Both methods record the report type with
 * the Clock whether or not a request went out, so the Clock sees every attempt, not just sent
 * reports.
 */
package com.bribetra.sdk.manager;

import com.bribetra.sdk.manager.loader.AdStatus;
import com.bribetra.sdk.manager.loader.LoadState;
import com.bribetra.sdk.model.ReportType;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.request.PlacementStatusRequest;
import com.bribetra.sdk.request.RequestInfoRequest;
import com.bribetra.sdk.util.Clock;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

	private AdvertisingIdManager advertisingIdManager;
	private ChainContext settings;
	private Clock clock;

	public EventReporter(AdvertisingIdManager advertisingIdManager, ChainContext settings) {
		this.advertisingIdManager = advertisingIdManager;
		this.settings = settings;
		this.clock = Clock.getInstance();
	}

	/**
	 * Builds the request-info report from the settings' format and type, the cache's dirty flag
	 * and the placement, and executes it only when the Clock allows.
	 */
	public final void trackEvent(Placement sdkConfig, AdCache placementState) {
		if (this.clock.shouldReport(this.advertisingIdManager.getCachedInfo(true, true), ReportType.REQUEST_INFO, sdkConfig)) {
			RequestInfoRequest requestInfoRequest = new RequestInfoRequest();
			requestInfoRequest.primaryAd = this.settings.format;
			requestInfoRequest.secondaryAd = this.settings.type;
			requestInfoRequest.consent = placementState.dirty;
			requestInfoRequest.requestInfo = sdkConfig;
			requestInfoRequest.execute();
		}
		// Recorded even when the report was skipped above.
		this.clock.record(ReportType.REQUEST_INFO, sdkConfig);
	}

	/**
	 * Same gating and recording as trackEvent, but the report also carries the cache itself and a
	 * per-ad status map.
	 */
	public final void trackRequest(Placement sdkConfig, AdCache placementState) {
		if (this.clock.shouldReport(this.advertisingIdManager.getCachedInfo(true, true), ReportType.PLACEMENT_STATUS, sdkConfig)) {
			PlacementStatusRequest requestStatusRequest = new PlacementStatusRequest();
			requestStatusRequest.primaryAd = this.settings.format;
			requestStatusRequest.secondaryAd = this.settings.type;
			requestStatusRequest.sdkConfig = sdkConfig;
			requestStatusRequest.placementState = placementState;
			requestStatusRequest.consent = placementState.dirty;

			// Statuses come from the cache's source when it has one; otherwise each cached entry
			// gets a fresh IDLE status under its key, so a later entry with the same key
			// overwrites an earlier one.
			Map<String, AdStatus> statuses;
			if (placementState.source != null) {
				statuses = placementState.source.getStatuses();
			} else {
				statuses = new HashMap<>();
				for (CacheEntry cachedAd : placementState.entries) {
					AdStatus status = new AdStatus(cachedAd);
					status.setState(LoadState.IDLE);
					statuses.put(cachedAd.key, status);
				}
			}

			requestStatusRequest.statuses = statuses;
			requestStatusRequest.execute();
		}
		this.clock.record(ReportType.PLACEMENT_STATUS, sdkConfig);
	}

}
