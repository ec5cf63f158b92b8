/*
 * Holds per-placement settings. AdConfig2 parses the shared fields, then an optional placement
 * name is read with optString, so a missing key does not fail construction.
 */
package com.bribetra.sdk.mediation.ironsource;

import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AdapterSettings
  extends AdConfig2
{
  public String placement;
  
  public AdapterSettings(JSONObject paramJSONObject)
  {
    super(paramJSONObject);
    this.placement = paramJSONObject.optString(StringDecoder.decode(""));
  }
  
  @Override
  protected final String getAdapterName()
  {
    return StringDecoder.decode("");
  }
}
