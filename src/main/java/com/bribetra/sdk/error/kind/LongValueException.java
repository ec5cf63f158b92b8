/*
 * AdResult whose single detail is the given long formatted into a decoded template using the
 * default locale.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

public final class LongValueException extends AdResult {

	public LongValueException(long longValue) {
		super(
			StringDecoder.decode(""),
			String.format(
				StringDecoder.decode(""),
				longValue
			)
		);
	}
}
