/*
 * Posts the device-info payload, extended with a token and an optional network id, to the URL from
 * Endpoints.getPostUrl. Only the status code is checked: 4xx throws FormattedException, 5xx throws
 * HttpException, and everything else returns normally. The connection is always disconnected.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.strings.StringDecoder;
import com.bribetra.sdk.util.Endpoints;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPostRequest extends DeviceInfoRequest {

    public NetworkConfig ad;
    public String token;

    @Override
    public final JSONObject buildPayload(AdDisplayMode adDisplayMode) throws JSONException {
        // Device informations
        JSONObject result = super.buildPayload(adDisplayMode);

        // A null token removes the key rather than sending JSON null.
        result.put(StringDecoder.decode(""), this.token);

        if (this.ad != null) {
            // The network id is added only when a network config is set.
            result.put(StringDecoder.decode(""), this.ad.networkId);
        }

        return result;
    }

    @Override
    protected final void sendRequest() throws FormattedException, HttpException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            // Build the request
            String url = Endpoints.getPostUrl();
            // buildDefaultPayload dispatches to this class's buildPayload override, so the token
            // and network id are included.
            JSONObject payload = this.buildDefaultPayload();
            connection = super.openConnection(url, payload);

            // Check return code
            int responseCode = connection.getResponseCode();

            // 2xx and 3xx responses fall through without reading the body.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    && responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new FormattedException(responseCode);
            } else if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new HttpException(StringDecoder.decode("") + responseCode);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final String getEndpoint() {
        return StringDecoder.decode("");
    }
}
