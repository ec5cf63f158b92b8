/*
 * AdResult with a fixed decoded code and one fixed detail line.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

public final class SdkVersionException extends AdResult {

	public SdkVersionException() {
		super(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
	}
}
