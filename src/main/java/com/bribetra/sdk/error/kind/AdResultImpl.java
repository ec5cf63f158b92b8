/*
 * Builds an IntegrationException from two fixed decoded strings, so every instance has the same
 * text.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

public final class AdResultImpl extends IntegrationException {

	public AdResultImpl() {
		super(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
	}
}
