/*
 * Checked exception that carries a main message plus extra detail lines and can write them all to
 * the Logger. Callers choose the level through reportWithType, while report always uses ERROR.
 */
package com.bribetra.sdk.error;

import java.util.ArrayList;
import java.util.List;

import com.bribetra.sdk.util.Logger;

public class AdException extends Exception {

	/**
	 * Holds its own copy of the detail lines. It starts empty so reportWithType can loop over it
	 * without a null check.
	 */
	private List<String> details = new ArrayList<>();

	public AdException(String message) {
		this(message, null, null);
	}

	public AdException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public AdException(String message, List<String> details) {
		this(message, details, null);
	}

	public AdException(String message, List<String> details, Throwable cause) {
		super(message, cause);

		if (details != null) {
			this.details.addAll(details);
		}
	}

	public void report() {
		this.reportWithType(Logger.LogLevel.ERROR);
	}

	public final void reportWithType(Logger.LogLevel type) {
		Logger.log(type, this.getMessage());

		for (String message : this.details) {
			Logger.log(type, message);
		}
	}
}
