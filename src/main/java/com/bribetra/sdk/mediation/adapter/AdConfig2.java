/*
 * Parses one mediation network's JSON settings into public fields, after the NetworkConfig
 * constructor has read the same object. Required values are read with getLong, getBoolean,
 * getDouble, getString or getJSONObject, so a missing or unconvertible key raises JSONException;
 * the constructor rethrows it as SdkWrappedException. Only loadTime, showTime and token are read
 * behind a has() check. A nested object becomes a BidInfo, including a weights map filled from
 * every entry of a further nested object.
 */
package com.bribetra.sdk.mediation.adapter;

import com.bribetra.sdk.data.state.BidInfo;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe de configuration spécifique à ce réseau.
 */
public final class AdConfig2 extends NetworkConfig {

    public long expiryTime;
    /**
     * Boxed so that it stays null when its optional key is absent; showTime works the same way.
     */
    public Long loadTime;
    public boolean enabled2;
    public long requestTime;
    public long delay;
    public long priority2;
    /**
     * Stays null when its optional key is absent from the JSON.
     */
    public String token;
    public boolean hasBid;
    public boolean isVisible;
    public Long showTime;
    public BidInfo bidInfo;

    public double price;

    /**
     * Construit une nouvelle instance de AdConfig2.
     * @param networkConfig représente les paramètres de configuration JSON pour ce réseau de médiation.
     * @throws SdkWrappedException si une erreur se produit lors de l'extraction des paramètres de configuration
     * JSON de ce réseau.
     */
    public AdConfig2(JSONObject networkConfig) throws SdkWrappedException {
        super(networkConfig);

        try {
            // Every key comes from StringDecoder.decode; the first required value that is missing
            // or not numeric throws and aborts the whole constructor.
            this.requestTime = networkConfig.getLong(StringDecoder.decode(""));
            this.expiryTime = networkConfig.getLong(StringDecoder.decode(""));

            // Optional value: has() is checked first, so its absence leaves loadTime null instead
            // of failing the parse.
            if (networkConfig.has(StringDecoder.decode(""))) {
                this.loadTime = networkConfig.getLong(StringDecoder.decode(""));
            }

            if (networkConfig.has(StringDecoder.decode(""))) {
                this.showTime = networkConfig.getLong(StringDecoder.decode(""));
            }

            this.priority2 = networkConfig.getLong(StringDecoder.decode(""));
            if (networkConfig.has(StringDecoder.decode(""))) {
                this.token = networkConfig.getString(StringDecoder.decode(""));
            }
            this.enabled2 = networkConfig.getBoolean(StringDecoder.decode(""));
            this.delay = networkConfig.getLong(StringDecoder.decode(""));
            this.hasBid = networkConfig.getBoolean(StringDecoder.decode(""));
            this.isVisible = networkConfig.getBoolean(StringDecoder.decode(""));
            this.price = networkConfig.getDouble(StringDecoder.decode(""));

            // The bid settings live in a nested object; if that object is absent, the required-key
            // rule applies and construction fails.
            JSONObject sdkConfigJSON = networkConfig.getJSONObject(StringDecoder.decode(""));

            // Filled as a local and assigned to bidInfo only after every nested value has been
            // read.
            BidInfo mediaConfig = new BidInfo();
            mediaConfig.name = sdkConfigJSON.getString(StringDecoder.decode(""));
            mediaConfig.base = sdkConfigJSON.getDouble(StringDecoder.decode(""));
            mediaConfig.min = sdkConfigJSON.getDouble(StringDecoder.decode(""));
            mediaConfig.max = sdkConfigJSON.getDouble(StringDecoder.decode(""));

            JSONObject extras = sdkConfigJSON.getJSONObject(StringDecoder.decode(""));
            // Copies each key of the extras object into weights; every value must be numeric,
            // otherwise getDouble throws. The order of entries follows keys() and is not
            // guaranteed.
            Iterator<String> it = extras.keys();
            while (it.hasNext()) {
                String k = it.next();
                Double v = extras.getDouble(k);
                mediaConfig.weights.put(k, v);
            }

            mediaConfig.count = sdkConfigJSON.getInt(StringDecoder.decode(""));
            mediaConfig.ratio = sdkConfigJSON.getDouble(StringDecoder.decode(""));
            mediaConfig.threshold = sdkConfigJSON.getDouble(StringDecoder.decode(""));

            this.bidInfo = mediaConfig;
        } catch (JSONException e) {
            // The JSONException is kept as the cause, so the failing key can still be traced.
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Retourne le nom de ce réseau.
     * @return le nom de ce réseau.
     */
    @Override
    protected final String getName() {
        // The network name is produced at run time by StringDecoder rather than read from the
        // JSON.
        return StringDecoder.decode("");
    }
}
