/*
 * Ad configuration that adds an account identifier string, read from the same JSON object as the
 * base configuration fields.
 */
package com.bribetra.sdk.mediation.flurry;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountSettings extends AdConfig2 {
    public String accountId;

    public AccountSettings(JSONObject json) throws FormattedException {
        super(json);

        try {
            // getString throws when the key is missing, so an account without an identifier fails
            // construction rather than holding null.
            this.accountId = json.getString(StringDecoder.decode(""));
        } catch (JSONException cause) {
            throw new FormattedException(StringDecoder.decode(""), cause);
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }
}
