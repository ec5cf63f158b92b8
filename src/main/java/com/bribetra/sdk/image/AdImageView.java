/*
 * Shows a native ad's image and forwards taps on it to the ad's renderer. Once the ad's image file
 * is cached, onLoaded decodes it into the view. Loads and clicks for a missing or destroyed ad are
 * ignored, and failures are logged and reported rather than thrown.
 */
package com.bribetra.sdk.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.manager.cache.DiskCache;
import com.bribetra.sdk.manager.nativead.ImageAdapterManager;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

@SuppressLint("AppCompatCustomView")
public final class AdImageView extends ImageView implements View.OnClickListener, CachedImage.Listener {

	/**
	 * The ad currently shown. While it is null, loaded images and clicks are ignored.
	 */
	public NativeAdItem nativeAd = null;
	public CachedImage listener = null;

	private ImageAdapterManager imageHelper = null;
	public DiskCache imageCache = null;

	/**
	 * A callback arriving after the ad is destroyed is dropped. Otherwise the cache entry is
	 * touched, then its file is decoded into a bitmap on the calling thread.
	 */
	@Override
	public final void onLoaded(CachedImage cachedImage) {
		try {
			NativeAdItem ad = this.nativeAd;
			if (ad != null) {
				if (ad.destroyed) {
					return;
				}
				this.imageCache.touch(cachedImage);
				super.setImageBitmap(BitmapFactory.decodeFile(cachedImage.file.getAbsolutePath()));
			}
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), t);
		}
	}

	@Override
	public final void onFailed(CachedImage cachedImage) {}

	public AdImageView(Context context) {
		super(context);
		try {
			this.imageCache = DiskCache.getInstance();
			this.imageHelper = ImageAdapterManager.getInstance();
			this.setOnClickListener(this);
			this.setScaleType(ImageView.ScaleType.FIT_CENTER);
			this.setAdjustViewBounds(true);
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	/**
	 * Asks the ad's owning renderer to build a drawable. On any failure it reports the provider
	 * name when an owner exists, and returns null.
	 */
	public final Drawable getDrawable(NativeAdItem ad) {
		try {
			return ad.owner.createDrawable(this.getContext());
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), ad.network, e);
			ErrorReportingHelper.report(StringDecoder.decode(""), ad.owner == null ? null : ad.owner.getProvider().getName(), AdFormat.NATIVE, e);
			return null;
		}
	}

	/**
	 * Renderer failures are caught separately and logged as warnings with the provider name. This
	 * keeps them apart from other errors in this handler.
	 */
	@Override
	public final void onClick(View v) {
		try {
			Context c = this.getContext();
			NativeAdItem ad = this.nativeAd;
			if (ad != null) {
				if (ad.destroyed) {
					return;
				}
				MediationAdRenderer renderer = ad.owner;
				if (renderer != null) {
					try {
						renderer.onAdClicked(c, ad);
					} catch (Throwable e) {
						Logger.warn(StringDecoder.decode(""), ad.network, e);
						ErrorReportingHelper.report(StringDecoder.decode(""), renderer.getProvider().getName(), AdFormat.NATIVE, e);
					}
				}
			}
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}
}
