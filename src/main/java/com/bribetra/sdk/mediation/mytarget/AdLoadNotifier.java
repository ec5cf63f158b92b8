/*
 * Relays load outcomes from an ad to an optional AdListener2 and does nothing when no listener is
 * set. notifyError maps the network's error string to NO_FILL when it equals one decoded constant.
 * Any other string, or null, maps to UNKNOWN, and the raw string is kept in the AdError2.
 */
package com.bribetra.sdk.mediation.mytarget;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;

import decoder.StringDecoder;

public final class AdLoadNotifier
{
  private MediationContext ad = null;
  AdListener2 loadListener = null;
  
  public AdLoadNotifier(MediationContext paramMediationContext)
  {
    this.ad = paramMediationContext;
  }
  
  public final void notifyLoaded()
  {
    if (this.loadListener != null) {
      this.loadListener.onAdLoaded();
    }
  }
  
  public final void notifyError(String paramString)
  {
    AdError2.ErrorType localErrorType = AdError2.ErrorType.UNKNOWN;
    if (StringDecoder.decode("").equals(paramString)) {
      localErrorType = AdError2.ErrorType.NO_FILL;
    }
    if (this.loadListener != null) {
      this.loadListener.onAdLoadFailed(new AdError2(this.ad, localErrorType, paramString));
    }
  }
}
