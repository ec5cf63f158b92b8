/*
 * Builds a native ad from the JSON payload passed to loadAd, keeping its text assets, images, view
 * thresholds, tracking URLs and nested child ads, and reports success or NO_FILL to a
 * NativeAdapterListener. parseAdData must run once per instance; it sets parsed and valid, and
 * most getters return null (or DEFAULT) until both hold. Impression, click, view and error events
 * go to the AdLogger under the client token read from the payload. Asset access and
 * trackImpression each report only once, through their own flags. Child ads are parsed recursively
 * into new instances that share this one's context, logger and event listener.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.internal.a.d;
import com.facebook.ads.internal.cache2.AdLogger;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.t.g;
import com.facebook.ads.internal.t.i;
import com.facebook.ads.internal.t.j;
import com.facebook.ads.internal.layout.AutoplayMode;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.IdentityUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdResponse
        implements com.facebook.ads.internal.a.e.a, AdAdapter {
    private static final String TAG = "";
    String clientToken;
    /**
     * May be null; every logging path checks it before use.
     */
    @Nullable
    AdLogger listener;
    private AdData.EventListener eventListener;
    private Context context;
    private NativeAdapterListener adListener;
    private Uri linkUri;
    private d adData;
    private g iconImage;
    private g coverImage;
    private i adDetails;
    private Collection<String> trackingUrls;
    private j adCard;
    private g adChoicesIcon;
    private int viewabilityPercent;
    private int minViewTime;
    private int maxViewTime;
    private String title;
    private String subtitle;
    private String adChoicesLinkUrl;
    private AutoplayMode displayMode;
    private List<AdData> nestedAdapters;
    /**
     * Stays -1 for a top-level ad; each child gets its 0-based position in the parent's array,
     * with childCount set to the array length.
     */
    private int childIndex = -1;
    private int childCount;
    private String placementId;
    private boolean isChild;
    /**
     * valid is computed at the end of parsing, and parsed blocks a second parse. reported lets
     * trackImpression run its body once, and impressionReported does the same for asset-access
     * notices.
     */
    private boolean valid;
    private boolean parsed;
    private boolean reported;
    private boolean impressionReported;
    /**
     * Filled from the payload under decoded keys; getAsset and getBodyText read from it.
     */
    private HashMap<String, String> assets = new HashMap<>();
    private boolean hasDelayedImpression;
    private boolean hasDelayedClick;
    /**
     * Falls back to 4 when the payload omits it.
     */
    private int delaySeconds;
    /**
     * Stays 200 unless loadAd receives a config, whose k() then replaces it.
     */
    private int statusCode = 200;

    /**
     * The flag is set even when no listener is present, so the notice is sent at most once per
     * instance.
     */
    private void reportImpression() {
        if (!this.impressionReported) {
            if (this.listener != null) {
                this.listener.onAssetsAccessed(this.placementId);
            }
            this.impressionReported = true;
        }
    }

    private void parseAdData(JSONObject data, String clientToken) {
        if (this.parsed) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // A null payload returns before parsed is set, so isValid stays false and later getters
        // return null.
        if (data == null) {
            return;
        }
        com.facebook.ads.internal.util.c.a(this.context, StringDecoder.decode(""));
        this.clientToken = clientToken;

        String linkUrl = IdentityUtils.getString(data, StringDecoder.decode(""));

        // An absent or empty link leaves linkUri null, which makes hasLinkUri false and passes
        // null to the click handler.
        this.linkUri = TextUtils.isEmpty(linkUrl) ? null : Uri.parse(linkUrl);

        // Every listed key gets an entry, holding whatever IdentityUtils.getString returns for it.
        for (String asset : new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}) {
            this.assets.put(asset, IdentityUtils.getString(data, asset));
        }
        // Stored only when non-empty, so an empty value neither adds an entry nor replaces one.
        String cta = IdentityUtils.getString(data, StringDecoder.decode(""));
        if (!TextUtils.isEmpty(cta)) {
            this.assets.put(StringDecoder.decode(""), cta);
        }
        JSONObject cover = data.optJSONObject(StringDecoder.decode(""));
        this.coverImage = g.a(cover);

        JSONObject icon = data.optJSONObject(StringDecoder.decode(""));
        this.iconImage = g.a(icon);

        JSONObject adDetails = data.optJSONObject(StringDecoder.decode(""));
        this.adDetails = i.a(adDetails);

        this.placementId = IdentityUtils.getString(data,
                StringDecoder.decode(""));
        this.hasDelayedImpression = data
                .optBoolean(StringDecoder.decode(""));
        this.hasDelayedClick = data
                .optBoolean(StringDecoder.decode(""));
        this.delaySeconds = data
                .optInt(StringDecoder.decode(""), 4);
        // When absent, viewability defaults to 0, minimum view time to 0 and maximum view time to
        // 1000.
        this.viewabilityPercent = data.optInt(StringDecoder.decode(""), 0);

        this.minViewTime = data.optInt(StringDecoder.decode(""), 0);

        this.maxViewTime = data.optInt(StringDecoder.decode(""), 1000);

        JSONObject adChoicesIcon = data.optJSONObject(StringDecoder.decode(""));
        JSONObject adCardObj = data.optJSONObject(StringDecoder.decode(""));
        // An ad card is built only from a non-empty object; a missing, empty or malformed one
        // leaves adCard null and hasAdCard false.
        try {
            this.adCard = adCardObj == null || adCardObj.length() == 0 ? null : new j(adCardObj);
        } catch (JSONException e) {
            this.adCard = null;
        }
        if (adChoicesIcon != null) {
            this.adChoicesIcon = g.a(adChoicesIcon);
        }
        this.adChoicesLinkUrl = IdentityUtils.getString(data,
                StringDecoder.decode(""));

        this.adData = d.a(data.optString(StringDecoder.decode("")));

        JSONArray trackingUrlsData = null;
        // If the field does not parse as a JSON array, the exception is printed and null is handed
        // to e.a.
        try {
            trackingUrlsData = new JSONArray(data.optString(StringDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.trackingUrls = com.facebook.ads.internal.a.e.a(trackingUrlsData);

        this.title = IdentityUtils.getString(data, StringDecoder.decode(""));

        this.subtitle = IdentityUtils.getString(data,
                StringDecoder.decode(""));

        // No key gives DEFAULT; a present key gives ON when true and OFF otherwise.
        this.displayMode = !data.has(StringDecoder.decode("")) ? AutoplayMode.DEFAULT
                : data.optBoolean(StringDecoder.decode("")) ? AutoplayMode.ON
                : AutoplayMode.OFF;
        try {
            JSONArray children = data.optJSONArray(StringDecoder.decode(""));
            if ((children != null) && (children.length() > 0)) {
                int count = children.length();
                List<AdData> ads = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // Each child is set up before its own parseAdData runs, so its validity check
                    // sees isChild. Its children also copy the shared context and listener. It is
                    // parsed with the parent's token.
                    NativeAdResponse child = new NativeAdResponse();
                    JSONObject childData = children.getJSONObject(i);
                    child.isChild = true;
                    child.context = this.context;
                    child.listener = this.listener;
                    child.childIndex = i;
                    child.childCount = count;
                    child.parseAdData(childData, clientToken);
                    ads.add(new AdData(this.context, child, null, this.eventListener));
                }
                this.nestedAdapters = ads;
            }
        } catch (JSONException e) {
            Log.e(TAG, StringDecoder.decode(""), e);
        }
        this.parsed = true;

        // Top-level ads need the first decoded asset and a cover; children need the second asset
        // and no cover. Both need an icon unless the placement is NATIVE_BANNER. getPlacementType
        // here returns NATIVE, so a top-level ad with text and cover but no icon is invalid.
        this.valid = ((!this.isChild && !TextUtils.isEmpty(this.assets.get(StringDecoder.decode(""))))
                || (!TextUtils.isEmpty(this.assets.get(StringDecoder.decode(""))) && this.isChild))
                && ((this.coverImage != null) || (this.isChild)) && ((this.iconImage != null) ||
                (getPlacementType() == AdPlacementType.NATIVE_BANNER));
    }

    public NativeAdResponse() {
    }

    public boolean isValid() {
        return (this.parsed) && (this.valid);
    }

    public boolean isChild() {
        return this.isChild;
    }

    @Override
    public d a() {
        return this.adData;
    }

    /**
     * Before a valid parse this returns null without counting access; afterwards it reports access
     * once and returns null for keys never stored.
     */
    @Nullable
    public String getAsset(String key) {
        if (!isValid()) {
            return null;
        }
        reportImpression();
        return this.assets.get(key);
    }

    public void onVisibilityChanged(int visibility) {
    }

    /**
     * Context and listeners are stored before parsing because child instances copy them during
     * parseAdData.
     */
    public void loadAd(Context context, NativeAdapterListener adListener, AdLogger listener, Map<String, Object> params, AdData.EventListener eventListener) {
        this.context = context;
        this.adListener = adListener;
        this.listener = listener;
        this.eventListener = eventListener;

        // The payload and optional config come from params under decoded keys; a value of another
        // type fails the cast with ClassCastException.
        JSONObject jsonData = (JSONObject) params.get(StringDecoder.decode(""));
        com.facebook.ads.internal.m.d config = (com.facebook.ads.internal.m.d) params.get(StringDecoder.decode(""));
        this.statusCode = (config != null ? config.k() : 200);
        parseAdData(jsonData, IdentityUtils.getString(jsonData, StringDecoder.decode("")));

        // When e.a returns true the ad is reported as NO_FILL instead of loaded; with no
        // adListener neither callback runs.
        if (com.facebook.ads.internal.a.e.a(context, this, listener) && adListener != null) {
            adListener.onAdError(this, new com.facebook.ads.internal.protocol.a(AdErrorType.NO_FILL, StringDecoder.decode("")));
        } else if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void setAdListener(NativeAdapterListener adAdListener) {
        this.adListener = adAdListener;
    }

    public void trackImpression(Map<String, String> adDataBundle) {
        if (!isValid()) {
            return;
        }
        // The body runs once per instance; a second call returns without logging even with a
        // different bundle.
        if (!this.reported) {
            if (this.adListener != null) {
                this.adListener.onLoggingImpression(this);
            }
            Map<String, String> data = new HashMap<>();
            if (adDataBundle != null) {
                data.putAll(adDataBundle);
            }
            // The logged data carries the child's position, e.g. the third of five children adds 2
            // and 5.
            if (this.isChild) {
                data.put(StringDecoder.decode(""),
                        String.valueOf(this.childIndex));
                data.put(StringDecoder.decode(""),
                        String.valueOf(this.childCount));
            }
            // Logging is skipped without a non-empty client token or a listener, but reported is
            // still set.
            if ((!TextUtils.isEmpty(getClientToken())) && (this.listener != null)) {
                this.listener.logImpression(getClientToken(), data);
            }
            // Two optional bundle entries are copied, and ImpressionRunnable is posted after
            // delaySeconds * 1000 ms, e.g. the default 4 gives 4000 ms. Any exception here is
            // swallowed and the impression still counts as reported.
            if ((isDelayedImpression()) || (isDelayedClick())) {
                try {
                    Map delayedData = new HashMap();
                    if (adDataBundle.containsKey(StringDecoder.decode(""))) {
                        delayedData.put(StringDecoder.decode(""),
                                adDataBundle.get(StringDecoder.decode("")));
                    }
                    if (adDataBundle.containsKey(StringDecoder.decode(""))) {
                        delayedData.put(StringDecoder.decode(""),
                                adDataBundle.get(StringDecoder.decode("")));
                    }
                    // Handler() binds to the calling thread's Looper, so the delayed task runs on
                    // that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new ImpressionRunnable(this, data, delayedData), this.delaySeconds * 1000);
                } catch (Exception ex) {
                }
            }
            this.reported = true;
        }
    }

    @Override
    public Collection<String> b() {
        return this.trackingUrls;
    }

    /**
     * Click, view and error reports forward the map under clientToken with no validity check and
     * no once-only guard, unlike impressions.
     */
    public void reportClick(Map<String, String> nativeClickData) {
        if (this.listener != null) {
            this.listener.logClick(this.clientToken, nativeClickData);
        }
    }

    /**
     * Calls notifyViewed on each nested AdData; nothing happens when there are no children.
     */
    public void notifyChildrenViewed() {
        if ((this.nestedAdapters != null) && (!this.nestedAdapters.isEmpty())) {
            for (AdData adData : this.nestedAdapters) {
                adData.notifyViewed();
            }
        }
    }

    public void reportView(Map<String, String> nativeViewData) {
        if (this.listener != null) {
            this.listener.logView(this.clientToken, nativeViewData);
        }
    }

    public void reportError(Map<String, String> nativeFailData) {
        if (this.listener != null) {
            this.listener.logError(this.clientToken, nativeFailData);
        }
    }

    public boolean isDelayedImpression() {
        return (isValid()) && (this.hasDelayedImpression);
    }

    public void handleClick(Map<String, String> adDataBundle) {
        if (!isValid()) {
            return;
        }
        // In child-directed mode, a bundle that z.a accepts makes the click be logged and dropped,
        // with no listener callback and no link handling.
        if ((com.facebook.ads.AdSettings.isChildDirected()) && (com.facebook.ads.internal.w.b.z.a(adDataBundle))) {
            Log.e(TAG, StringDecoder.decode(""));
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (adDataBundle != null) {
            data.putAll(adDataBundle);
        }
        // The listener is told of the click before the child fields are added and before the link
        // is handled.
        com.facebook.ads.internal.util.c.a(this.context, StringDecoder.decode(""));
        if (this.adListener != null) {
            this.adListener.onAdClicked(this);
        }
        if (this.isChild) {
            data.put(StringDecoder.decode(""),
                    String.valueOf(this.childIndex));
            data.put(StringDecoder.decode(""),
                    String.valueOf(this.childCount));
        }
        // c.a may return null, in which case no handler runs; exceptions from a() are logged, not
        // rethrown.
        com.facebook.ads.internal.a.b uriHandler = com.facebook.ads.internal.a.c.a(this.context, this.listener, this.clientToken, this.linkUri,
                data);
        if (uriHandler != null) {
            try {
                uriHandler.a();
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    public boolean hasAdCard() {
        return (isValid()) && (this.adCard != null);
    }

    public boolean hasLinkUri() {
        return (isValid()) && (this.linkUri != null);
    }

    public boolean isDisplayable() {
        return true;
    }

    @Override
    public String getClientToken() {
        return this.clientToken;
    }

    @Override
    public AdPlacementType getPlacementType() {
        return AdPlacementType.NATIVE;
    }

    public boolean isDelayedClick() {
        return (isValid()) && (this.hasDelayedClick);
    }

    /**
     * Out-of-range values fall back to 0: 150 or -5 give 0, while 75 gives 75.
     */
    public int getViewabilityPercent() {
        return (this.viewabilityPercent >= 0) && (this.viewabilityPercent <= 100) ? this.viewabilityPercent : 0;
    }

    /**
     * Unlike most getters, the view-time values are returned without a validity check and hold
     * their defaults before parsing.
     */
    public int getMinViewTime() {
        return this.minViewTime;
    }

    public int getMaxViewTime() {
        return this.maxViewTime;
    }

    public g getCoverImage() {
        if (!isValid()) {
            return null;
        }
        return this.coverImage;
    }

    public g getIconImage() {
        if (!isValid()) {
            return null;
        }
        return this.iconImage;
    }

    public j getAdCard() {
        if (!isValid()) {
            return null;
        }
        return this.adCard;
    }

    public String getBodyText() {
        if (!isValid()) {
            return null;
        }
        // Reading the body counts as asset access, just like getAsset.
        reportImpression();

        String bodyText = this.assets.get(StringDecoder.decode(""));
        if (bodyText != null) {
            StringTokenizer tokenizer =
                    new StringTokenizer(bodyText, StringDecoder.decode(""), true);
            int bodyChar = 90;
            // Long texts are cut at the last token boundary below the limit and get a suffix.
            if (bodyText.length() > bodyChar) {
                // Text of 91 to 93 characters ending in the decoded suffix is returned unchanged;
                // anything longer is always trimmed.
                if ((bodyText.length() > bodyChar + 3) || (!bodyText.endsWith(StringDecoder.decode("")))) {
                    int totalLength = 0;
                    while (tokenizer.hasMoreTokens()) {
                        int tokenLength = tokenizer.nextToken().length();
                        // Each token that keeps the total below 90 is added. For example, tokens
                        // of 40, 1, 44, 1 and 30 sum to 86, the 30 would reach 116 and is skipped,
                        // and 86 characters plus the suffix are returned.
                        if (totalLength + tokenLength < bodyChar) {
                            totalLength += tokenLength;
                        }
                    }
                    String s;
                    // A total of 0 means no token fitted, e.g. a single 120-character word, so the
                    // text is cut hard at 90 characters.
                    if (totalLength == 0) {
                        s = bodyText.substring(0, bodyChar);
                    } else {
                        s = bodyText.substring(0, totalLength);
                    }
                    return s + StringDecoder.decode("");
                }
            }
        }

        return bodyText;
    }

    @Override
    public void onDestroy() {
    }

    public i getAdDetails() {
        if (!isValid()) {
            return null;
        }
        reportImpression();
        return this.adDetails;
    }

    public g getAdChoicesIcon() {
        if (!isValid()) {
            return null;
        }
        return this.adChoicesIcon;
    }

    public String getAdChoicesLinkUrl() {
        if (!isValid()) {
            return null;
        }
        return this.adChoicesLinkUrl;
    }

    public String getAdvertiserName() {
        if (!isValid()) {
            return null;
        }
        // Returns a fixed decoded value, not one taken from the payload.
        return StringDecoder.decode("");
    }

    public String getTitle() {
        if (!isValid()) {
            return null;
        }
        return this.title;
    }

    public String getSubtitle() {
        if (!isValid()) {
            return null;
        }
        return this.subtitle;
    }

    public AutoplayMode getDisplayMode() {
        if (!isValid()) {
            // Invalid ads report DEFAULT rather than null.
            return AutoplayMode.DEFAULT;
        }
        return this.displayMode;
    }

    /**
     * Available even before a valid parse, unlike most getters.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    public List<AdData> getNestedAdapters() {
        if (!isValid()) {
            return null;
        }
        // Also null for a valid ad whose payload had no children or had an entry that was not an
        // object.
        return this.nestedAdapters;
    }

    /**
     * Returns -1 and 0 for a top-level ad.
     */
    public int getChildIndex() {
        return this.childIndex;
    }

    public int getChildCount() {
        return this.childCount;
    }

}
