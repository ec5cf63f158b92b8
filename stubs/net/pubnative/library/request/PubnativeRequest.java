// Stand-in for the PubNative client (net.pubnative.library.request): no ad service, only the members this project calls.
package net.pubnative.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.Collections;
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

    /** No ad content is served: answers an empty list, or a failure when a parameter is empty. */
    public void start(Context context, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (emptyParameter) {
                listener.onPubnativeRequestFailed(this, new IllegalArgumentException("empty request parameter"));
                return;
            }
            listener.onPubnativeRequestSuccess(this, Collections.<PubnativeAdModel>emptyList());
        });
    }

    public interface Listener {
        void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads);

        void onPubnativeRequestFailed(PubnativeRequest request, Exception exception);
    }
}
