package com.bribetra.sdk.util.intent;

import android.content.Context;
import android.content.Intent;

import com.bribetra.sdk.BribeTraActivity;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.util.IntentDispatcher;

import strings.StringDecoder;

/**
 * Construction facilitée d'une intention permettant d'ouvrir l'BribeTraActivity.
 */
public final class BrowserIntentBuilder {

	// region Champs privés
	private Context context = null;
	// endregion

	// region Champs publics
	public WebConfig settings = null;
	public AdFormat options = null;
	// endregion

	// region Constructeurs
	public BrowserIntentBuilder(final Context p_context) {
		this.context = p_context;
	}
	// endregion

	// region Méthodes publiques
	public final Intent buildIntent() {
		Intent intent = new Intent(this.context, BribeTraActivity.class);
		intent.putExtra(StringDecoder.decode(""),
				this.settings.toJsonObject().toString());
		intent.putExtra(StringDecoder.decode(""),
				this.options.key);
		new IntentDispatcher(this.context).prepare(intent);
		return intent;
	}
	// endregion

}
