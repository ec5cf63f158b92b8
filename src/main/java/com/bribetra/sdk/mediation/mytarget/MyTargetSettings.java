/*
 * Per-placement settings. AdConfig2 parses the shared fields, then a required long is read into
 * expiryTime. A missing or non-numeric value is rethrown as FormattedException, so setExtras
 * callers only handle one error type.
 */
package com.bribetra.sdk.mediation.mytarget;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyTargetSettings
  extends AdConfig2
{
  public long expiryTime;
  
  public MyTargetSettings(JSONObject paramJSONObject)
    throws FormattedException
  {
    super(paramJSONObject);
    try
    {
      this.expiryTime = paramJSONObject.getLong(StringDecoder.decode(""));
      return;
    }
    catch (JSONException localJSONException)
    {
      throw new FormattedException(StringDecoder.decode(""), localJSONException);
    }
  }
  
  @Override
  protected final String getAdapterName()
  {
    return StringDecoder.decode("");
  }
}
