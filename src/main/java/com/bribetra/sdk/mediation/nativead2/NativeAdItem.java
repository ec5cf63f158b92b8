/*
 * Holds one mediated native ad: the network's own object (source), the renderer that owns it, and
 * its text and image assets. The constructor also builds three helpers that each keep a reference
 * to this item. Asset getters throw IllegalStateException once release has set destroyed, while
 * getNetwork returns null instead. Text setters store values only after passing them through
 * SdkUtils2.sanitize. bindView starts viewability tracking on a container, and unbindView stops it
 * and frees the container.
 */
package com.bribetra.sdk.mediation.nativead2;

import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.manager.nativead.AdEventNotifier;
import com.bribetra.sdk.manager.nativead.NativeAdClickHandler;
import com.bribetra.sdk.manager.nativead.NativeAdManager;
import com.bribetra.sdk.manager.nativead.ViewabilityTracker;
import com.bribetra.sdk.util.SdkUtils2;

import decoder.StringDecoder;

public final class NativeAdItem<T> implements NativeAd {
    public boolean impressionTracked = false;
    public boolean clickable = false;
    public boolean mediaLoaded = false;
    public boolean closed = false;
    public String network;
    public boolean ready;
    public MediationAdRenderer owner;
    public NativeAdManager holder;
    public NativeAd.Image icon;
    public NativeAd.Image cover;
    public Float rating;
    public ViewabilityTracker viewTracker;
    public NativeAdClickHandler viewBinder;
    public AdEventNotifier clickHandler;
    /**
     * Null until set. hasLinkInfo tests only for null; whether the text is non-empty is a separate
     * check through TextValue.isNotEmpty.
     */
    public NativeAdItem.TextValue linkInfo = null;
    public Callback callback;
    public boolean destroyed = false;
    public AdDetails details;
    /**
     * The network's object; BaseNativeAdAdapter.findAd compares against it by reference.
     */
    public T source;
    /**
     * These three are private so that every value reaches them through a setter and is sanitized.
     */
    private String title;
    private String description;
    private String callToAction;

    public NativeAdItem(MediationAdRenderer owner, T source) {
        this.source = source;
        this.owner = owner;
        this.viewTracker = new ViewabilityTracker(this);
        this.viewBinder = new NativeAdClickHandler(this);
        // The three helpers are created once per item and keep working from this reference after
        // release, which does not touch them.
        this.clickHandler = new AdEventNotifier(this);
    }

    public final AdDetails getDetails() {
        this.checkNotDestroyed();
        return this.details;
    }

    @Override
    public final String getTitle() {
        this.checkNotDestroyed();
        return this.title;
    }

    @Override
    public final String getDescription() {
        this.checkNotDestroyed();
        return this.description;
    }

    @Override
    public final Float getRating() {
        this.checkNotDestroyed();
        return this.rating;
    }

    @Override
    public final String getCallToAction() {
        this.checkNotDestroyed();
        return this.callToAction;
    }

    public final boolean hasLinkInfo() {
        // Skips the destroyed check, so it still answers after release.
        return this.linkInfo != null;
    }

    @Override
    public final Image getIcon() {
        this.checkNotDestroyed();
        return this.icon;
    }

    @Override
    public final String getNetwork() {
        // Unlike the other getters, this one returns null after release rather than throwing.
        return this.destroyed ? null : this.network;
    }

    @Override
    public final Image getCover() {
        this.checkNotDestroyed();
        return this.cover;
    }

    public final void setTitle(String title) {
        this.title = SdkUtils2.sanitize(title);
    }

    public final void setDescription(String description) {
        this.description = SdkUtils2.sanitize(description);
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = SdkUtils2.sanitize(callToAction);
    }

    /**
     * blockClicks true adds a click listener on the container as well; false leaves only
     * viewability tracking attached.
     */
    public final void bindView(ViewGroup containerView, boolean blockClicks) {
        this.viewTracker.attach(containerView);
        if (blockClicks) {
            this.viewBinder.addClickListener(containerView);
        }

    }

    /**
     * Viewability tracking is stopped before the container is released.
     */
    public final void unbindView() {
        this.viewTracker.stop();
        this.viewBinder.releaseContainer();
    }

    /**
     * Public so that other code can apply the same guard before using this item.
     */
    public final void checkNotDestroyed() {
        if (this.destroyed) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    /**
     * Drops the references to holder, owner and callback. It does not stop tracking or free the
     * container, so unbindView is still needed for that. The asset fields keep their values, but
     * their getters now throw.
     */
    public final void release() {
        this.destroyed = true;
        this.holder = null;
        this.owner = null;
        this.callback = null;
    }

    public interface Callback {
        void run();
    }

    public static final class AdDetails {
        public String name = null;
        public String sponsor = null;
    }

    public static final class TextValue {
        public String value = null;

        /**
         * Both null and "" give false.
         */
        public final boolean isNotEmpty() {
            return this.value != null && !this.value.isEmpty();
        }
    }

    public static final class ImageInfo implements NativeAd.Image {
        /**
         * Fixed at construction with no setter; the other fields are public and can change, and
         * width and height stay null until assigned.
         */
        private Type type;
        public String url;
        public Integer width = null;
        public Integer height = null;
        public boolean scaled = false;
        public String mimeType = null;
        public String deviceId = null;

        public ImageInfo(Type type) {
            this.type = type;
        }

        @Override
        public final Integer getWidth() {
            return this.width;
        }

        @Override
        public final Integer getHeight() {
            return this.height;
        }

        @Override
        public final String getUrl() {
            return this.url;
        }

        @Override
        public final Type getType() {
            return this.type;
        }
    }
}
