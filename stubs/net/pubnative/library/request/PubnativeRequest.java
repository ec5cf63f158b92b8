// Stand-in for the PubNative client (net.pubnative.library.request): no ad service, only the members this project calls.
package net.pubnative.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.pubnative.library.request.model.PubnativeAdModel;

public class PubnativeRequest {
    private final Map<String, String> parameters = new HashMap<>();
    private boolean emptyParameter;

    public void setParameter(String key, String value) {
        parameters.put(key, value);
        emptyParameter |= TextUtils.isEmpty(value);
    }

    public void setCoppaMode(boolean enabled) {}

    /** No ad content is served: a request fails, for want of ads or for an empty parameter. */
    public void start(Context context, Listener listener) {
        // Always fails, unlike the PubNative client, which requests ads over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onPubnativeRequestFailed(this, new IllegalArgumentException(emptyParameter ? "empty request parameter" : "no ads"));
        });
    }

    public interface Listener {
        void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads);

        void onPubnativeRequestFailed(PubnativeRequest request, Exception exception);
    }
}
