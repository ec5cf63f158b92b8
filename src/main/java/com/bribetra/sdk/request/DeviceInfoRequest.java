/*
 * Builds the JSON payload that device-info requests send: app info, a nested device object,
 * identity info, display mode, session id, ad context and a build timestamp. buildDefaultPayload
 * initializes the consent provider, reads its display mode and passes it to buildPayload, which
 * subclasses extend by calling super first. Identifier values go through Encryptor.encrypt with
 * the cached user state from getAd before they are stored. Some device fields are added only when
 * the display mode allows personal data. getRequestKey combines the endpoint with the ad key and
 * context id, and onRetry can restart the same request when Endpoints signals a retry.
 */
package com.bribetra.sdk.request;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.format.AdvertisingInfo;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.PrivacyPurpose;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.request.info.DeviceInfo;
import com.bribetra.sdk.request.info.AppInfo.AppInfoFactory;
import com.bribetra.sdk.request.info.device.DeviceInfoBuilder;
import com.bribetra.sdk.request.info.DeviceIdentity.IdentityFactory;
import com.bribetra.sdk.strings.StringDecoder;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Encryptor;
import com.bribetra.sdk.util.Endpoints;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.HashUtil;
import com.bribetra.sdk.util.device.AndroidVersion;
import com.bribetra.sdk.util.device.DensityUtil2;
import com.bribetra.sdk.util.device.DeviceIds;
import com.bribetra.sdk.util.device.NetworkUtil;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request qui collecte les information device (et les envoies)
 */
public abstract class DeviceInfoRequest extends AdLoadCallbackSource {
    /**
     * When non-null, its key is added to the request key and the payload; secondaryAd is read only
     * while this is set.
     */
    public AdFormat primaryAd;
    public AdContext secondaryAd;
    /**
     * Nullable; it goes into the payload only when primaryAd is set, and it is always passed to
     * error reporting.
     */
    public Boolean consent;

    @Override
    protected final String getRequestKey() {
        // Each part is appended after a decoded separator, giving endpoint, then endpoint plus ad
        // key, then all three; a context id without a primaryAd is ignored.
        String res = this.getEndpoint();

        if (this.primaryAd != null) {
            res += StringDecoder.decode("") + this.primaryAd.key;
            if (this.secondaryAd != null) {
                res += StringDecoder.decode("") + this.secondaryAd.id;
            }
        }
        return res;
    }

    @Override
    protected void onError(Throwable t) {
        // Reports the throwable with the ad, context and consent values, any of which may be null.
        ErrorReportingHelper.report(StringDecoder.decode(""), this.primaryAd, this.secondaryAd, this.consent, t);
    }

