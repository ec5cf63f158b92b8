/*
 * Adapts an Appnext BannerView to the mediation BannerAdapter contract. The provider's network
 * config supplies mute, autoplay, creative type and video length for the request. setExtras
 * supplies the placement id, and the requested AdFormat2 selects the Appnext banner size. Load
 * outcomes from the Appnext BannerListener pass through an AppnextAdEvents helper, which keeps the
 * loaded flag that isReady reads and reports to the load listener. Clicks go directly to the
 * BannerAdListener along with the fullscreen flag given at construction. destroy tears down the
 * view and clears it, so getView then returns null.
 */
package com.bribetra.sdk.mediation.appnext;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;

import org.json.JSONObject;

/**
 * Représente une instance de bannière Appnext
 */
public final class AppnextBannerAd implements BannerAdapter {

    private AppnextProvider provider = null;
    private Context context = null;
    /**
     * The requested format. load and getSize accept only BANNER_SMALL, BANNER_AUTO and
     * BANNER_MEDIUM.
     */
    private AdFormat2 bannerSize = null;
    private AppnextConfig adConfig = null;
    private BannerView bannerView = null;
    /**
     * Built with this adapter as its MediationContext. setLoadListener stores the load listener
     * inside this helper.
     */
    AppnextAdEvents events = new AppnextAdEvents(this);
    BannerAdListener listener = null;
    /**
     * Passed unchanged with every click report.
     */
    boolean fullscreen = false;

    /**
     * Constructeur
     *
     * @param provider   le provider associé
     * @param context    le contexte
     * @param bannerSize le format de la bannière
     * @param fullscreen transmis au listener lors d'un clic
     */

    public AppnextBannerAd(AppnextProvider provider, Context context, AdFormat2 bannerSize, boolean fullscreen) {
        this.provider = provider;
        this.context = context;
        this.bannerSize = bannerSize;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.events.listener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 params) {

    }

    @Override
    public final void setBannerListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setExtras(JSONObject configuration) throws FormattedException {
        if (configuration == null) throw new CauseWrappingException(this.provider.getName());
        // Replaces the placement settings that load reads. A null configuration fails with the
        // provider's name instead.
        this.adConfig = new AppnextConfig(configuration);
    }

    @Override
    public final boolean isSupported(int optimizerRetryCount) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.adConfig;
    }

    @Override
    public final void load() throws UnsupportedSizeException {
        // Reads the provider's config, which is null until the provider's configuration-taking
        // initialize has run.
        AppnextNetworkConfig metadata = this.provider.config;
        BannerAdRequest request = new BannerAdRequest();
        request.setMute(metadata.mute);
        request.setAutoPlay(metadata.autoPlay);
        request.setCreativeType(metadata.creativeType.value);
        request.setVideoLength(metadata.videoLength.seconds);
        // A new BannerView is created on every load, and it replaces the field before the size is
        // checked.
        this.bannerView = new BannerView(this.context);
        BannerSize size = null;
        // BANNER_AUTO and BANNER_SMALL both become BannerSize.BANNER, and BANNER_MEDIUM becomes
        // MEDIUM_RECTANGLE. Any other format throws UnsupportedSizeException before loadAd runs.
        switch (this.bannerSize) {
            case BANNER_SMALL:
            case BANNER_AUTO:
                size = BannerSize.BANNER;
                break;
            case BANNER_MEDIUM:
                size = BannerSize.MEDIUM_RECTANGLE;
                break;
            default:
                throw new UnsupportedSizeException(this, this.bannerSize);
        }
        this.bannerView.setBannerSize(size);
        // adConfig must have been set by setExtras before load, or this dereference fails.
        this.bannerView.setPlacementId(this.adConfig.placementId);
        this.bannerView.setBannerListener(bannerListener);
        // Loading is asynchronous, and bannerListener reports the result.
        this.bannerView.loadAd(request);
    }

    /**
     * Retourne l'état de disponibilité du banner
     *
     * @return true si le banner est disponible
     */
    @Override
    public final boolean isReady() {
        // Needs both a view and a reported load. The loaded flag stays true after destroy, but the
        // null view makes this return false.
        return ((this.bannerView != null) && this.events.loaded);
    }

    /**
     * Détruit le banner
     */
    @Override
    public final void destroy() {
        if (this.bannerView != null) this.bannerView.destroy();
        this.bannerView = null;
    }

    /**
     * Retourne le provider associé à ce banner
     *
     * @return le provider
     */
    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    /**
     * Applies the same format check as load and returns the size of the normalized format. For
     * example, BANNER_AUTO is converted as BANNER_SMALL, while BANNER_MEDIUM is converted as
     * itself, using the context.
     */
    public final AdSize2 getSize() throws UnsupportedSizeException {
        AdSize2 bannerSize = null;
        AdFormat2 adFormat = null;
        switch (this.bannerSize) {
            case BANNER_SMALL:
            case BANNER_AUTO:
                adFormat = AdFormat2.BANNER_SMALL;
                break;
            case BANNER_MEDIUM:
                adFormat = this.bannerSize;
                break;
            default:
                throw new UnsupportedSizeException(this, this.bannerSize);
        }
        bannerSize = adFormat.toSize(this.context);
        return bannerSize;
    }

    /**
     * Retourne la vue à ajouter dans l'UI
     *
     * @return la vue à ajouter dans l'UI
     */
    @Override
    public final View getView() {
        // Null before load and after destroy.
        return this.bannerView;
    }

    // Listener chargé d'intercepter les event bannière Appnext

    private final BannerListener bannerListener = new BannerListener() {

        @Override
        public final void onAdLoaded(String adIndex) {
            // The Appnext ad index is ignored.
            AppnextBannerAd.this.events.markLoaded();
        }

        // Impressions are not reported to any listener.
        @Override
        public final void adImpression() {
        }

        @Override
        public final void onError(AppnextError error) {
            // Only the error message text is passed on, and AppnextAdEvents maps that text to an
            // error type.
            AppnextBannerAd.this.events.onError(error.getErrorMessage());
        }

        @Override
        public final void onAdClicked() {
            if (AppnextBannerAd.this.listener != null) {
                AppnextBannerAd.this.listener.onAdClicked(AppnextBannerAd.this, AppnextBannerAd.this.fullscreen);
            }
        }

    };

}
