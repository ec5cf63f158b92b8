package com.bribetra.sdk.mediation.appnext;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

// The Appnext network's settings: the common ones plus how its banners play their videos.
public final class AppnextNetworkConfig extends NetworkConfig {
    public enum CreativeType {
        ALL("all"), STATIC("static"), VIDEO("video");

        public final String value;

        CreativeType(String value) {
            this.value = value;
        }
    }

    public enum VideoLength {
        SHORT("15"), LONG("30");

        public final String seconds;

        VideoLength(String seconds) {
            this.seconds = seconds;
        }
    }

    public boolean mute;
    public boolean autoPlay;
    public CreativeType creativeType;
    public VideoLength videoLength;

    public AppnextNetworkConfig(JSONObject json) throws SdkWrappedException {
        super(json);
        try {
            // With no keys given, banners are muted, auto-play, any creative type, and SHORT,
            // which is "15" seconds.
            this.mute = json.optBoolean("mute", true);
            this.autoPlay = json.optBoolean("autoPlay", true);
            // Config values are lower-case ("all", "video", "short") and are upper-cased to match
            // the constant names. Locale.US keeps locale-specific casing rules from changing the
            // letters. An unknown value throws IllegalArgumentException, which is wrapped below.
            this.creativeType = CreativeType.valueOf(json.optString("creativeType", "all").toUpperCase(Locale.US));
            this.videoLength = VideoLength.valueOf(json.optString("videoLength", "short").toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            throw new SdkWrappedException(this.getName(), e);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
}
