/*
 * Reports the load status of each entry in a placement's cache to Endpoints.placementStatus().
 * buildPayload walks placementState.entries, adding each entry key to one array and, at the same
 * index, a status object with the load state code and, for some states, a duration in
 * milliseconds. It then adds the ready flag and sdkConfig's value. placementState, statuses and
 * sdkConfig must all be set before sending; 4xx throws FormattedException and 5xx throws
 * HttpException.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.manager.loader.AdStatus;
import com.bribetra.sdk.manager.loader.LoadState;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.util.Endpoints;

import govyC.ckttx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlacementStatusRequest extends DeviceInfoRequest {

    public AdCache placementState;
    /**
     * Looked up by cache entry key; an entry with no status is reported as IDLE.
     */
    public Map<String, AdStatus> statuses;
    public Placement sdkConfig;

    @Override
    protected final String getEndpoint() {
        return ckttx.yzGGO("");
    }

    @Override
    protected final void sendRequest() throws FormattedException, HttpException, IOException, JSONException {
        HttpURLConnection connection = null;

        try {
            JSONObject payload = buildDefaultPayload();
            connection = openConnection(Endpoints.placementStatus(), payload);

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

        // Taken once so every entry's elapsed time is measured against the same instant.
        long now = System.currentTimeMillis();
        // The two arrays stay parallel: index i of each describes the same cache entry.
        JSONArray keys = new JSONArray();
        JSONArray result_statuses = new JSONArray();

        for (CacheEntry cacheEntry : this.placementState.entries) {
            keys.put(cacheEntry.key);

            JSONObject adStatus = new JSONObject();
            AdStatus status = this.statuses.get(cacheEntry.key);
            LoadState state = LoadState.IDLE;

            if (status != null) {
                state = status.getState();
            }

            adStatus.put(ckttx.yzGGO(""), state.code);

            Long timeMillis = null;

            // Example: LOADING started at 1000 with now at 4000 sends 3000; LOADED started at 1000
            // and finished at 2500 sends 1500; states not listed send no time.
            switch (state) {
                case LOADING:
                case FAILED:
                case TIMEOUT:
                case ERROR:
                    timeMillis = now - status.loadStartedAt;
                    break;

                case EXPIRED:
                    // An expired entry that never started loading reports its configured TTL
                    // instead of an elapsed time.
                    if (status.loadStartedAt == null) {
                        timeMillis = cacheEntry.lifetime.getCacheSettings().getTtlMillis();
                    } else {
                        timeMillis = now - status.loadStartedAt;
                    }
                    break;

                case LOADED:
                    timeMillis = status.loadedAt - status.loadStartedAt;
                    break;
            }

            if (timeMillis != null) {
                adStatus.put(ckttx.yzGGO(""), timeMillis);
            }

            result_statuses.put(adStatus);
        }
        result.put(ckttx.yzGGO(""), keys);
        result.put(ckttx.yzGGO(""), result_statuses);

        // Sent only when true, so a false ready flag is conveyed by omission.
        if (this.placementState.ready) {
            result.put(ckttx.yzGGO(""), this.placementState.ready);
        }

        result.put(ckttx.yzGGO(""), this.sdkConfig.value);

        return result;
    }
}
