package com.bribetra.sdk.error2;

import java.util.ArrayList;
import java.util.List;

import com.bribetra.sdk.util.Logger;

public class SdkException extends Exception {

	private List<String> details = new ArrayList<>();

	public SdkException(String message) {
		this(message, null, null);
	}

	public SdkException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public SdkException(String message, List<String> details) {
		this(message, details, null);
	}

	public SdkException(String message, List<String> details, Throwable cause) {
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
