package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.ads.internal.adapters.b.n;
import com.facebook.ads.internal.view.i.d_2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// The SDK's full-screen activity: shows a loaded interstitial (its resource in a web view) or rewarded video (in the
// video view) under the browser toolbar view/b/a, whose close button ends it, and tells the ad's listener what happens.
public class FullScreenAdActivity extends Activity {
    public interface Listener {
        void onDisplayed();

        void onClicked(String url);

        void onCompleted();

        void onDismissed();
    }

    /**
     * Listeners cannot travel in an intent, so each is kept under its show's id until onDestroy
     * removes it.
     */
    private static final Map<String, Listener> listeners = new HashMap<>();

    private String id;

    // Opens the ad's resource full screen; the listener hears it until the activity ends.
    public static void start(Context context, n resource, boolean video, Listener listener) {
        // A new id per show keeps two shows from sharing one listener.
        String id = UUID.randomUUID().toString();
        listeners.put(id, listener);
        // NEW_TASK lets start be called with a context that is not an activity.
        Intent intent = new Intent(context, FullScreenAdActivity.class)
                .putExtra("id", id)
                .putExtra("resource", resource)
                .putExtra("video", video)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        // The id that start put in the intent; the listener stays in the map until onDestroy.
        final Listener listener = listeners.get(id);
        n resource = (n) getIntent().getSerializableExtra("resource");
        // The precache resolved it to the cached file or markup, or kept the URL; a web page is loaded from its URL.
        String shown = resource.j() != null ? resource.j() : resource.a();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        com.facebook.ads.internal.view.b.a toolbar = new com.facebook.ads.internal.view.b.a(this);
        // The close button finishes the activity; onDestroy then tells the listener it was
        // dismissed.
        toolbar.setListener(new com.facebook.ads.internal.view.b.a.a_2() {
            @Override
            public void a() {
                finish();
            }
        });
        layout.addView(toolbar);

        View content;
        if (getIntent().getBooleanExtra("video", false)) {
            d_2 video = new d_2(this);
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Completion is reported only for video; the web branch never reports it.
                    listener.onCompleted();
                }
            });
            video.setVideoURI(Uri.parse(shown));
            video.start();
            content = video;
        } else {
            WebView web = new WebView(this);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the page in place: each navigation the page starts is
                    // reported as a click instead of being loaded.
                    listener.onClicked(url);
                    return true;
                }
            });
            // A URL is loaded as it is; anything else is treated as markup, with the ad's URL as
            // base so its relative links resolve.
            if (URLUtil.isValidUrl(shown)) {
                web.loadUrl(shown);
            } else {
                web.loadDataWithBaseURL(resource.a(), shown, "text/html", "utf-8", null);
            }
            content = web;
        }
        // Height 0 with weight 1 gives the content all the height the toolbar leaves.
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // Heard once the views are set, not when the page or video has loaded.
        listener.onDisplayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listeners.remove(id).onDismissed();
    }
}
