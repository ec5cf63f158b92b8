/*
 * Sends a request to an arbitrary URL, optionally with a Do Not Track header, and only checks that
 * the server did not answer with a 5xx. The response body is ignored.
 */
package com.bribetra.sdk.request.event;

import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.request.AdLoadCallbackSource;

import decoder.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PingRequest extends AdLoadCallbackSource {

	public String url;
	public boolean trackingAllowed = true;

	/**
	 * Sets the attempt limit in the parent class to 5.
	 */
	public PingRequest() {
		this.setMaxAttempts(5);
	}

	@Override
	protected final void sendRequest() throws HttpException, IOException {
		HttpURLConnection conn = null;
		try {
			conn = super.openConnection(new URL(this.url), StringDecoder.decode(""));
			if (!this.trackingAllowed) {
				conn.setRequestProperty("DNT", "1");
			}

			// A 4xx status counts as done, so only server errors throw.
			int responseCode = conn.getResponseCode();
			if (responseCode >= 500) {
				throw new HttpException(StringDecoder.decode("")
					+ responseCode);
			}
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected final String getEndpoint() {
		return StringDecoder.decode("");
	}

}
