/*
 * Passes a fixed decoded message and a fixed list of three decoded lines to IntegrationException.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

import java.util.Arrays;

public final class MultiReasonException extends IntegrationException {

	public MultiReasonException() {
		super(
			StringDecoder.decode(""),
			Arrays.asList(
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")
			)
		);
	}
}
