/*
 * Builds an ad-load request, sends it and hands the parsed reply to optional listener fields that
 * the caller sets before sending. sendRequest touches the session and prepares the request, then
 * posts the JSON from buildDefaultPayload to Endpoints.ad(). It routes the reply by status code:
 * server errors notify the error listener and throw, a 200 body is parsed into user info and an
 * AdCache, and 4xx bodies go to handleErrorResponse. buildPayload adds placement, native options,
 * extras, installed packages, ad units, screen size and request history to the superclass payload.
 * When the display mode is enabled it also adds targeting and last-known location. Sensitive parts
 * are encrypted with Encryptor, keyed by the user state from getAd.
 */
package com.bribetra.sdk.request;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.GenericException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.exception.format.ParsingException;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.request.AdCache.CacheEntry;
import com.bribetra.sdk.request.info.LocationData;
import com.bribetra.sdk.request.info.TargetingData;
import com.bribetra.sdk.f.state.PrivacyPurpose;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.device.DisplayUtil;
import com.bribetra.sdk.util.Encryptor;
import com.bribetra.sdk.util.Endpoints;
import com.bribetra.sdk.util.device.LocationUtil;
import com.bribetra.sdk.util.ConnectionStreams;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.device.NetworkUtils;
import com.bribetra.sdk.util.storage.RequestHistory;

import govyC.ckttx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Represents a request to load ads.</p>
 */
public final class AdRequest2 extends DeviceInfoRequest {

    /**
     * Obtained from SessionManager.getInstance() in the constructor and touched at the start of
     * every sendRequest call.
     */
    private SessionManager sessionManager = null;

    /**
     * Added to the payload only when non-null.
     */
    public String placementId = null;
    /**
     * Preferences for native ads
     */
    public NativeAdOptions options = null;
    /**
     * <p>Extra key-value parameters; null values are replaced before sending.</p>
     */
    public Map<String, String> extraParams = null;
    /**
     * Each entry is serialised with its key, count, persistent flag and timestamp; the whole array
     * is left out when this list is null.
     */
    public List<CacheEntry> adUnits = null;
    /**
     * <p>Notified with the parsed ads.</p>
     */
    public AdResponseListener responseListener = null;
    /**
     * <p>Notified with the info object of the response, if any.</p>
     */
    public InfoListener infoListener = null;
    /**
     * <p>Notified about errors and no fill.</p>
     */
    public RequestListener errorListener = null;

    /**
     * <p>The default constructor.</p>
     */
    public AdRequest2() {
        super();
        this.sessionManager = SessionManager.getInstance();
    }

