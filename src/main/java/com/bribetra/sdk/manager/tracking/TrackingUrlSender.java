/*
 * Fires the tracking URLs of an ad source. The two sendFor methods pick the URL list and build a
 * type label from the event's code or key. send fills placeholders in each URL and issues an HTTP
 * status check for it. The disabled flag set at construction suppresses all sending.
 */
package com.bribetra.sdk.manager.tracking;

import android.net.Uri;

import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.config.error.ConfigErrorCode;
import com.bribetra.sdk.event.ClickEvent;
import com.bribetra.sdk.i.net.HttpStatusCheck;
import com.bribetra.sdk.i.request.RequestUtils;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class TrackingUrlSender {
    public boolean enabled = false;

    private boolean disabled = false;

    public TrackingUrlSender(boolean enabled, boolean disabled) {
        this.enabled = enabled;
        this.disabled = disabled;
    }

    public final void sendForEvent(AdSource adSource, ConfigErrorCode event, Long timestamp) {
        (new Object[1])[0] = event.code;
        List<String> trackingUrlList = adSource.getParamList(StringDecoder.decode(""));
        String type = StringDecoder.decode("") + event.code;
        this.send(type, trackingUrlList, adSource, timestamp);
    }

    public final void sendForImpression(AdSource adSource, ClickEvent event, Long timestamp) {
        (new Object[1])[0] = event.key;
        List<String> trackingUrlList = RequestUtils.filterValues(adSource, event);
        String type = StringDecoder.decode("") + event.key;
        this.send(type, trackingUrlList, adSource, timestamp);
    }

    public final void send(String type, List<String> trackingUrlList, AdSource adSource, Long timestamp) {
        if (this.disabled) return;

        for (String trackingUrl : trackingUrlList) {
            try {
                String url = trackingUrl;

                // The source's parameter is URL-encoded before substitution; a URL without the
                // placeholder is left unchanged.
                if (adSource != null)
                    url = url.replace(StringDecoder.decode(""), Uri.encode(adSource.getParam(StringDecoder.decode(""))));
                if (timestamp != null) {
                    String timePlaceholder = StringDecoder.decode("");
                    // The timestamp in ms is split into hour, minute, second and millisecond
                    // fields: 3723456 gives 1, 2, 3 and 456, and hours do not wrap at 24.
                    long hours = timestamp / 3600000L;
                    long minutes = timestamp / 60000L % 60L;
                    long seconds = timestamp / 1000L % 60L;
                    long millis = timestamp % 1000L;
                    url = url.replace(timePlaceholder, String.format(Locale.US, StringDecoder.decode(""),
                            Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(millis)));
                }

                // cache buster
                String seedPlaceholder = StringDecoder.decode("");
                // A new Random seeded with the current ms supplies the value; substring keeps its
                // first eight formatted characters, so the format must yield at least that many.
                int seed = new Random(System.currentTimeMillis()).nextInt();
                url = url.replace(seedPlaceholder, String.format(Locale.US, StringDecoder.decode(""), Integer.valueOf(seed)).substring(0, 8));

                // A URL that fails to parse is skipped silently, and the loop goes on with the
                // next one.
                URL u = new URL(url);
                new HttpStatusCheck(type, u).execute();
            } catch (MalformedURLException e) {
            }
        }
    }
}
