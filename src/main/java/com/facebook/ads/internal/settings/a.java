package com.facebook.ads.internal.settings;

// Views of the SDK's own activity; a click opens a link in k, the in-app browser.
public class a {
    public enum a_2 {
        k
    }
}
