/*
 * Turns Google ad callbacks into mediation load events for one adapter. A successful load becomes
 * onAdLoaded, and an integer error code becomes a typed AdError2 passed to onAdLoadFailed. With no
 * listener set, each event is dropped.
 */
package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;

/**
 * Wrapper for AdListener events
 */
public final class EventTracker {

	MediationContext context = null;
	AdListener2 listener = null;

	public EventTracker(MediationContext context) {

		this.context = context;
	}

	public final void onLoaded() {

		if (this.listener != null) {

			this.listener.onAdLoaded();
		}
	}

	public final void onErrorCode(int errorCode) {

		if (this.listener != null) {

			AdError2.ErrorType et = AdError2.ErrorType.INTERNAL_ERROR;

			// Codes other than the four known ones keep the INTERNAL_ERROR default. The raw code
			// is also kept as the message text, so a no-fill arrives as type NO_FILL with the
			// code's digits as its message.
			switch (errorCode) {

			case com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR:
				et = AdError2.ErrorType.INTERNAL_ERROR;
				break;
			case com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST:
				et = AdError2.ErrorType.INVALID_REQUEST;
				break;
			case com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR:
				et = AdError2.ErrorType.NETWORK_ERROR;
				break;
			case com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL:
				et = AdError2.ErrorType.NO_FILL;
				break;
			}

			this.onError(
				new AdError2(
					this.context,
					et,
					Integer.toString(errorCode)
				)
			);
		}
	}

	public final void onError(AdError2 e) {

		if (this.listener != null) {

			this.listener.onAdLoadFailed(e);
		}
	}
}
