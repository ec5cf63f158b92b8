package com.bribetra.sdk;

// A native ad as the app sees it: its texts, rating and images.
public interface NativeAd {
    String getTitle();

    String getDescription();

    /**
     * Boxed types leave room for null where a value is absent.
     */
    Float getRating();

    String getCallToAction();

    String getNetwork();

    Image getIcon();

    Image getCover();

    interface Image {
        enum Type {
            ICON,
            COVER
        }

        Integer getWidth();

        Integer getHeight();

        String getUrl();

        Type getType();
    }
}
