/*
 * Exception keyed by a string code. The code is formatted into a decoded template to build the
 * message, the first detail is appended to that message, and the remaining details become extra
 * lines that are logged after it. getErrorType defaults to WARNING, and subclasses can override
 * it.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AdResult extends AdException {

	public String code;

	public AdResult(String code) {
		this(code, (List<String>) null);
	}

	/**
	 * A null details string becomes a one-element list holding null, so the text null is appended
	 * to the message.
	 */
	public AdResult(String code, String details) {
		this(code, Arrays.asList(details));
	}

	public AdResult(String code, String details, Throwable cause) {
		this(code, Arrays.asList(details), cause);
	}

	public AdResult(String code, List<String> details) {
		super(AdResult.formatMessage(code, details), AdResult.extraDetails(details));

		this.code = code;
	}

	private AdResult(String code, List<String> details, Throwable cause) {
		super(AdResult.formatMessage(code, details), AdResult.extraDetails(details), cause);

		this.code = code;
	}

	private static String formatMessage(String code, List<String> details) {
		String msg = String.format(
			Locale.US,
			StringDecoder.decode(""),
			code
		);

		if (details == null || details.isEmpty()) {
			return msg;
		} else {
			return msg + StringDecoder.decode("") + details.get(0);
		}
	}

	/**
	 * Drops the first entry because formatMessage already used it. For example, a, b, c yields b,
	 * c; a single entry yields an empty list; null or empty yields null.
	 */
	private static List<String> extraDetails(List<String> details) {
		if (details == null || details.size() == 0) {
			return null;
		} else {
			List<String> extraDetails = new ArrayList<>();
			for (int i = 1; i < details.size(); ++i) {
				extraDetails.add(details.get(i));
			}
			return extraDetails;
		}
	}

	public Logger.LogLevel getErrorType() {
		return Logger.LogLevel.WARNING;
	}
}
