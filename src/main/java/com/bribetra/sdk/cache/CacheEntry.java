package com.bribetra.sdk.cache;

import com.bribetra.sdk.config.single.InvalidFieldException;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheEntry {

	/**
	 * Mode d'affichage.
	 */
	public AdDisplayMode status;

	/**
	 * Date de la première insertion dans le cache.
	 */
	public long createdAt = 0;

	/**
	 * Lifetime du cache.
	 */
	public Long expireAfter;

	/**
	 * Date de dernière mise à jour.
	 */
	public long updatedAt = 0;

	/**
	 * Ancre éventuelle du TTL.
	 */
	public String tag;

	/**
	 * Durée de TTL, en secondes.
	 */
	public int ttlSeconds = 0;

	private CacheEntry() {
	}

	/**
	 * Constructeur
	 */
	public CacheEntry(AdDisplayMode pStatus) {
		long now = System.currentTimeMillis();
		this.status = pStatus;
		this.expireAfter = null;
		this.createdAt = now;
		this.updatedAt = now;
		this.ttlSeconds = 0; // Pas de TTL par défaut
	}

	/**
	 * Factorisation de données.
	 *
	 * @param pOldEntry ancienne entrée
	 * @param pNewEntry nouvelle entrée
	 */
	public static CacheEntry merge(CacheEntry pOldEntry, CacheEntry pNewEntry) {
		if (pOldEntry != null) {
			// Date de création
			if (pOldEntry.status != pNewEntry.status) {
				// S'il y a eu changement de mode d'affichage
				// on remet à jour la date de création
				pNewEntry.createdAt = System.currentTimeMillis();
			} else {
				// Pas de changement, on conserve l'ancienne date
				pNewEntry.createdAt = pOldEntry.createdAt;
			}

			// Sans TTL, la nouvelle entrée reprend l'ancre de l'ancienne
			if (!pNewEntry.hasTtl() &&
				pOldEntry.tag != null) {
				pNewEntry.tag = pOldEntry.tag;
			}
		}
		return pNewEntry;
	}

	/**
	 * Parse un fragment de cache.
	 */
	public static CacheEntry fromJson(JSONObject pJson) throws InvalidFieldException, org.json.JSONException {
		CacheEntry entry = new CacheEntry();

		// Mode d'affichage
		entry.status = AdDisplayMode.fromValue(pJson.getString(StringDecoder.decode("")));

		// Ancre optionnelle
		if (pJson.has(StringDecoder.decode(""))) {
			entry.tag = pJson.getString(StringDecoder.decode(""));
		}

		// Durée de vie obligatoire pour ce mode
		if (entry.status == AdDisplayMode.EXPIRING) {
			if (!pJson.has(StringDecoder.decode("")) ||
				!(pJson.get(StringDecoder.decode("")) instanceof Number)) {
				throw new InvalidFieldException(StringDecoder.decode(""));
			}

			entry.expireAfter = pJson.getLong(StringDecoder.decode(""));
		}

		// TTL
		if (!pJson.has(StringDecoder.decode("")) ||
			!(pJson.get(StringDecoder.decode("")) instanceof Number)) {
			throw new InvalidFieldException(StringDecoder.decode(""));
		}

		entry.ttlSeconds = pJson.getInt(StringDecoder.decode(""));
		return entry;
	}

	/**
	 * @return une valeur booléenne indiquant si ce fragment possède un TTL positif.
	 */
	public final boolean hasTtl() {
		return this.ttlSeconds > 0;
	}

	/**
	 * @return une valeur booléenne indiquant si ce fragment est expiré.
	 */
	public final boolean isExpired() {
		long now = System.currentTimeMillis();

		// Check de la validité temporaire de l'entrée (dans le passé)
		return now < this.updatedAt ||
			   now > this.updatedAt + this.ttlSeconds * 1000L; // ms
	}

	/**
	 * Retourne une représentation JSON de l'objet.
	 * 
	 * @return objet JSON
	 */
	public final JSONObject toJson() {
		JSONObject rootObj = new JSONObject();
		try {
			rootObj.put(StringDecoder.decode(""), this.status.value);
			rootObj.put(StringDecoder.decode(""), this.expireAfter);
			rootObj.put(StringDecoder.decode(""), this.createdAt);

			rootObj.put(StringDecoder.decode(""), this.ttlSeconds);
			rootObj.put(StringDecoder.decode(""), this.updatedAt);
			if (this.tag != null) {
				rootObj.put(StringDecoder.decode(""), this.tag);
			}
		} catch (JSONException e) {
			// Pas de gestion particulière
		}
		return rootObj;
	}

}
