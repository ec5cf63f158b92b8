/*
 * Reads the Amazon app key from the network JSON after the NetworkConfig base has read the same
 * object. A missing key becomes an SdkWrappedException with the JSONException as its cause.
 */
package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objet de configuration du Mediation Amazon.
 */
public final class AmazonAdapterConfig extends NetworkConfig {

	/* *************************************************
	 * ** CONFIGURATION AmazonAdapter
	 * **************************************************/
	
	/**
	 * Identifiant de l'application. 
	 */
	public String appKey;

	/* *************************************************
	 * ** CONSTRUCTEURS
	 * **************************************************/

	public AmazonAdapterConfig(JSONObject json) throws SdkWrappedException {
		super(json);
		
		try {
			
			// getString throws when the key is absent, so construction fails rather than leaving
			// appKey unset.
			this.appKey = json.getString(StringDecoder.decode(""));
			
		} catch (JSONException e) {
			throw new SdkWrappedException(StringDecoder.decode(""), e);
		}
		
	}

	@Override
	protected String getName() {
		// Network name reported to the base class.
		return StringDecoder.decode("");
	}
}
