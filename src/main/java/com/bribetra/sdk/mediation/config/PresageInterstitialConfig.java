/*
 * Parses per-placement settings for Presage formats on top of AdConfig2. The placement id is
 * optional and stays null when its key is absent, and if reading a present value fails, the
 * JSONException is wrapped in a FormattedException.
 */
package com.bribetra.sdk.mediation.config;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PresageInterstitialConfig extends AdConfig2 {
  public String placementId = null;

  public PresageInterstitialConfig(JSONObject config) throws FormattedException {
    super(config);
    try {
      if (config.has(StringDecoder.decode(""))) {
        this.placementId = config.getString(StringDecoder.decode(""));
      }
    } catch (JSONException e) {
      throw new FormattedException(StringDecoder.decode(""), e);
    }
  }

  @Override
  protected final String getAdapterName() {
    return StringDecoder.decode("");
  }
}
