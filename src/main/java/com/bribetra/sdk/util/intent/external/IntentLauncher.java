package com.bribetra.sdk.util.intent.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bribetra.sdk.data.NativeConfig;

import strings.StringDecoder;

public final class IntentLauncher {

	public NativeConfig settings = null;

	public IntentLauncher(final NativeConfig p_settings) {
		this.settings = p_settings;
	}

	/**
	 * Permet d'ouvrir le lien donné.
	 *
	 * @return true si une activité a pu être lancée, false sinon.
	 */
	public static boolean openUrl(final Context p_context,
								  final String p_uri) {
		try {
			Intent intent = new Intent(StringDecoder.decode(""),
					Uri.parse(p_uri));

			// si nous ne disposons pas d'un Activity pour le relayer:
			if (!(p_context instanceof Activity)) {
				// on demande le lancement automatique dans une nouvelle
				// tâche:
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// on lance l'intention:
			p_context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

}
