/*
 * Parses a network-level JSON config. The base NetworkConfig reads the shared fields first, then a
 * required app key string is read. A missing key is rethrown as SdkWrappedException, so callers
 * only handle one error type.
 */
package com.bribetra.sdk.mediation.ironsource;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterConfig
  extends NetworkConfig
{
  public String appKey;
  
  public AdapterConfig(JSONObject paramJSONObject)
    throws SdkWrappedException
  {
    super(paramJSONObject);
    try
    {
      this.appKey = paramJSONObject.getString(StringDecoder.decode(""));
      return;
    }
    catch (JSONException localJSONException)
    {
      throw new SdkWrappedException(StringDecoder.decode(""), localJSONException);
    }
  }
  
  @Override
  protected final String getName()
  {
    return StringDecoder.decode("");
  }
}
