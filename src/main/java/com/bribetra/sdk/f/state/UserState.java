/*
 * Holds a mutable set of timestamps, limits, flags, id lists, placements and mediation entries
 * that fromJson reads from a JSON object and toJson writes back. Required keys are read with getX
 * calls that throw JSONException when absent, while the optional Integer limits and the level map
 * are guarded by has checks. The constructor creates every list and map, so fromJson only appends
 * to them and toJson can iterate without null checks. hasFlag, isAllowed, getLevel and
 * getMediationItem answer queries from these fields without changing them.
 */
package com.bribetra.sdk.f.state;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.adapter.AdConfig2;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserState {
    // Teste le bit de l'objectif dans le masque flags
    public static boolean hasFlag(UserState userState, PrivacyPurpose flag) {
        // A null state counts as having no bits set, so the result is false; with flags 5 and a
        // mask of 4, 5 & 4 is 4, so the result is true.
        return ((userState != null ? userState.flags : 0) & flag.mask) != 0;
    }

    public long timestamp;
    public long lastUpdate;
    public String token;
    public int mode;
    public int flags;
    public long lastShown;
    public int impressionCap;
    public int clickCap;
    public int defaultLevel;
    public Map<AdFormat, Integer> levelsByType;
    public boolean premium;
    public boolean debugMode;
    public long firstSeenAt;
    public long lastSeenAt;
    public long nextRequestAt;
    public long lastAdAt;
    public long lastClickAt;
    public long lastDismissAt;
    public long lastFailAt;
    public long cooldownUntil;
    public long expiresAt;
    public boolean bannerAllowed;
    public boolean videoAllowed;
    public boolean blocked;
    public long lockUntil;
    public boolean verified;
    public double ratio;
    public ImageConfig config;
    public int viewCount;
    public int clickCount;
    public int failCount;
    public List<Integer> typeIds;
    public int maxLevel;
    public List<String> bannedIds;
    public List<String> allowedIds;
    public List<String> excludedIds;
    public long serverTime;
    public Map<String, JSONObject> mediationItems;
    public AdConfig2 mediationConfig;
    public List<Placement> primaryPlacements;
    public List<Placement> secondaryPlacements;
    public Integer maxViews;
    public Integer maxClicks;
    public int priority;
    public Integer minInterval;
    public Integer maxTotal;
    public int revision;
    /**
     * Not read by fromJson nor written by toJson, so this value and ready and active keep their
     * defaults after a JSON round trip.
     */
    public int maxThreads = 4;

    public boolean ready;

    public boolean active;

    // Constructeur
    public UserState() {
        this.ready = false;
        this.active = false;

        this.flags = 0;
        // The collections are created here; token, config and mediationConfig stay null until
        // fromJson or a caller sets them.
        this.levelsByType = new HashMap<AdFormat, Integer>();

        this.primaryPlacements = new ArrayList<Placement>();
        this.secondaryPlacements = new ArrayList<Placement>();

        this.typeIds = new ArrayList<Integer>();
        this.bannedIds = new ArrayList<String>();
        this.allowedIds = new ArrayList<String>();
        this.excludedIds = new ArrayList<String>();

        this.mediationItems = new HashMap<String, JSONObject>();
    }

    /**
     * Fields are filled in a fixed order and any missing required key or wrongly typed value
     * throws out of the method, discarding the partly built object.
     */
    public static UserState fromJson(JSONObject json)
            throws SdkWrappedException, JSONException {
        UserState prefs = new UserState();

        prefs.timestamp = json.getLong(StringDecoder.decode(""));
        prefs.token = json.getString(StringDecoder.decode(""));
        prefs.mode = json.getInt(StringDecoder.decode(""));
        prefs.flags = json.getInt(StringDecoder.decode(""));
        prefs.lastShown = json.getLong(StringDecoder.decode(""));
        prefs.impressionCap = json.getInt(StringDecoder.decode(""));
        prefs.clickCap = json.getInt(StringDecoder.decode(""));
        prefs.defaultLevel = json.getInt(StringDecoder.decode(""));
        prefs.lastUpdate = json.getLong(StringDecoder.decode(""));

        if (json.has(StringDecoder.decode(""))) {
            JSONObject levelsByType = json.getJSONObject(StringDecoder.decode(""));
            // Each key is turned into an AdFormat; an IllegalStateException skips only that entry
            // and the loop goes on, but a value that is not an int throws JSONException out of
            // fromJson.
            Iterator<String> keys = levelsByType.keys();
            while (keys.hasNext()) {
                try {
                    String typeString = keys.next();
                    AdFormat type = AdFormat.fromKey(typeString);
                    Integer value = levelsByType.getInt(typeString);
                    prefs.levelsByType.put(type, value);
                } catch (IllegalStateException exception) {
                }
            }
        }

        prefs.premium = json.getBoolean(StringDecoder.decode(""));
        prefs.debugMode = json.getBoolean(StringDecoder.decode(""));
        prefs.firstSeenAt = json.getLong(StringDecoder.decode(""));
        prefs.lastSeenAt = json.getLong(StringDecoder.decode(""));
        prefs.nextRequestAt = json.getLong(StringDecoder.decode(""));
        prefs.lastAdAt = json.getLong(StringDecoder.decode(""));
        prefs.lastClickAt = json.getLong(StringDecoder.decode(""));
        prefs.lastDismissAt = json.getLong(StringDecoder.decode(""));
        prefs.lastFailAt = json.getLong(StringDecoder.decode(""));
        prefs.cooldownUntil = json.getLong(StringDecoder.decode(""));
        prefs.expiresAt = json.getLong(StringDecoder.decode(""));
        prefs.bannerAllowed = json.getBoolean(StringDecoder.decode(""));
        prefs.videoAllowed = json.getBoolean(StringDecoder.decode(""));
        prefs.blocked = json.getBoolean(StringDecoder.decode(""));
        prefs.lockUntil = json.getLong(StringDecoder.decode(""));
        prefs.verified = json.getBoolean(StringDecoder.decode(""));
        prefs.ratio = json.getDouble(StringDecoder.decode(""));

        // Alimentation des données de configuration d'image
        prefs.config = new ImageConfig(json);

        prefs.viewCount = json.getInt(StringDecoder.decode(""));
        prefs.clickCount = json.getInt(StringDecoder.decode(""));
        prefs.failCount = json.getInt(StringDecoder.decode(""));

        // These arrays are required; an empty array leaves the list empty.
        JSONArray typeIdsList = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < typeIdsList.length(); i++) {
            Integer typeId = typeIdsList.getInt(i);
            prefs.typeIds.add(typeId);
        }
        prefs.maxLevel = json.getInt(StringDecoder.decode(""));
        JSONArray bannedIds = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < bannedIds.length(); i++) {
            String id = bannedIds.getString(i);
            prefs.bannedIds.add(id);
        }
        JSONArray allowedIds = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < allowedIds.length(); i++) {
            String id = allowedIds.getString(i);
            prefs.allowedIds.add(id);
        }
        JSONArray excludedIds = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < excludedIds.length(); i++) {
            String id = excludedIds.getString(i);
            prefs.excludedIds.add(id);
        }
        prefs.serverTime = json.getLong(StringDecoder.decode(""));

        // Entries are keyed by their id string, so a later entry with a repeated id replaces the
        // earlier one; an entry whose id matches the decoded constant also becomes
        // mediationConfig, the last match winning.
        JSONArray mediation = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < mediation.length(); i++) {
            JSONObject object = mediation.getJSONObject(i);
            String id = object.getString(StringDecoder.decode(""));
            prefs.mediationItems.put(id, object);
            if (StringDecoder.decode("").equals(id)) {
                prefs.mediationConfig = new AdConfig2(object);
            }
        }

        JSONArray primary = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < primary.length(); i++) {
            // Each string goes through Placement.fromString, and toJson writes back the value
            // field of each Placement.
            Placement placement = Placement.fromString(primary.getString(i));
            prefs.primaryPlacements.add(placement);
        }
        JSONArray secondary = json.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < secondary.length(); i++) {
            Placement placement = Placement.fromString(secondary.getString(i));
            prefs.secondaryPlacements.add(placement);
        }
        // Optional limits stay null when absent, and toJson skips null ones, so their absence
        // survives a round trip.
        if (json.has(StringDecoder.decode(""))) {
            prefs.maxViews = json.getInt(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            prefs.maxClicks = json.getInt(StringDecoder.decode(""));
        }
        prefs.priority = json.getInt(StringDecoder.decode(""));
        if (json.has(StringDecoder.decode(""))) {
            prefs.minInterval = json.getInt(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            prefs.maxTotal = json.getInt(StringDecoder.decode(""));
        }
        prefs.revision = json.getInt(StringDecoder.decode(""));

        return prefs;
    }

    /**
     * Any JSONException stops writing and the object built so far is returned, so callers may get
     * a partial object rather than an exception.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), this.timestamp);
            json.put(StringDecoder.decode(""), this.token);
            json.put(StringDecoder.decode(""), this.mode);
            json.put(StringDecoder.decode(""), this.flags);
            json.put(StringDecoder.decode(""), this.lastShown);
            json.put(StringDecoder.decode(""), this.impressionCap);
            json.put(StringDecoder.decode(""), this.clickCap);
            json.put(StringDecoder.decode(""), this.defaultLevel);
            json.put(StringDecoder.decode(""), this.lastUpdate);

            JSONObject levelsByType = new JSONObject();
            for (Map.Entry<AdFormat, Integer> entry : this.levelsByType.entrySet()) {
                // Keys are written as each AdFormat's key field, which fromJson turns back with
                // AdFormat.fromKey.
                levelsByType.put(entry.getKey().key, entry.getValue());
            }
            json.put(StringDecoder.decode(""), levelsByType);

            json.put(StringDecoder.decode(""), this.premium);
            json.put(StringDecoder.decode(""), this.debugMode);
            json.put(StringDecoder.decode(""), this.firstSeenAt);
            json.put(StringDecoder.decode(""), this.lastSeenAt);
            json.put(StringDecoder.decode(""), this.nextRequestAt);
            json.put(StringDecoder.decode(""), this.lastAdAt);
            json.put(StringDecoder.decode(""), this.lastClickAt);
            json.put(StringDecoder.decode(""), this.lastDismissAt);
            json.put(StringDecoder.decode(""), this.lastFailAt);
            json.put(StringDecoder.decode(""), this.cooldownUntil);
            json.put(StringDecoder.decode(""), this.blocked);
            json.put(StringDecoder.decode(""), this.lockUntil);
            json.put(StringDecoder.decode(""), this.verified);
            json.put(StringDecoder.decode(""), this.ratio);
            json.put(StringDecoder.decode(""), this.expiresAt);
            json.put(StringDecoder.decode(""), this.bannerAllowed);
            json.put(StringDecoder.decode(""), this.videoAllowed);
            json.put(StringDecoder.decode(""), this.viewCount);
            json.put(StringDecoder.decode(""), this.clickCount);
            json.put(StringDecoder.decode(""), this.failCount);

            JSONArray typeIds = new JSONArray();
            for (Integer item : this.typeIds) {
                typeIds.put(item);
            }
            json.put(StringDecoder.decode(""), typeIds);
            json.put(StringDecoder.decode(""), this.maxLevel);

            // Sérialisation des données de configuration d'image
            json.put(StringDecoder.decode(""), this.config.cropped);
            // config must be non-null here; a state made by the constructor alone has none, and
            // the resulting NullPointerException is not caught by the JSONException handler.
            json.put(StringDecoder.decode(""), this.config.rounded);
            json.put(StringDecoder.decode(""), this.config.aspectRatio);
            json.put(StringDecoder.decode(""), this.config.cached);

            JSONArray bannedIds = new JSONArray();
            for (String item : this.bannedIds) {
                bannedIds.put(item);
            }
            json.put(StringDecoder.decode(""), bannedIds);

            JSONArray allowedIds = new JSONArray();
            for (String item : this.allowedIds) {
                allowedIds.put(item);
            }
            json.put(StringDecoder.decode(""), allowedIds);

            JSONArray excludedIds = new JSONArray();
            for (String item : this.excludedIds) {
                excludedIds.put(item);
            }
            json.put(StringDecoder.decode(""), excludedIds);

            json.put(StringDecoder.decode(""), this.serverTime);

            JSONArray mediation = new JSONArray();
            // Values come out in HashMap order, so the array order may differ from the order
            // fromJson read, and entries that shared an id appear once.
            for (JSONObject item : this.mediationItems.values()) {
                mediation.put(item);
            }
            json.put(StringDecoder.decode(""), mediation);

            JSONArray primary = new JSONArray();
            for (Placement item : this.primaryPlacements) {
                primary.put(item.value);
            }
            json.put(StringDecoder.decode(""), primary);

            JSONArray secondary = new JSONArray();
            for (Placement item : this.secondaryPlacements) {
                secondary.put(item.value);
            }
            json.put(StringDecoder.decode(""), secondary);

            if (this.maxViews != null) {
                json.put(StringDecoder.decode(""), this.maxViews);
            }
            if (this.maxClicks != null) {
                json.put(StringDecoder.decode(""), this.maxClicks);
            }
            json.put(StringDecoder.decode(""), this.priority);
            if (this.minInterval != null) {
                json.put(StringDecoder.decode(""), this.minInterval);
            }
            if (this.maxTotal != null) {
                json.put(StringDecoder.decode(""), this.maxTotal);
            }
            json.put(StringDecoder.decode(""), this.revision);

        } catch (JSONException exception) {
        }
        return json;
    }

    public final JSONObject getMediationItem(String name) {
        // Returns null for a name with no stored entry.
        return this.mediationItems.get(name);
    }

    public final boolean isAllowed(AdFormat type) {
        // Only banner and video have their own switch; any other format, or null, is never
        // allowed.
        if (type == AdFormat.BANNER) {
            return this.bannerAllowed;
        } else if (type == AdFormat.VIDEO) {
            return this.videoAllowed;
        }
        return false;
    }

    public final int getLevel(AdFormat type) {
        // With levelsByType holding BANNER as 3 and defaultLevel 1, BANNER gives 3 and VIDEO falls
        // back to 1.
        Integer level = this.levelsByType.get(type);
        if (level != null) {
            return level;
        }
        return this.defaultLevel;
    }
}
