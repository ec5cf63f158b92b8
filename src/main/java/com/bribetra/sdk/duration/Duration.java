package com.bribetra.sdk.duration;

import decoder.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Duration {

	/**
	 * Durée en millisecondes.
	 */
	public long millis;

	private Duration(long pMillis) {
		this.millis = pMillis;
	}

	/**
	 * Analyseur de directives de durée.
	 * 
	 * @param pDirectives directives de durée
	 */
	public static Duration parse(String pDirectives, long pMaxDurationMs) {
		if (pDirectives.contains(StringDecoder.decode(""))) {
			return Duration.parsePercent(pDirectives, pMaxDurationMs);
		}
		return Duration.parseClock(pDirectives, pMaxDurationMs);
	}

	/**
	 * Interprète une directive en heures, minutes, secondes et millisecondes optionnelles.
	 *
	 * @param pDirectives directives de la durée
	 * @param pMaxDurationMs durée maximale
	 */
	public static Duration parseClock(String pDirectives, long pMaxDurationMs) {
		Matcher matcher = Pattern
			.compile(StringDecoder.decode(""))
			.matcher(pDirectives);

	    if (!matcher.matches()) {
			return null;
	    }
	
		try {
			//  Heures              Minutes              Secondes              Millisecondes
	    	long duration =
	    			Integer.parseInt(matcher.group(1)) * 60L * 60 * 1000 +
	    			Integer.parseInt(matcher.group(2)) * 60L * 1000 +
	    			Integer.parseInt(matcher.group(3)) * 1000L +
	    			(
	    					matcher.groupCount() > 3 && matcher.group(5) != null
	    					? Integer.parseInt(matcher.group(5))
							: 0L
					);

			// Si la durée est supérieure à la durée maximale
	    	if (duration > pMaxDurationMs) {
				duration = pMaxDurationMs;
			}

			return new Duration(duration);
		} catch (NumberFormatException e) {
			// Nombre non interprétable
			return null;
		}
	}

	/**
	 * Parse une valeur en pourcentage.
	 * 
	 * @param pDuration pourcentage (0-100) suivi d'un caractère de suffixe
	 * @param pMaxDurationMs durée maximale
	 * @return la durée correspondante
	 */
	private static Duration parsePercent(String pDuration, long pMaxDurationMs) {
		try {
			int percentValue = Integer.parseInt(pDuration.substring(0, pDuration.length() -1));
			
			if (percentValue < 0 || percentValue > 100) {
				throw new IllegalArgumentException();
			}
			
			// Calcul
			double duration = ((double) percentValue / (double) 100) * pMaxDurationMs;
			return new Duration((long) duration);
		} catch (Throwable e) {
			// Erreur de parsing, on retourne null comme le parser standard
			return null;
		}
	}

}
