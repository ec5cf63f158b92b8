/*
 * Builds an IntegrationException from two fixed decoded strings and reports ERROR as its error
 * type.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

import com.bribetra.sdk.util.Logger;

public final class FallbackTypeException extends IntegrationException {

	public FallbackTypeException() {
		super(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
	}

	@Override
	public final Logger.LogLevel getErrorType() {
		return Logger.LogLevel.ERROR;
	}
}