    /**
     * adDisplayMode may be null, in which case the personal-data fields and the display mode value
     * are left out.
     */
    protected JSONObject buildPayload(AdDisplayMode adDisplayMode) throws JSONException {
        JSONObject result = new JSONObject();

        Context context = ContextHolder.getContext();

        // AppInfo
        String appInfoKey = StringDecoder.decode("");
        new AppInfoFactory();
        result.put(appInfoKey, AppInfoFactory.create(context).toJson());

        // DeviceInfo
        String deviceInfoKey = StringDecoder.decode("");
        new DeviceInfoBuilder();
        // This state is the first argument to every Encryptor.encrypt call below; fullState
        // (second flag true) only decides whether the Android id is read.
        UserState cachedState = getAd();
        DeviceInfo deviceInfo = new DeviceInfo();
        UserState fullState = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        String androidId;
        // The secure setting is read only when the full state exists and carries the
        // DEVICE_IDENTIFIER flag; otherwise androidId stays unset.
        if (fullState != null && UserState.hasFlag(fullState, PrivacyPurpose.DEVICE_IDENTIFIER)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decode(""));
        } else {
            androidId = null;
        }
        if (androidId != null) {
            deviceInfo.androidId = Encryptor.encrypt(cachedState, androidId);
        }
        // A null result leaves advertisingId and limitAdTracking at their defaults;
        // limitAdTracking is copied even when the id itself is null.
        AdvertisingInfo advertisingInfo = SessionManager.getInstance().getAdvertisingInfo();
        if (advertisingInfo != null) {
            if (advertisingInfo.advertisingId != null) {
                deviceInfo.advertisingId = Encryptor.encrypt(cachedState, advertisingInfo.advertisingId);
            }
            deviceInfo.limitAdTracking = advertisingInfo.limitedUserTracking;
        }
        deviceInfo.storedIdentifier = DeviceIdentifierStore.getStoredId(context);
        deviceInfo.sdkVersion = AndroidVersion.getSdkVersion();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        // Only when a hashed device id exists are both the encrypted hashed id and an encrypted
        // hash of the raw id stored; a null raw id passes null to encrypt.
        if (DeviceIds.getHashedDeviceId(context) != null) {
            deviceInfo.primaryId = Encryptor.encrypt(cachedState, DeviceIds.getHashedDeviceId(context));
            String rawValue = DeviceIds.getDeviceId(context);
            deviceInfo.primaryValueHash = Encryptor.encrypt(cachedState,
                    rawValue == null ? null : HashUtil.hash(StringDecoder.decode(""), rawValue));
        }
        // Same pattern as the device id, applied to the Wi-Fi MAC address.
        if (DeviceIds.getHashedWifiMacAddress(context) != null) {
            deviceInfo.secondaryId = Encryptor.encrypt(cachedState, DeviceIds.getHashedWifiMacAddress(context));
            String rawValue = DeviceIds.getWifiMacAddress(context);
            deviceInfo.secondaryValueHash = Encryptor.encrypt(cachedState,
                    rawValue == null ? null : HashUtil.hash(StringDecoder.decode(""), rawValue));
        }
        deviceInfo.screenWidth = DensityUtil2.getDisplayMetrics(context).widthPixels;
        deviceInfo.screenHeight = DensityUtil2.getDisplayMetrics(context).heightPixels;
        DisplayMetrics metrics = DensityUtil2.getDisplayMetrics(context);
        // Takes the larger axis density and truncates it, e.g. xdpi 403.4 and ydpi 401.9 give 403.
        deviceInfo.dpi = (int) Math.max(metrics.xdpi, metrics.ydpi);
        deviceInfo.density = DensityUtil2.getDisplayMetrics(context).density;
        NetworkInfo networkInfo = NetworkUtil.getConnectedNetworkInfo(context);
        // Stays null when no network is connected; the connected network is queried again for the
        // subtype.
        deviceInfo.networkType = networkInfo == null ? null : Integer.valueOf(networkInfo.getType());
        NetworkInfo subtypeInfo = NetworkUtil.getConnectedNetworkInfo(context);
        deviceInfo.networkSubtype = subtypeInfo == null ? null : Integer.valueOf(subtypeInfo.getSubtype());
        // Operator code and name are read from the telephony service fetched by a decoded service
        // name.
        deviceInfo.networkOperator = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")))
                .getNetworkOperator();
        deviceInfo.networkOperatorName = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")))
                .getNetworkOperatorName();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        // Country fallback order is SIM ISO, then network ISO (skipped on CDMA phones), then the
        // resource locale's country.
        String country = telephonyManager.getSimCountryIso();
        if ((country == null || country.length() == 0)
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            country = telephonyManager.getNetworkCountryIso();
        }
        if (country == null || country.length() == 0) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        if (country != null) {
            // Upper-casing with Locale.US keeps the result independent of the device's default
            // locale.
            country = country.toUpperCase(Locale.US);
        }
        // Longer values are cut to two letters, e.g. "usa" becomes "USA" and then "US"; null or
        // short values pass through unchanged.
        deviceInfo.country = country != null && country.length() > 2 ? country.substring(0, 2) : country;
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Falls back to the default locale's language only when the configuration returns null.
        deviceInfo.language = language == null ? Locale.getDefault().getLanguage() : language;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.product = Build.PRODUCT;
        deviceInfo.cpuAbi = Build.CPU_ABI;

