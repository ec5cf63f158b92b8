/*
 * AdResult whose detail is the caller's message followed by a fixed decoded suffix.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

public final class StringMessageException extends AdResult {

	public StringMessageException(String message) {
		super(
			StringDecoder.decode(""),
			message +
				StringDecoder.decode("")
		);
	}
}
