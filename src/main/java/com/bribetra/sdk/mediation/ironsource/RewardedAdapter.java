/*
 * Adapts the IronSource rewarded video API to the SDK's rewarded adapter contract. The caller sets
 * the activity and listeners, passes JSON through setExtras, then calls load. load installs this
 * adapter's RewardedVideoListener on the provider's shared helper, initialises the SDK with the
 * activity, and may report the current availability at once. IronSource playback callbacks are
 * forwarded to the event listener through ThreadUtil.dispatch. Availability changes go to
 * errorMapper, which also holds the load listener set by setLoadListener.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.InvalidValueException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class RewardedAdapter
  implements InterstitialAdapter
{
  /**
   * Set through setActivity and used by init and load; destroy sets it back to null.
   */
  Activity activity = null;
  private IronSourceProvider config = null;
  /**
   * Receives availability changes and the load listener, and converts IronSource errors for
   * onError.
   */
  ErrorConverter errorMapper = new ErrorConverter(this);
  /**
   * Event listener from setEventListener; each callback hands it to ThreadUtil.dispatch together
   * with the Callback to run against it.
   */
  AdapterEvents listener = null;
  private AdapterSettings settings = null;
  /**
   * load installs this on the provider's shared helper and destroy removes it, so the helper holds
   * the listener of the adapter that last called load.
   */
  private RewardedVideoListener videoListener = new RewardedVideoListener()
  {
    @Override
    public final void onRewardedVideoAdClicked(Placement paramAnonymousPlacement)
    {
      ThreadUtil.dispatch(StringDecoder.decode(""), RewardedAdapter.this.listener, new Callback()
      {
        @Override
        public final void call(Object paramAnonymous2Object)
        {
          ((AdapterEvents)paramAnonymous2Object).onAdClicked(RewardedAdapter.this);
        }
      });
    }
    
    @Override
    public final void onRewardedVideoAdClosed()
    {
      ThreadUtil.dispatch(StringDecoder.decode(""), RewardedAdapter.this.listener, new Callback()
      {
        @Override
        public final void call(Object paramAnonymousObject)
        {
          ((AdapterEvents)paramAnonymousObject).onAdClosed(RewardedAdapter.this);
        }
      });
    }
    
    // Ended and opened events are ignored. Shown is reported from onRewardedVideoAdStarted and
    // completion from onRewardedVideoAdRewarded.
    @Override
    public final void onRewardedVideoAdEnded() {}
    
    @Override
    public final void onRewardedVideoAdOpened() {}
    
    // A reward grant is reported as onVideoCompleted rather than as a separate reward event, and
    // the placement argument is not used.
    @Override
    public final void onRewardedVideoAdRewarded(Placement paramAnonymousPlacement)
    {
      ThreadUtil.dispatch(StringDecoder.decode(""), RewardedAdapter.this.listener, new Callback()
      {
        @Override
        public final void call(Object paramAnonymous2Object)
        {
          ((AdapterEvents)paramAnonymous2Object).onVideoCompleted();
        }
      });
    }
    
    // The error parameter is final so the deferred Callback can still convert it with errorMapper
    // when it is dispatched.
    @Override
    public final void onRewardedVideoAdShowFailed(final IronSourceError paramAnonymousIronSourceError)
    {
      ThreadUtil.dispatch(StringDecoder.decode(""), RewardedAdapter.this.listener, new Callback()
      {
        @Override
        public final void call(Object paramAnonymous2Object)
        {
          ((AdapterEvents)paramAnonymous2Object).onError(RewardedAdapter.this, RewardedAdapter.this.errorMapper.convertError(paramAnonymousIronSourceError));
        }
      });
    }
    
    @Override
    public final void onRewardedVideoAdStarted()
    {
      ThreadUtil.dispatch(StringDecoder.decode(""), RewardedAdapter.this.listener, new Callback()
      {
        @Override
        public final void call(Object paramAnonymousObject)
        {
          ((AdapterEvents)paramAnonymousObject).onAdShown(RewardedAdapter.this);
        }
      });
    }
    
    // Every availability change is passed on, including changes that arrive long after load
    // returned.
    @Override
    public final void onRewardedVideoAvailabilityChanged(boolean paramAnonymousBoolean)
    {
      if (paramAnonymousBoolean)
      {
        RewardedAdapter.this.errorMapper.notifyAvailable();
        return;
      }
      RewardedAdapter.this.errorMapper.notifyUnavailable();
    }
  };
  
  public RewardedAdapter(IronSourceProvider paramIronSourceProvider)
  {
    this.config = paramIronSourceProvider;
  }
  
  @Override
  public final MediationProvider2 getProvider()
  {
    return this.config;
  }
  
  @Override
  public final AdConfig2 getCacheSettings()
  {
    return this.settings;
  }
  
  /**
   * Asks the SDK directly, so readiness reflects the SDK's rewarded availability rather than any
   * state kept in this adapter.
   */
  @Override
  public final boolean isReady()
  {
    return IronSource.isRewardedVideoAvailable();
  }
  
  /**
   * Returns false for any value.
   */
  @Override
  public final boolean isSupported(int paramInt)
  {
    return false;
  }
  
  /**
   * Sends reports through ReportSender with whatever activity setActivity stored, which is null if
   * setActivity was not called.
   */
  @Override
  public final void init()
  {
    new ReportSender(this, this.activity).sendReports();
  }
  
  /**
   * Null extras are rejected with an exception built from the provider's name. Otherwise the JSON
   * becomes AdapterSettings, which show reads for the placement.
   */
  @Override
  public final void setExtras(JSONObject paramJSONObject)
    throws CauseWrappingException
  {
    if (paramJSONObject == null) {
      throw new CauseWrappingException(this.config.getName());
    }
    this.settings = new AdapterSettings(paramJSONObject);
  }
  
  /**
   * Only detaches the video listener from the shared helper and drops the activity; the IronSource
   * SDK state itself is left as is.
   */
  @Override
  public final void destroy()
  {
    this.config.helper.videoListener = null;
    this.activity = null;
  }
  
  /**
   * The listener is installed before init, so callbacks raised during initialisation already reach
   * this adapter. When the helper holds a rewarded listener, the current availability is reported
   * immediately. Otherwise the result comes from onRewardedVideoAvailabilityChanged.
   */
  @Override
  public final void load()
    throws InvalidValueException
  {
    this.config.helper.videoListener = this.videoListener;
    this.config.initializer.init(this.activity);
    if (this.config.helper.rewardedListener != null)
    {
      if (IronSource.isRewardedVideoAvailable())
      {
        this.errorMapper.notifyAvailable();
        return;
      }
      this.errorMapper.notifyUnavailable();
    }
  }
  
  @Override
  public final void setActivity(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  @Override
  public final void setDataListener(AdRequest2 paramAdRequest2) {}
  
  /**
   * Stored on errorMapper, which reports availability changes from the video listener to this load
   * listener.
   */
  @Override
  public final void setLoadListener(AdListener2 paramAdListener2)
  {
    this.errorMapper.listener = paramAdListener2;
  }
  
  @Override
  public final void setEventListener(AdapterEvents paramAdapterEvents)
  {
    this.listener = paramAdapterEvents;
  }
  
  /**
   * Requires setExtras to have run, because the placement comes from settings. The helper's
   * rewarded listener is cleared first, so a later load skips its immediate availability report
   * until that listener is set again.
   */
  @Override
  public final void show()
  {
    this.config.helper.rewardedListener = null;
    IronSource.showRewardedVideo(this.settings.placement);
  }
}
