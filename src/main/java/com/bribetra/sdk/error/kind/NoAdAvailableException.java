/*
 * Non-final AdResult with a fixed decoded code and one fixed detail line, keeping the WARNING
 * error type.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

public class NoAdAvailableException extends AdResult {

	public NoAdAvailableException() {
		super(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
	}
}
