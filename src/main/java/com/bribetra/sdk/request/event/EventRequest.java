/*
 * Reports one event to the event URL without reading any reply. buildPayload extends the parent's
 * payload with the event's network id and payload, the session id, the timestamp and an optional
 * duration. sendRequest only classifies the status code.
 */
package com.bribetra.sdk.request.event;

import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.request.DeviceInfoRequest;
import com.bribetra.sdk.util.Endpoints;

import decoder.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRequest extends DeviceInfoRequest {

	/**
	 * Must be non-null when the payload is built, because its fields are read directly.
	 */
	public NetworkConfig event;
	public String        sessionId;
	public Long          timestamp;
	public Long          duration;

	@Override
	protected final JSONObject buildPayload(AdDisplayMode adDisplayMode) throws JSONException {
		JSONObject payload = super.buildPayload(adDisplayMode);

		payload.put(StringDecoder.decode(""), this.event.networkId);
		payload.put(StringDecoder.decode(""), this.event.payload);
		payload.put(StringDecoder.decode(""), this.sessionId);
		payload.put(StringDecoder.decode(""), this.timestamp);

		// Only duration is checked. sessionId and timestamp are put unconditionally, so a null in
		// either removes its key instead of failing.
		if (this.duration != null) {
			payload.put(StringDecoder.decode(""), this.duration);
		}

		return payload;
	}

	@Override
	protected final void sendRequest() throws FormattedException, HttpException, IOException, JSONException {
		HttpURLConnection conn = null;
		try {
			JSONObject jPayload = super.buildDefaultPayload();
			conn = super.openConnection(Endpoints.getEventUrl(), jPayload);

			int responseCode = conn.getResponseCode();
			// A 4xx raises FormattedException and a 5xx raises HttpException; every other status,
			// including 3xx, counts as delivered.
			if (responseCode >= 400 && responseCode < 500) {
				throw new FormattedException(responseCode);
			} else if (responseCode >= 500) {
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
