/*
 * Sends a consent change. The shared ConsentRequest body is extended with the consent mode value
 * and the vendor id, then posted to the consent update URL. The server's reply is parsed into a
 * ConsentResponse for resultListener, along the same path as the fetch request.
 */
package com.bribetra.sdk.request.consent;

import com.bribetra.sdk.config.single.InvalidFieldException;
import com.bribetra.sdk.exception.format.ParsingException;
import com.bribetra.sdk.manager.userconsent.request.ConsentResponse;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.model.cache.VendorInfo;
import com.bribetra.sdk.util.Endpoints;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateConsentRequest extends ConsentRequest {

	/**
	 * Both this field and vendorInfo must be set before sending; if either is null, buildBody
	 * fails with NullPointerException.
	 */
	public AdDisplayMode consentData;
	public VendorInfo vendorInfo;
	public UpdateConsentListener resultListener = null;

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject body = super.buildBody();

		body.put(StringDecoder.decode(""), this.consentData.value);
		body.put(StringDecoder.decode(""), this.vendorInfo.id);

		return body;
	}

	@Override
	protected final URL getUrl() throws MalformedURLException {
		return Endpoints.getConsentUpdateUrl();
	}

	@Override
	protected final void onResponse(String responsePayload) throws ParsingException {
		// Malformed JSON or an invalid field yields ParsingException. Without a resultListener,
		// the result is parsed and then discarded.
		try {
			JSONObject jPayload = new JSONObject(responsePayload);
			ConsentResponse response = ConsentResponse.parse(jPayload);
			if (this.resultListener != null) {
				this.resultListener.onConsentResult(response);
			}
		} catch (JSONException e) {
			throw new ParsingException(e);
		} catch (InvalidFieldException e) {
			throw new ParsingException(e);
		}
	}

	@Override
	protected final String getEndpoint() {
		return StringDecoder.decode("");
	}

	public interface UpdateConsentListener {
		void onConsentResult(ConsentResponse consentResponse);

	}

}
