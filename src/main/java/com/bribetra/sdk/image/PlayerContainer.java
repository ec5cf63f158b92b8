/*
 * A video player view for a native ad: a ViewGroup that stacks a TextureView showing the video, a
 * dimmed play-button cover and a mute button, and switches between them on clicks and visibility
 * changes. The video source arrives through CachedImage callbacks: a loaded file is played from
 * disk, and a failed load falls back to the image's key as the URI. The player reports readiness,
 * end and errors through listener callbacks; readiness sets the video aspect ratio that sizes the
 * texture child, and a play request made before the player is ready waits in playPending until
 * onReady. Attaching to a window starts visibility tracking and initializes the player, and
 * detaching undoes both and releases it. Most callbacks catch every Throwable, then log and report
 * it instead of throwing.
 */
package com.bribetra.sdk.image;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetra.sdk.drawable.PlayButtonDrawable;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.nativead.ImageAdapterManager;
import com.bribetra.sdk.manager.cache.DiskCache;
import com.bribetra.sdk.manager.visibility.ViewVisibilityTracker;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.screen.core.MuteButton;
import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.AdState;
import com.bribetra.sdk.session.DelegatingPlayer;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.session.PlayerFactory;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class PlayerContainer extends ViewGroup implements View.OnClickListener, AdRequest2.PlayerListener, CachedImage.Listener, ViewVisibilityTracker.VisibilityListener {
    /**
     * Same values as LayoutMode.FILL and LayoutMode.END; the constructor uses them for the cover
     * and mute button params.
     */
    private static final int FILL = 2;
    private static final int END = 3;
    public DelegatingPlayer player = null;
    private MuteButton controls = null;
    public DiskCache mediaCache = null;
    public ImageAdapterManager settings = null;
    private ViewVisibilityTracker visibilityTracker = null;
    private View textureView = null;
    private View coverView = null;
    private View controlsView = null;
    private UserState adConfig = null;
    public ImageConfig options = null;
    /**
     * True once showControls gets past its visibility check, false after hideControls; onClick
     * toggles on it.
     */
    private boolean controlsVisible = false;
    /**
     * Set when showControls runs before the player reaches READY or PLAYING, so that onReady can
     * start playback later.
     */
    private boolean playPending = false;
    public NativeAdItem ad;
    public CachedImage video;
    /**
     * Sizes only the container in onMeasure; the video's own ratio in aspectRatio sizes only the
     * centered texture child.
     */
    private double defaultAspectRatio = 16.0 / 9.0;
    /**
     * 0.0 means unknown, and onMeasure gives the texture child zero size until onReady stores a
     * real ratio.
     */
    private double aspectRatio = 0.0;
    /**
     * options.radius converted from dp to pixels, e.g. 100 dp at density 2.0 gives 200 px;
     * onMeasure uses it as a default or minimum height.
     */
    private int baseWidth;

    public PlayerContainer(Context context, ImageConfig options) {
        super(context);

        // Any failure during setup is logged and reported, so construction does not throw; fields
        // assigned after the failing step stay null.
        try {
            this.adConfig = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
            this.options = options;

            this.baseWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                options.radius,
                getContext().getResources().getDisplayMetrics()
            );

            this.mediaCache = DiskCache.getInstance();
            this.settings = ImageAdapterManager.getInstance();
            this.visibilityTracker = ViewVisibilityTracker.getInstance(getContext());

            this.player = new DelegatingPlayer(getContext(), new PlayerFactory());
            this.player.addListener(this);
            this.controls = new MuteButton(context, this.player);
            this.controls.setMuted(options.rounded, true);

            // Children are added as texture, cover, then mute button, and later children draw on
            // top, so the cover hides the video until showControls hides it.
            TextureView textureView = new TextureView(context);
            textureView.setLayoutParams(new ChildParams(LayoutMode.CENTER));
            this.addView(textureView);
            this.player.setTextureView(textureView);
            this.textureView = textureView;

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(new PlayButtonDrawable(context));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ChildParams(FILL));
            // Alpha 0xAA black behind the play icon dims whatever frame lies under the cover.
            imageView.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
            this.addView(imageView);
            this.coverView = imageView;

            View view = this.controls.getButton();
            view.setLayoutParams(new ChildParams(END));
            // The mute button starts hidden and is shown only while controls are visible.
            view.setVisibility(GONE);
            this.addView(view);
            this.controlsView = view;

            this.setBackgroundColor(Color.BLACK);
            // The whole container takes clicks; onClick toggles between playing and covered.
            this.setClickable(true);
            this.setOnClickListener(this);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
        }
    }

    private void showControls() {
        // Returns with no state change unless the tracker accepts this view at the ratio in
        // options.aspectRatio.
        if (!ViewVisibilityTracker.isViewVisibleAtRatio(this, this.options.aspectRatio)) {
            return;
        }

        this.controlsVisible = true;

        this.coverView.setVisibility(GONE);
        this.controlsView.setVisibility(VISIBLE);

        // Playback can start only in READY or PLAYING; in any other state the request is deferred
        // and onReady calls showControls again.
        if (this.player.getState() == AdState.READY || this.player.getState() == AdState.PLAYING) {
            this.player.play(); // unpause

            this.playPending = false;
        } else {
            // wait for player initialization
            this.playPending = true;
        }
    }

    private void hideControls() {
        this.controlsVisible = false;

        this.coverView.setVisibility(VISIBLE);
        this.controlsView.setVisibility(GONE);

        // Pausing only applies in READY or PLAYING; otherwise clearing playPending cancels a
        // deferred start, so a later onReady does not show controls.
        if (this.player.getState() == AdState.READY || this.player.getState() == AdState.PLAYING) {
            this.player.pause();
        } else {
            this.playPending = false;
        }
    }

    @Override
    public void onVisibilityChanged(View view, boolean visible) {
        // Ignores reports for any view other than this container.
        if (view != this) {
            return;
        }

        try {
            // Becoming visible starts playback only when options.cropped is set, while becoming
            // invisible always hides the controls.
            if (this.options.cropped && visible) {
                this.showControls();
            } else if (!visible) {
                this.hideControls();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onEnded(AdRequest2 request) {
        try {
            // The completion event is sent first, then the cover returns and the request is
            // restarted with false.
            this.ad.clickHandler.dispatchEvent(new AdEventTracker(AdEventTracker.EventType.COMPLETE));
            this.hideControls();
            request.restart(false);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onError(AdRequest2 request, PlayerError error) {
        // Errors are reported only when debugMode is set in the cached info, with the ad's details
        // name parsed as a URI.
        if (this.adConfig.debugMode) {
            ErrorReportingHelper.report(
                error,
                Uri.parse(this.ad.getDetails().name),
                AdFormat.NATIVE,
                null,
                null
            );
        }
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onLoaded(CachedImage image) {
        try {
            // The cache entry is touched before playback; the URI is a decoded prefix joined to
            // the file's absolute path.
            this.mediaCache.touch(image);

            Uri uri = Uri.parse(StringDecoder.decode("") + image.file.getAbsolutePath());

            this.player.setSource(uri);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
        }
    }

    public void onAdClicked() {
        try {
            this.ad.clickHandler.dispatchEvent(new AdEventTracker(AdEventTracker.EventType.CLICK));
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onReady(AdRequest2 request) {
        try {
            // e.g. a 1280 by 720 video gives about 1.778.
            double aspectRatio = (double) request.getVideoWidth() / request.getVideoHeight();

            // aspect ratio is unknown or has changed
            if (aspectRatio < this.aspectRatio - 0.001
                || aspectRatio > this.aspectRatio + 0.001) {
                this.aspectRatio = aspectRatio;
                this.requestLayout(); // resize video container
            }

            if (this.playPending) {
                this.showControls();
            }

            // Cleared in every case, so one deferred request starts playback at most once.
            this.playPending = false;

        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onFailed(CachedImage image) {
        try {
            // When caching fails, the video is played straight from the image's key instead of a
            // local file.
            this.playMedia(image);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
        }
    }

    /**
     * Parses image.key as a URI and hands it to the player, with no cache involved.
     */
    public void playMedia(CachedImage image) {
        Uri uri = Uri.parse(image.key);

        this.player.setSource(uri);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Tracking and player setup happen only while attached and are undone in
            // onDetachedFromWindow.
            this.visibilityTracker.addListener(this);
            this.visibilityTracker.register(this, this.options.aspectRatio);

            this.player.initPlayer(this.getContext());
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.controlsVisible) {
                this.hideControls();
            } else {
                this.showControls();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // Reverses onAttachedToWindow so a detached view gets no visibility callbacks and
            // holds no player.
            this.visibilityTracker.unregister(this);
            this.visibilityTracker.removeListener(this);

            this.player.release();
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width;
        int height;
        int left;
        int top;

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);

            switch (((ChildParams) child.getLayoutParams()).mode) {
                case LayoutMode.CENTER:
                    width = child.getMeasuredWidth();
                    height = child.getMeasuredHeight();
                    // e.g. a 400 by 300 container with a 400 by 225 child gives left 0 and top 37;
                    // right and bottom mirror these offsets, giving 400 and 263.
                    left = (int) Math.floor((r - l - width) / 2.0);
                    top = (int) Math.floor((b - t - height) / 2.0);

                    child.layout(
                        left,
                        top,
                        r - l - left,
                        b - t - top
                    );
                    break;
                case LayoutMode.FILL:
                    child.layout(0, 0, r - l, b - t);
                    break;
                case LayoutMode.END:
                    width = child.getMeasuredWidth();
                    height = child.getMeasuredHeight();

                    // The mute button sits in the bottom-right corner at its measured size.
                    child.layout(r - l - width, b - t - height, r - l, b - t);
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthMode;
        int heightMode;
        int childWidth;
        int childHeight;
        int childWidthSpec;
        int childHeightSpec;

        width = MeasureSpec.getSize(widthMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // compute view size
        int viewWidth = width;
        int viewHeight = height;
        int baseSize = this.baseWidth;

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // With free width the height is capped at baseSize, e.g. 200 px, and the width
                // follows the ratio, 200 * 16 / 9 = 355.
                if (widthMode == MeasureSpec.UNSPECIFIED) {
                    viewHeight = Math.min(baseSize, height);
                    viewWidth = (int) (viewHeight * this.defaultAspectRatio);
                } else {
                    viewWidth = width;
                    // e.g. width 720 with baseSize 200 gives height max(200, 405) = 405.
                    viewHeight = Math.max(baseSize, (int) (width / this.defaultAspectRatio));
                }
                break;
            case MeasureSpec.EXACTLY:
                // The height is fixed; the width follows the ratio when unspecified, is capped by
                // the ratio when AT_MOST, and stays as given when EXACTLY.
                if (widthMode == MeasureSpec.UNSPECIFIED) {
                    viewWidth = (int) (height * this.defaultAspectRatio);
                } else if (widthMode == MeasureSpec.AT_MOST) {
                    viewWidth = Math.min(width, (int) (height * this.defaultAspectRatio));
                }

                viewHeight = height;
                break;
            case MeasureSpec.UNSPECIFIED:
                if (widthMode == MeasureSpec.UNSPECIFIED) {
                    // With both sides free the view is baseSize tall and baseSize * 16 / 9 wide.
                    viewWidth = (int) (baseSize * this.defaultAspectRatio);
                    viewHeight = baseSize;
                } else {
                    viewWidth = width;
                    viewHeight = Math.max(baseSize, (int) (width / this.defaultAspectRatio));
                }
                break;
        }

        this.setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        );

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);

            switch (((ChildParams) child.getLayoutParams()).mode) {
                case LayoutMode.CENTER:
                    // A ratio below 0.001 means the video size is unknown, so the texture gets
                    // zero size; otherwise the video is fitted inside the view.
                    if (this.aspectRatio < 0.001) {
                        childWidth = 0;
                        childHeight = 0;
                    } else if ((int) Math.floor(viewWidth / this.aspectRatio) > viewHeight) {
                        childHeight = viewHeight;
                        childWidth = (int) Math.floor(viewHeight * this.aspectRatio);
                    } else {
                        childWidth = viewWidth;
                        childHeight = (int) Math.floor(viewWidth / this.aspectRatio);
                    }

                    childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                    break;
                case LayoutMode.FILL:
                    childWidthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
                    break;
                case LayoutMode.END:
                    // AT_MOST lets the mute button pick its own size, no larger than the
                    // container.
                    childWidthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.AT_MOST);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
                    break;
                default:
                    // Children with any other mode are left unmeasured.
                    continue; // skip measuring
            }

            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Int constants for where each child goes; values returns a copy of the array, so callers
     * cannot change the shared one.
     */
    static final class LayoutMode {
        public static final int CENTER = 1;
        public static final int FILL = 2;
        public static final int END = 3;
        private static final int[] modes = new int[]{PlayerContainer.LayoutMode.CENTER, PlayerContainer.LayoutMode.FILL, PlayerContainer.LayoutMode.END};

        public static int[] values() {
            return PlayerContainer.LayoutMode.modes.clone();
        }
    }

    /**
     * The 0 by 0 size passed to the superclass does not affect sizing, since onMeasure builds each
     * child's specs from mode alone.
     */
    private static final class ChildParams extends ViewGroup.LayoutParams {
        public int mode;

        public ChildParams(int mode) {
            super(0, 0);
            this.mode = mode;
        }
    }
}