    /**
     * Returns true when the caller should not throw. A JSON body whose error code can be read is
     * reported through onError. A body that is not JSON, or lacks the error code key (getString
     * throws), counts as handled only for 403, which is reported as no fill. Example: a 404 with
     * an HTML body returns false, so sendRequest throws FormattedException(404).
     */
    private boolean handleErrorResponse(int responseCode, String errorStream) {
        boolean isHandled = false;
        try {
            JSONObject jsonObject = new JSONObject(errorStream);
            String errorCode = jsonObject.getString(ckttx.yzGGO(""));
            // The optional second field is read only when present, and its value is not kept.
            if (jsonObject.has(ckttx.yzGGO(""))) {
                jsonObject.getString(ckttx.yzGGO(""));
            }
            if (this.errorListener != null) {
                this.errorListener.onError(errorCode);
            }
            // Set even when no error listener is attached, so a parsed error is absorbed rather
            // than thrown.
            isHandled = true;
        } catch (JSONException e) {
            if (responseCode == 403) {
                if (this.errorListener != null) {
                    this.errorListener.onNoFill();
                }
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Reads the cached user state from AdvertisingIdManager; buildPayload uses it both as the
     * Encryptor key and for the targeting privacy check.
     */
    @Override
    protected final UserState getAd() {
        return AdvertisingIdManager.getInstance().getCachedInfo(false, false);
    }

    /**
     * The session id comes from the advertising manager's timestamp, not from SessionManager.
     */
    @Override
    protected final Long getSessionId() {
        return AdvertisingIdManager.getInstance().getTimestamp(false);
    }

    @Override
    protected final String getEndpoint() {
        return ckttx.yzGGO("");
    }

    @Override
    protected final AdLoadCallbackSource.Mode getMode() {
        return AdLoadCallbackSource.Mode.AD;
    }

    /**
     * Every exit path, including the early return on cancellation and all thrown exceptions,
     * disconnects the connection through the finally block.
     */
    @Override
    protected final void sendRequest() throws FormattedException, GenericException, ParsingException, HttpException, IOException, JSONException {
        HttpURLConnection connection = null;

        try {
            // Touching first means the session is refreshed even when payload building or the
            // connection fails afterwards.
            this.sessionManager.touch();
            prepareRequest();
            JSONObject payload = buildDefaultPayload();
            connection = openConnection(Endpoints.ad(), payload);
            int responseCode = connection.getResponseCode();

            // For any code of 500 or more, the error listener's onSuccess receives this request
            // before the HttpException is thrown, so the listener hears of it even though the call
            // then fails.
            if (responseCode >= 500) { // server error
                if (this.errorListener != null) {
                    this.errorListener.onSuccess(this);
                }
                throw new HttpException(ckttx.yzGGO("") + responseCode);
            }

            // Checked after the status code but before reading the body, so a cancelled request
            // drops its response without callbacks; server errors were already thrown above.
            if (isCancelled()) {
                return;
            }

            // Read once before branching so the same text serves both the 200 parse and the 4xx
            // error handler.
            String streamContent = StreamUtil.readString(ConnectionStreams.getInputStream(connection));
            if (responseCode == 200) {
                // A 200 with a missing or empty body is a GenericException, not an empty ad
                // result.
                if (streamContent == null || streamContent.isEmpty()) {
                    throw new GenericException();
                }

                try {
                    JSONObject jsonObject = new JSONObject(streamContent);

                    // The user info object is optional; when present it reaches infoListener
                    // before the ads reach responseListener.
                    if (jsonObject.has(ckttx.yzGGO(""))) {
                        UserState user = UserState.fromJson(jsonObject.getJSONObject(ckttx.yzGGO("")));

                        if (this.infoListener != null) {
                            this.infoListener.onInfoReceived(user);
                        }
                    }

                    AdCache response = AdCache.fromJson(jsonObject);
                    // Copies this request's dirty flag onto the parsed cache before it is
                    // delivered.
                    response.dirty = this.dirty;
                    if (this.responseListener != null) {
                        this.responseListener.onAdsReceived(response);
                    }
                } catch (JSONException e) {
                    throw new ParsingException(e);
                } catch (SdkWrappedException e) {
                    throw new ParsingException(e);
                }
            }

            // A 200 never enters this branch, and codes from 201 to 399 fall through with no
            // callback and no exception.
            if (responseCode >= 400) { // client error
                // Client errors that handleErrorResponse does not absorb become FormattedException
                // carrying the status code.
                if (!handleErrorResponse(responseCode, streamContent)) {
                    throw new FormattedException(responseCode);
                }
            }

        } finally {
            if (connection != null) connection.disconnect();
        }

    }

    @Override
    protected final JSONObject buildPayload(AdDisplayMode adDisplayMode) throws JSONException {
        // The user state is fetched once below and reused for every encrypted field and for the
        // privacy check.
        JSONObject result = super.buildPayload(adDisplayMode);
        Context context = ContextHolder.getContext();
        UserState ui = this.getAd();

        if (this.placementId != null) {
            result.put(ckttx.yzGGO(""), this.placementId);
        }

        // The three native preferences (ad count and the two view flags) are nested in their own
        // object.
        if (this.options != null) {
            JSONObject options = new JSONObject();
            options.put(ckttx.yzGGO(""), this.options.getNbAds());
            options.put(ckttx.yzGGO(""), this.options.usesMediaViewForCover()); // mediaViewForCover
            options.put(ckttx.yzGGO(""), this.options.usesIconViewForIcon()); // iconViewForIcon

            result.put(ckttx.yzGGO(""), options);
        }

        JSONObject jExtras = new JSONObject();
        for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
            String value = entry.getValue();
            // A null extra value is replaced by a fixed string, so every key of extraParams still
            // appears in the extras object.
            if (value == null) {
                value = ckttx.yzGGO("");
            }
            jExtras.put(entry.getKey(), value);
        }
        result.put(ckttx.yzGGO(""), jExtras);

        // Sent only when the list is non-empty; the packages are joined as a JSON array string and
        // encrypted with the user state.
        List<String> installedPackages = NetworkUtils.getInstalledPackages(context);
        if (!installedPackages.isEmpty()) {
            JSONArray jInstalledPackages = new JSONArray();

            for (String pkg : installedPackages) {
                jInstalledPackages.put(pkg);
            }

            String data = jInstalledPackages.toString();

            result.put(ckttx.yzGGO(""), Encryptor.encrypt(ui, data));
        }

        if (this.adUnits != null) {
            JSONArray result_units = new JSONArray();
            for (CacheEntry unit : this.adUnits) {
                JSONObject juu = new JSONObject();
                juu.put(ckttx.yzGGO(""), unit.key);
                juu.put(ckttx.yzGGO(""), unit.count);
                juu.put(ckttx.yzGGO(""), unit.persistent);
                juu.put(ckttx.yzGGO(""), unit.timestamp);
                result_units.put(juu);
            }
            result.put(ckttx.yzGGO(""), result_units);
        }

        // Width and height are sent as two separate top-level fields.
        Point screenSize = DisplayUtil.getScreenSize(context);
        result.put(ckttx.yzGGO(""), screenSize.x);
        result.put(ckttx.yzGGO(""), screenSize.y);

        // Request history timestamps for the superclass field primaryAd, the same call
        // ReportRequest makes.
        result.put(ckttx.yzGGO(""), RequestHistory.getInstance().getTimestampsJson(this.primaryAd));

        // Targeting and location are gathered only for a non-null, enabled display mode; otherwise
        // neither appears in the payload.
        if (adDisplayMode != null && adDisplayMode.isEnabled()) {
            TargetingData.Source targetingDataSource = new TargetingData.Source();
            // When the source has no targeting info, targetingData stays null and no targeting
            // field is sent.
            TargetingInfo targetingInfo = targetingDataSource.targetingInfo;
            LocationData locationData = null;
            TargetingData targetingData;

            if (targetingInfo == null) {
                targetingData = null;
            } else {
                targetingData = new TargetingData();
                targetingData.gender = targetingInfo.gender;
                targetingData.occupation = targetingInfo.occupation;
                targetingData.birthYear = targetingInfo.getBirthYear();
                Location infoLocation = targetingInfo.location;
                // Coordinates are copied only when the info carries a location; otherwise they
                // stay null and the pair is omitted below.
                if (infoLocation != null) {
                    targetingData.latitude = infoLocation.getLatitude();
                    targetingData.longitude = infoLocation.getLongitude();
                }
            }

            // Targeting also requires the TARGETING privacy flag on the user state; each field is
            // added only when set, and latitude and longitude only together.
            if (targetingData != null
                    && UserState.hasFlag(ui, PrivacyPurpose.TARGETING)
                    ) {
                JSONObject jTargeting = new JSONObject();
                if (targetingData.gender != null) {
                    jTargeting.put(ckttx.yzGGO(""), targetingData.gender.value);
                }
                if (targetingData.occupation != null) {
                    jTargeting.put(ckttx.yzGGO(""), targetingData.occupation.value);
                }
                if (targetingData.birthYear != null) {
                    jTargeting.put(ckttx.yzGGO(""), targetingData.birthYear.intValue());
                }
                if (targetingData.latitude != null && targetingData.longitude != null) {
                    jTargeting.put(ckttx.yzGGO(""), targetingData.latitude);
                    jTargeting.put(ckttx.yzGGO(""), targetingData.longitude);
                }

                String data = jTargeting.toString();

                result.put(ckttx.yzGGO(""), Encryptor.encrypt(ui, data));
            }

            LocationData.Source locationDataSource = new LocationData.Source();
            // The last known fix is read whenever the display mode is enabled, separately from the
            // targeting flag check above.
            Location location = LocationUtil.getLastKnownLocation(context);

            if (location != null) {
                locationData = new LocationData();
                locationData.latitude = location.getLatitude();
                locationData.longitude = location.getLongitude();
                locationData.time = location.getTime();
                locationData.accuracy = location.getAccuracy();
                locationData.provider = location.getProvider();
            }

            // Latitude, longitude, fix time, accuracy and provider are serialised together and
            // encrypted with the user state.
            if (locationData != null) {
                JSONObject jLocation = new JSONObject();
                jLocation.put(ckttx.yzGGO(""), locationData.latitude);
                jLocation.put(ckttx.yzGGO(""), locationData.longitude);
                jLocation.put(ckttx.yzGGO(""), locationData.time);
                jLocation.put(ckttx.yzGGO(""), locationData.accuracy);
                jLocation.put(ckttx.yzGGO(""), locationData.provider);

                String data = jLocation.toString();

                result.put(ckttx.yzGGO(""), Encryptor.encrypt(ui, data));
            }
        }

        return result;
    }

    /**
     * Receives the AdCache parsed from a 200 response, with this request's dirty flag already
     * copied onto it.
     */
    public interface AdResponseListener {
        void onAdsReceived(AdCache response);
    }

    /**
     * Receives the user state parsed from the optional info object of a 200 response.
     */
    public interface InfoListener {
        void onInfoReceived(UserState info);
    }

    /**
     * In this class, onError and onNoFill are called only from handleErrorResponse and onSuccess
     * only on a 5xx status.
     */
    public interface RequestListener {

        /**
         * @param errorCode the error code returned by the server
         */
        void onError(String errorCode);

        /**
         * <p>Called for a 403 response without a readable error body.</p>
         */
        void onNoFill();

        /**
         * <p>Called on a server error when a response listener is set.</p>
         *
         * @param request the request object
         */
        void onSuccess(AdRequest2 request);

    }
}