        JSONObject deviceInfoPayload = new JSONObject();
        // These fields are added for every display mode; org.json's put removes the key when the
        // value is null, so a null networkType is simply absent.
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.sdkVersion);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.osVersion);
        // The id and its value hash are sent as a pair, keyed on the id alone; a null hash just
        // leaves its key out.
        if (deviceInfo.primaryId != null) {
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.primaryId);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.primaryValueHash);
        }
        if (deviceInfo.secondaryId != null) {
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.secondaryId);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.secondaryValueHash);
        }
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.screenWidth);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.screenHeight);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.dpi);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.density);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.networkType);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.networkSubtype);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.manufacturer);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.model);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.product);
        deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.cpuAbi);

        // Some DeviceInfo data is only sent when the display mode allows it
        if (adDisplayMode != null && adDisplayMode.isPersonalDataAllowed()) {
            if (deviceInfo.androidId != null) {
                deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.androidId);
            }
            // Unlike androidId these are put without a check, relying on put with null dropping
            // the key.
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.advertisingId);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.limitAdTracking);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.storedIdentifier);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.country);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.language);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.networkOperator);
            deviceInfoPayload.put(StringDecoder.decode(""), deviceInfo.networkOperatorName);
        }

        // The device fields are nested under their own decoded key rather than merged into the top
        // level.
        result.put(deviceInfoKey, deviceInfoPayload);

        // DeviceIdentity
        String identityKey = StringDecoder.decode("");
        new IdentityFactory();
        result.put(identityKey, IdentityFactory.create().toJson());

        if (adDisplayMode != null) {
            // Added only when a display mode is known.
            result.put(StringDecoder.decode(""), adDisplayMode.value);
        }

        // Comes from getSessionId, which subclasses may override.
        result.put(StringDecoder.decode(""), this.getSessionId());

        // Ad key, context id and consent are sent only when primaryAd is set; a null consent
        // leaves its key out.
        if (this.primaryAd != null) {
            result.put(StringDecoder.decode(""), this.primaryAd.key);
            if (this.secondaryAd != null) {
                result.put(StringDecoder.decode(""), this.secondaryAd.id);
            }
            result.put(StringDecoder.decode(""), this.consent);
        }

        // Build time in epoch milliseconds, so each call gives a fresh value.
        result.put(StringDecoder.decode(""), System.currentTimeMillis());

        return result;
    }

    /**
     * Construit le payload
     *
     * @throws JSONException en cas d'erreur de collection des données Json
     */
    public final JSONObject buildDefaultPayload() throws JSONException {
        // The provider is initialized before getInstance is read, and the display mode is fetched
        // fresh on every build.
        ConsentManagerProvider.initialize();
        AdDisplayMode adDisplayMode = ConsentManagerProvider.getInstance().getDisplayMode();
        return this.buildPayload(adDisplayMode);
    }

    @Override
    protected final void onRetry(boolean success) {
        // The retry signal is reset first, and the base class's attempts counter is lowered by one
        // before restart().
        if (Endpoints.shouldRetry()) {
            Endpoints.resetRetry();

            // Call again
            this.attempts--;
            restart();

        } else {
            // Without a pending retry signal the base class handles the outcome.
            super.onRetry(success);
        }
    }

    /**
     * Overridable; the default is the advertising manager's timestamp.
     */
    protected Long getSessionId() {
        return AdvertisingIdManager.getInstance().getTimestamp(true);
    }

    /**
     * Cached state with the second flag false; it is used for encryption, while the Android id
     * gate uses the full variant.
     */
    protected UserState getAd() {
        return AdvertisingIdManager.getInstance().getCachedInfo(true, false);
    }
}
