/*
 * AdResult whose detail is the given method name followed by a fixed decoded suffix. Its error
 * type is ERROR rather than AdResult's WARNING.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

import com.bribetra.sdk.util.Logger;

public final class NullActivityException extends AdResult {

	public NullActivityException(String method) {
		super(
			StringDecoder.decode(""),
			method +
				StringDecoder.decode("")
		);
	}

	@Override
	public final Logger.LogLevel getErrorType() {
		return Logger.LogLevel.ERROR;
	}
}
