/*
 * Posts an ad unit event to Endpoints.adUnitEvent(): the default payload plus the ad unit id,
 * placement, network id, mediation id and session id. sendRequest never reads the body; a 4xx
 * status throws FormattedException, 5xx throws HttpException, and any other code counts as
 * success. onError is overridden with an empty body, so failures passed to it have no effect here.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.util.Endpoints;

import govyC.ckttx;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdUnitEventRequest extends DeviceInfoRequest {

    /**
     * Only its networkId is sent, and only when this field is set.
     */
    public NetworkConfig format = null;
    public String adUnitId;
    public String placement;
    public String mediationId;
    public String sessionId;

    @Override
    protected final void onError(Throwable e) {
        // errors are ignored
    }

    @Override
    protected final String getEndpoint() {
        return ckttx.yzGGO("");
    }

    @Override
    protected final void sendRequest() throws FormattedException, HttpException, IOException, JSONException {
        HttpURLConnection connection = null;

        try {
            JSONObject payload = buildDefaultPayload();
            connection = openConnection(Endpoints.adUnitEvent(), payload);

            int responseCode = connection.getResponseCode();

            // Codes below 400 are treated as success without reading the response.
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


        if (this.adUnitId != null) result.put(ckttx.yzGGO(""), this.adUnitId);
        // Put even when null; org.json's put removes the key for a null value, so a null placement
        // is simply absent.
        result.put(ckttx.yzGGO(""), this.placement);
        if (this.format != null) result.put(ckttx.yzGGO(""), this.format.networkId);
        if (this.mediationId != null) result.put(ckttx.yzGGO(""), this.mediationId);
        // An empty session id is treated like null and left out of the payload.
        if (this.sessionId != null && this.sessionId.length() != 0) {
            result.put(ckttx.yzGGO(""), this.sessionId);
        }

        return result;
    }

}
