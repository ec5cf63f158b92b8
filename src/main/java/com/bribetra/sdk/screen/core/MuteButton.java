/*
 * Turns an image button into a mute toggle that swaps its icon, notifies registered listeners and
 * sets the volume on an AdRequest2 to 0 or 1. The button is built on first use and registers this
 * object as its click listener, so a click goes through onClick into setMuted. Both icons are
 * built from embedded data the first time they are needed and kept in fields.
 */
package com.bribetra.sdk.screen.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.AssetUtil;
import com.bribetra.sdk.util.BitmapUtils;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public final class MuteButton implements View.OnClickListener {

	public interface MuteListener {
		void onMuteChanged(boolean muted, boolean init);
	}

	/**
	 * Starts unmuted; setMuted compares against it to skip updates that change nothing.
	 */
	boolean muted = false;

	private Context context = null;
	private AdRequest2 volumeController = null;
	private ImageButton button = null;

	private Drawable mutedIcon = null;
	private Drawable unmutedIcon = null;

	/**
	 * A HashSet gives no set order for listener callbacks, and adding the same listener twice has
	 * no effect.
	 */
	public Set<MuteListener> listeners = new HashSet<MuteListener>();

	public MuteButton(Context context, AdRequest2 volumeController) {
		this.context = context;
		this.volumeController = volumeController;
	}

	public final ImageButton getButton() {
		// Built once on the first call and reused, so every caller gets the same view.
		if (this.button == null) {
			this.button = new ImageButton(this.context);
			//noinspection deprecation
			this.button.setBackgroundDrawable(null);
			this.button.setOnClickListener(this);
			this.button.setAdjustViewBounds(true);
		}

		return this.button;
	}

	public final void setMuted(boolean muted, boolean init) {
		// init forces a refresh even when the state is unchanged, e.g. setMuted(false, true) on a
		// fresh instance still sets the icon and volume 1.
		if (this.muted != muted || init) {
			Drawable drawable = null;
			float newVolume = 1;

			// Embedded icons are decoded at a density of 480 dpi.
			if (this.unmutedIcon == null) {
				char[] g = StringDecoder.decode("").toCharArray();
				byte[] b = AssetUtil.decode(g);
				Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
				bm.setDensity(480);
				this.unmutedIcon = BitmapUtils.toDrawable(this.context, bm);
			}
			// The unmuted icon and volume 1 are the defaults, and the muted branch below overrides
			// both; the unmuted icon is built even when muting.
			drawable = this.unmutedIcon;
			newVolume = 1;

			if (muted) {
				if (this.mutedIcon == null) {
					char[] g = StringDecoder.decode("").toCharArray();
					byte[] b = AssetUtil.decode(g);
					Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
					bm.setDensity(480);
					this.mutedIcon = BitmapUtils.toDrawable(this.context, bm);
				}
				drawable = this.mutedIcon;
				newVolume = 0;
			}

			// The field is updated before listeners run, and the volume is set only after all of
			// them return.
			this.muted = muted;
			this.getButton().setImageDrawable(drawable);

			for (MuteListener ml : this.listeners) {
				ml.onMuteChanged(muted, init);
			}

			this.volumeController.setVolume(newVolume);
		}
	}

	@Override
	public final void onClick(View v) {
		try {
			// Only clicks from this instance's own button toggle the state.
			if (v == this.button) {
				this.setMuted(!this.muted, false);
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), e);
		}
	}

}
