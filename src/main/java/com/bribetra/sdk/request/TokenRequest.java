/*
 * Sends token in the default payload to Endpoints.token(); a 4xx status throws FormattedException,
 * 5xx throws HttpException, and other codes succeed without reading a body.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.util.Endpoints;

import govyC.ckttx;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequest extends DeviceInfoRequest {

    /**
     * Put unconditionally; with org.json a null token removes the key, so the payload then carries
     * only the default fields.
     */
    public String token = null;

    @Override
    protected final String getEndpoint() {
        return ckttx.yzGGO("");
    }

    @Override
    protected final void sendRequest() throws FormattedException, HttpException, IOException, JSONException {
        HttpURLConnection connection = null;

        try {
            JSONObject payload = buildDefaultPayload();
            connection = openConnection(Endpoints.token(), payload);

            // Only the status code matters; the response body is never read.
            int responseCode = connection.getResponseCode();
            if (responseCode >= 400 && responseCode < 500) { // client error
                throw new FormattedException(responseCode);
            } else if (responseCode >= 500) { // server error
                throw new HttpException(ckttx.yzGGO("") + responseCode);
            }

        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected final JSONObject buildPayload(AdDisplayMode adDisplayMode) throws JSONException {
        JSONObject result = super.buildPayload(adDisplayMode);

        result.put(ckttx.yzGGO(""), token);

        return result;
    }
}
