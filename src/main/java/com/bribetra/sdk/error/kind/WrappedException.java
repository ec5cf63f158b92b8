/*
 * AdResult that keeps a cause. When reported, it hands its message and that cause to
 * Logger.logException instead of logging each detail line.
 */
package com.bribetra.sdk.error.kind;

import decoder.StringDecoder;

import com.bribetra.sdk.util.Logger;

public final class WrappedException extends AdResult {

	public WrappedException(Throwable cause) {
		super(
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			cause
		);
	}

	@Override
	public final void report() {
		Logger.logException(
			this.getMessage(),
			this.getCause()
		);
	}
}
