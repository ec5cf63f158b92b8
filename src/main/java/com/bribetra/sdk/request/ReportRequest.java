/*
 * Posts a report to Endpoints.report() built from the default payload plus placement, network id,
 * extras, consent, tracking flag, creation time and request history. The creation time is captured
 * in the constructor, so it records when the object was built rather than when it was sent.
 * sendRequest turns 4xx into FormattedException and 5xx into HttpException; other codes succeed
 * without reading a body.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.util.CalendarUtil;
import com.bribetra.sdk.util.Endpoints;
import com.bribetra.sdk.util.storage.RequestHistory;

import govyC.ckttx;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportRequest extends DeviceInfoRequest {

    private long startTime; // The time at which the object was instantiated.

    public String placement = null;
    public NetworkConfig format = null;
    public JSONObject extras;
    /**
     * Boxed so it can be null; since it is put unconditionally, org.json removes the key when it
     * is null.
     */
    public Boolean consent2;
    /**
     * Added to the payload only when true.
     */
    public boolean tracking = false;

    public ReportRequest() {
        super();
        this.startTime = CalendarUtil.now().getTime();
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
            connection = openConnection(Endpoints.report(), payload);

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

        // Put unconditionally; a null placement leaves the key absent.
        result.put(ckttx.yzGGO(""), this.placement);
        if (this.format != null) result.put(ckttx.yzGGO(""), this.format.networkId);
        if (this.extras != null) result.put(ckttx.yzGGO(""), this.extras);
        result.put(ckttx.yzGGO(""), this.consent2);
        if (tracking) result.put(ckttx.yzGGO(""), this.tracking);

        result.put(ckttx.yzGGO(""), this.startTime);
        // Request history timestamps for the superclass field primaryAd, the same call AdRequest2
        // makes.
        result.put(ckttx.yzGGO(""), RequestHistory.getInstance().getTimestampsJson(this.primaryAd));

        return result;
    }
}
