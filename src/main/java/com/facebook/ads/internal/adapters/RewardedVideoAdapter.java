package com.facebook.ads.internal.adapters;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.FullScreenAdActivity;
import com.facebook.ads.RewardData;
import com.facebook.ads.internal.adapters.b.l;
import com.facebook.ads.internal.adapters.b.o;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.IdentityUtils;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// The rewarded video adapter: reads the video ad from the response's data, precaches it (falling back to its URL on a
// cache miss; b/h's cleartext check already follows the load's cache setting) and plays it in FullScreenAdActivity.
public class RewardedVideoAdapter extends s implements FullScreenAdActivity.Listener {
    private Context context;
    private t listener;
    private String clientToken;
    private o ad;
    private RewardData rewardData;
    private String rewardUrl;
    // Held here: the precache keeps its listener only weakly.
    private com.facebook.ads.internal.adapters.c.a.b precacheListener;

    @Override
    public void a(Context context, t listener, Map<String, Object> extras, boolean useCache, String extraHints) {
        this.context = context;
        this.listener = listener;
        JSONObject data = (JSONObject) extras.get(StringDecoder.decode(""));
        clientToken = IdentityUtils.getString(data, StringDecoder.decode(""));
        // Read once at load. onCompleted sends the reward ping to this URL.
        rewardUrl = data.optString(StringDecoder.decode(""));
        l config = l.a(data);
        ad = new o(config.b(), config.c());
        // Like the interstitial's precache listener: errors and loads are reported with this
        // adapter as the ad.
        precacheListener = new com.facebook.ads.internal.adapters.c.a.b() {
            @Override
            public void a(AdError error) {
                RewardedVideoAdapter.this.listener.a(RewardedVideoAdapter.this, error);
            }

            @Override
            public void a() {
                RewardedVideoAdapter.this.listener.a(RewardedVideoAdapter.this);
            }
        };
        // Passes false whatever useCache says. A cache miss falls back to the video's URL, as the
        // class comment says.
        com.facebook.ads.internal.adapters.c.a.a(context, ad, false, precacheListener);
    }

    // The response holds one video: there is no other to pick by index.
    @Override
    public void a(int index) {
    }

    @Override
    public void b() {
        // true because this is a rewarded video. The interstitial passes false.
        FullScreenAdActivity.start(context, ad.f().j(), true, this);
    }

    @Override
    public void a(RewardData rewardData) {
        // May be set after load. Only what is set when the video completes is sent.
        this.rewardData = rewardData;
    }

    @Override
    public void onDisplayed() {
        // Being displayed counts as the impression.
        listener.c(this);
    }

    @Override
    public void onClicked(String url) {
        // A click reports only the adapter; the URL is not passed on.
        listener.b(this);
    }

    // Completed: with reward data, the ad's reward server is told the user and currency, and the listener hears its answer.
    @Override
    public void onCompleted() {
        // The listener hears of completion first, whether or not a reward is confirmed later.
        listener.d(this);
        // Without reward data no ping is sent, and neither reward server event follows.
        if (rewardData == null) {
            return;
        }
        Map<String, String> reward = new HashMap<>();
        // The user and the currency go in as two entries of the ping's data.
        reward.put(StringDecoder.decode(""), rewardData.getUserID());
        reward.put(StringDecoder.decode(""), rewardData.getCurrency());
        com.facebook.ads.internal.w.e.e ping = new com.facebook.ads.internal.w.e.e(context, reward);
        ping.a(new com.facebook.ads.internal.w.e.e.a() {
            @Override
            public void a(com.facebook.ads.internal.w.e.f response) {
                // Any response counts as a confirmed reward; a null one is a failure.
                if (response != null) {
                    listener.e(RewardedVideoAdapter.this);
                } else {
                    listener.f(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void a() {
                // The ping itself failed, which is reported the same way as a missing response.
                listener.f(RewardedVideoAdapter.this);
            }
        });
        // Its answer comes back through the callback set above.
        ping.execute(rewardUrl);
    }

    @Override
    public void onDismissed() {
        // Dismissing the activity is reported as the video being closed.
        listener.a();
    }

    @Override
    public AdPlacementType getPlacementType() {
        return AdPlacementType.REWARDED_VIDEO;
    }

    @Override
    public String getClientToken() {
        return clientToken;
    }

    @Override
    public void onDestroy() {
    }
}
