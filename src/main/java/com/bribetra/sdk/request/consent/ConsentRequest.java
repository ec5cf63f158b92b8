/*
 * Sends a consent-related POST built from app, device and session data, and turns the HTTP status
 * into a callback or an exception. sendRequest runs prepareRequest, then buildBody (which
 * subclasses extend), opens the connection through the parent class, and hands a non-empty 200 or
 * 201 body to onResponse, which subclasses override to parse it. For 4xx statuses it may notify
 * the ConsentListener before throwing. onRetry switches to a fallback endpoint when one exists,
 * and otherwise defers to the parent's retry logic.
 */
package com.bribetra.sdk.request.consent;

import com.bribetra.sdk.exception.format.GenericException;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.exception.format.ParsingException;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.request.AdLoadCallbackSource;
import com.bribetra.sdk.request.info.AppInfo;
import com.bribetra.sdk.request.info.DeviceIdentity;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Encryptor;
import com.bribetra.sdk.util.ConnectionStreams;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.Endpoints;

import decoder.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ConsentRequest extends AdLoadCallbackSource {

	/**
	 * Converted into a nested JSON object in the body, so set it before sending.
	 */
	public Map<String, String> extraParams;
	/**
	 * Put under its own key; a null value leaves that key out of the body, because JSONObject.put
	 * removes the mapping for null.
	 */
	public String              deviceToken;
	protected ConsentListener listener = null;

	/**
	 * The message is a decoded prefix followed by the status code, for example the prefix plus
	 * "503".
	 */
	private static void throwHttpError(int responseCode) throws HttpException {
		throw new HttpException(StringDecoder.decode("")
			+ responseCode);
	}

	/**
	 * Construit le Body de la requête.
	 */
	protected JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();

		/*
			Info App
		 */
		new AppInfo.AppInfoFactory();
		AppInfo appInfo = AppInfo.AppInfoFactory.create(ContextHolder.getContext());
		body.put(StringDecoder.decode(""), appInfo.toJson());

		/*
			Device Identity
		 */
		new DeviceIdentity.IdentityFactory();
		DeviceIdentity deviceIdentity = DeviceIdentity.IdentityFactory.create();
		body.put(StringDecoder.decode(""), deviceIdentity.toJson());

		/*
			Session ID
		 */
		SessionManager sessionManager = SessionManager.getInstance();
		// ensureSession runs first so that getSession returns a session whose id can be encrypted
		// into the body.
		sessionManager.ensureSession();
		String sessionId = sessionManager.getSession().id;
		body.put(StringDecoder.decode(""), Encryptor.encrypt(null, sessionId));

		/*
			Extra Params
		 */
		body.put(StringDecoder.decode(""), new JSONObject(this.extraParams));

		/*
			Device Token
		 */
		body.put(StringDecoder.decode(""), this.deviceToken);

		return body;
	}

	/**
	 * Anything thrown here, including from onResponse, propagates to the caller. Once the
	 * connection is open, the finally block disconnects it on every path.
	 */
	@Override
	protected final void sendRequest() throws FormattedException, GenericException, ParsingException, HttpException, IOException, JSONException {
		HttpURLConnection conn = null;
		try {
			this.prepareRequest();

			/*
				Construit le payload
			 */
			JSONObject body = this.buildBody();

			/*
				Execute la requête
			 */
			conn = super.openConnection(this.getUrl().toString(), body);

			/*
				Response Code
			 */
			int responseCode = conn.getResponseCode();

			// If the request is cancelled after the status arrives, the body is not read and no
			// callback or exception follows.
			if (!this.isCancelled()) {
				/*
					Read payload
				 */
				String responsePayload = StreamUtil.readString(ConnectionStreams.getInputStream(conn));

				// Only 200 and 201 count as success; other 2xx and 3xx codes end the call without
				// reaching onResponse.
				if (responseCode == 200 || responseCode == 201) {
					// An empty success body is treated as an error rather than passed to a
					// subclass parser.
					if (responsePayload == null || responsePayload.isEmpty()) {
						throw new GenericException();
					}
					this.onResponse(responsePayload);
				} else if (responseCode >= 500) {
					// Server errors raise HttpException without any listener call.
					throwHttpError(responseCode);
				} else if (responseCode >= 400) {
					JSONObject jsonPayload = null;

					// A body that is not JSON leaves jsonPayload null and takes the unformatted
					// path below.
					try {
						jsonPayload = new JSONObject(responsePayload);
					} catch (JSONException ignored) {/**/}

					// Without a JSON body, a 403 is reported through onForbidden and any other 4xx
					// through HttpException.
					if (jsonPayload == null) {
						if (responseCode != 403) {
							throwHttpError(responseCode);
						} else {
							if (this.listener != null) {
								this.listener.onForbidden();
							}
						}
					} else {
						// On a une erreur formatée
						String erMessage = jsonPayload.optString(StringDecoder.decode(""));
						jsonPayload.optString(StringDecoder.decode(""));

						if (erMessage != null) {
							if (this.listener != null) {
								this.listener.onError(erMessage);
							}
						} else {
							if (responseCode != 403) {
								throwHttpError(responseCode);
							} else {
								if (this.listener != null) {
									this.listener.onForbidden();
								}
							}
						}
					}

					// Reached after any listener callback, so every 4xx that did not already throw
					// HttpException ends here. For example, a 403 calls onForbidden and then
					// throws FormattedException(403).
					throw new FormattedException(responseCode);
				}
			}
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	abstract protected URL getUrl() throws MalformedURLException;

	protected void onResponse(String responsePayload) throws ParsingException {

	}

	public final void setConsentListener(ConsentListener listener) {
		this.listener = listener;
	}

	/**
	 * Errors are only reported here; the consent listener is not told.
	 */
	@Override
	protected final void onError(Throwable throwable) {
		ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
	}

	/**
	 * Whenever a fallback endpoint exists, the request restarts on it without using up an attempt.
	 * Once none remains, retrying follows the parent's rules.
	 */
	@Override
	protected final void onRetry(boolean httpError) {
		if (Endpoints.hasFallback()) {
			Endpoints.useFallback();
			this.attempts--; // on ne compte pas comme un essai
			this.restart();
		} else {
			super.onRetry(httpError);
		}
	}

	/**
	 * Called from the 4xx handling in sendRequest; a null listener skips these calls.
	 */
	public interface ConsentListener {
		void onForbidden();

		void onError(String message);

	}

}
