/*
 * Fetches stored consent, optionally for one user. The body from ConsentRequest gains the user id
 * when it is set, and the request goes to the consent fetch URL. A successful payload is parsed
 * into a ConsentResponse and passed to resultListener.
 */
package com.bribetra.sdk.request.consent;

import com.bribetra.sdk.exception.format.ParsingException;
import com.bribetra.sdk.config.single.InvalidFieldException;
import com.bribetra.sdk.manager.userconsent.request.ConsentResponse;
import com.bribetra.sdk.util.Endpoints;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetConsentRequest extends ConsentRequest {

	public Long               userId;
	public FetchConsentListener resultListener = null;

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject body = super.buildBody();

		// A null userId leaves the key out of the body.
		if (this.userId != null) {
			body.put(StringDecoder.decode(""), this.userId);
		}

		return body;
	}

	@Override
	protected final URL getUrl() throws MalformedURLException {
		return Endpoints.getConsentFetchUrl();
	}

	@Override
	protected final void onResponse(String responsePayload) throws ParsingException {
		// Both JSON failures and field-validation failures become ParsingException, which
		// sendRequest passes on to its caller. With no resultListener, the parsed response is
		// dropped.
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

	public interface FetchConsentListener {
		void onConsentResult(ConsentResponse consentResponse);

	}

}
