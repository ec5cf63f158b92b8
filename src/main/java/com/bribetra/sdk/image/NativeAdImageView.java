/*
 * Image view bound to one native ad that shows its cover or its icon, as chosen at construction,
 * and passes taps to the ad's view binder. Clicks do nothing until an ad is bound.
 */
package com.bribetra.sdk.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.imageconfig.ImageOptions;
import com.bribetra.sdk.interstitial.NativeAdManager;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

@SuppressLint("AppCompatCustomView")
public final class NativeAdImageView extends ImageView implements View.OnClickListener {

	private NativeAdItem nativeAd = null;
	private NativeAd.Image.Type imageType = null;

	/**
	 * Rebinding the same ad returns early, so its image is not cleared and reloaded. Any other
	 * value, null included, clears the view first. Only NativeAdItem instances are bound, and an
	 * image type other than COVER or ICON loads nothing.
	 */
	public final void setNativeAd(NativeAd nativeAd) {
		if (nativeAd == this.nativeAd) return;

		this.nativeAd = null;
		this.setImageDrawable(null);

		if (nativeAd != null && nativeAd instanceof NativeAdItem) {
			this.nativeAd = (NativeAdItem) nativeAd;

			if (this.imageType == NativeAd.Image.Type.COVER)
				NativeAdManager.getInstance().showImage(this, nativeAd.getCover());
			else if (this.imageType == NativeAd.Image.Type.ICON)
				NativeAdManager.getInstance().showImage(this, nativeAd.getIcon());
		}
	}

	/**
	 * The image type is stored before the try, so it is kept even if applying options fails. A
	 * null size limit leaves that limit unset.
	 */
	public NativeAdImageView(Context context, NativeAd.Image.Type imageType, ImageOptions options) {
		super(context);
		this.imageType = imageType;
		try {
			this.setOnClickListener(this);

			if (options.maxHeight != null) {
				this.setMaxHeight(options.maxHeight);
			}
			if (options.maxWidth != null) {
				this.setMaxWidth(options.maxWidth);
			}
			this.setScaleType(options.scaleType);
			this.setAdjustViewBounds(options.adjustViewBounds);
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), t);
		}
	}

	@Override
	public final void onClick(View v) {
		// No ad bound yet (or it was cleared): nothing to forward the click to.
		if (this.nativeAd == null) return;
		this.nativeAd.viewBinder.handleClick(this.getContext());
	}
}
