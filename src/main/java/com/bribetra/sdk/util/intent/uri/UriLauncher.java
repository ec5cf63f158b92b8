package com.bribetra.sdk.util.intent.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bribetra.sdk.manager.click.ClickTracker;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.intent.ActivityGuard;

import strings.StringDecoder;

public final class UriLauncher
		implements ClickTracker.ClickListener {

	private ActivityGuard activityGuard = null;
	private AdConfig2 adSettings = null;
	private ClickTracker clickDispatcher = null;
	private Context context = null;

	public UriLauncher(final Context p_context,
					   final AdConfig2 p_adSettings,
					   final ActivityGuard p_activityGuard,
					   final ClickTracker p_clickDispatcher) {
		this.context = p_context;
		this.adSettings = p_adSettings;
		this.activityGuard = p_activityGuard;
		this.clickDispatcher = p_clickDispatcher;
		this.clickDispatcher.listener = this;
	}

	/**
	 * Permet de signaler si le type d'URI doit être géré, ou pas.
	 *
	 * @param p_uri La valeur a analyser.
	 * @param p_intent L'intention préparée pour cette valeur.
	 * @return TRUE si le traitement doit être exécuté, FALSE sinon.
	 */
	private boolean isAllowed(final Uri p_uri, final Intent p_intent) {
		boolean result = true;

		if (this.clickDispatcher.track(p_uri, p_intent)) {
			result = !this.adSettings.enabled2;
		}

		return result;
	}

	/**
	 * Permet de lancer l'intention donnée, en notifiant le garde avant et
	 * après le lancement.
	 *
	 * @param p_intent L'intention à lancer (déjà préparée).
	 */
	private void launch(final Intent p_intent) {
		try {
			this.activityGuard.beforeLaunch();

			try {
				this.context.startActivity(p_intent);
			} catch (final Exception e) {
				Logger.error(StringDecoder.decode(""),
						e);
			}

			this.activityGuard.afterLaunch();
		} catch (final Exception e) {
			Logger.error(StringDecoder.decode(""),
					e);
			ErrorReportingHelper.report(
					StringDecoder.decode(""),
					e);
		}
	}

	/**
	 * Permet de déterminer si la demande d'ouverture est licite ou pas.
	 *
	 * @return true si l'ouverture est licite, false sinon.
	 */
	private boolean isReady() {
		if (!this.activityGuard.isAvailable()) {
			return false;
		}

		if (!this.activityGuard.canLaunch()) {
			return false;
		}

		return true;
	}

	@Override
	public final void onPrepare() {
		Object[] logArgs = new Object[1];
		logArgs[0] = this.adSettings.token;
	}

	@Override
	public final void onIntent(final Intent p_intent) {
		// on lance l'intention:
		this.launch(p_intent);
	}

	@Override
	public final void onUri(final Uri p_uri) {
		// on trace l'URI:
		Logger.debug(StringDecoder.decode(""),
				p_uri.toString());
	}

	/**
	 * Permet d'ouvrir le lien donné.
	 */
	public final void openUri(final Uri p_uri) {
		final Intent intent =
				new Intent(StringDecoder.decode(""
				), p_uri);

		if (!this.isReady()) {
			// l'ouverture n'est pas autorisée:
			return;
		}

		if (!this.isAllowed(p_uri, intent)) {
			// l'ouverture n'est pas autorisée:
			return;
		}

		// on ouvre le lien:
		this.launch(intent);
	}

	/**
	 * Permet d'ouvrir le lien donné, en précisant le type de ses données.
	 */
	public final void openUriWithType(final Uri p_uri) {
		final Intent intent =
				new Intent(StringDecoder.decode(""
				), p_uri);
		intent.setDataAndType(p_uri,
				StringDecoder.decode(""));

		if (!this.isReady()) {
			// l'ouverture n'est pas autorisée:
			return;
		}

		if (!this.isAllowed(p_uri, intent)) {
			// l'ouverture n'est pas autorisée:
			return;
		}

		// on ouvre le lien:
		this.launch(intent);
	}
}
