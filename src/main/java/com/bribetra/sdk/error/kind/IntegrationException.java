package com.bribetra.sdk.error.kind;

import java.util.List;

// A fault in how the app integrates the SDK (a missing setting, permission or call); reported like any AdResult.
public class IntegrationException extends AdResult {
	/**
	 * The class is not final, so specific faults such as a missing permission subclass it.
	 */
	public IntegrationException(String code, String details) {
		super(code, details);
	}

	public IntegrationException(String code, List<String> details) {
		super(code, details);
	}
}
