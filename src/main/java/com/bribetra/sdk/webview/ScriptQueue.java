package com.bribetra.sdk.webview;

import com.bribetra.sdk.util.AssetUtil;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ScriptQueue {

	/**
	 * Gabarit Javascript, chargé une seule fois.
	 */
	private static String jsNamespace;

	/**
	 * Le bridge (WebViewLoader)
	 */
	private WebViewLoader bridge = null;

	/**
	 * Pile d'attente d'exécution.
	 */
	Queue<ScriptQueue.ScriptCall> pending = new ArrayDeque<>();

	/**
	 * Indique si la WebView est prête à exécuter des scripts (false par défaut).
	 */
	AtomicBoolean ready = new AtomicBoolean(false);

	/**
	 * Constructeur
	 * 
	 * @param pEventChannel WebViewLoader
	 */
	public ScriptQueue(WebViewLoader pEventChannel) {
		this.bridge = pEventChannel;
	}

	/**
	 * Chargement unique du gabarit Javascript.
	 */
	private static String loadNamespace() {
		if (jsNamespace == null) {
			synchronized (ScriptCall.class) {
				if (jsNamespace == null) {
					try {
						jsNamespace = AssetUtil.readText(StringDecoder.decode(""));
					} catch (Throwable e) {
						Logger.error(StringDecoder.decode(""), e);
						ErrorReportingHelper.report(StringDecoder.decode(""), e);
					}
				}
			}
		}
		return jsNamespace;
	}

	/**
	 * Exécute toutes les demandes en attente dans la file.
	 *
	 * @param pQueue file à vider
	 */
	static void flushPending(ScriptQueue pQueue) {
		synchronized (pQueue.pending) {
			while (pQueue.pending.size() > 0) {
				// Retirer un élément dans la file d'attente et l'exécuter
				pQueue.pending.poll().execute();
			}
		}
	}

	/**
	 * Envoi un événement à l'exécution du script dans l'instance de webview.
	 * 
	 * @param pEventId identifiant de l'événement
	 * @param pParams paramètres optionnels
	 */
	final void dispatch(EventType pEventId, Object... pParams) {
		// Paramètres + le Event ID en premier paramètre
		Object[] params = new Object[pParams.length + 1];

		// On ajoute l'identifiant du type évènement
		params[0] = pEventId;

		// Copie des paramètres à partir de la 2ème position
		for (int i = 1; i <= pParams.length; i++) {
			params[i] = pParams[i - 1];
		}

		// Appel bridgé
		this.enqueue(StringDecoder.decode(""), params);
	}

	/**
	 * Exécute une expression code en direct, c'est-à-dire sans bridge.
	 * 
	 * @param pCode expression
	 */
	final void evaluate(String pCode) {
		this.bridge.load(StringDecoder.decode("") + pCode, null, null, null);
	}

	/**
	 * Envoie un appel à l'instance WebView pour le faire passer dans la passerelle (bridge Java/Javascript).
	 * Si la WebView n'est pas disponible, la demande est ajoutée à la liste d'attente de scripts.
	 *
	 * @param pQuery Nom du paramètre de requête
	 * @param pParams paramètres optionnels
	 */
	final void enqueue(String pQuery, Object... pParams) {
		ScriptQueue.ScriptCall call = new ScriptQueue.ScriptCall(this.bridge, pQuery, pParams);
		synchronized (this.pending) {
			if (this.pending.size() > 0 || !this.ready.get()) {
				// La WebView n'est pas encore initialisée...
				// On ajoute la demande d'exécution dans la file d'attente
				this.pending.add(call);
			} else {
				// La WebView est initialisée, on exécute !
				call.execute();
			}
		}
	}

	/**
	 * Requête.
	 */
	private class ScriptCall {

		/**
		 * Le bridge.
		 */
		private WebViewLoader bridge = null;

		/**
		 * Nom du script à insérer dans le gabarit.
		 */
		private String script = null;

		/**
		 * Les paramètres optionnels pour l'appel.
		 */
		private Object[] args = null;

		/**
		 * Constructeur
		 */
		public ScriptCall(WebViewLoader pBridge, String pScriptName, Object... args) {
			this.bridge = pBridge;
			this.script = pScriptName;
			this.args = args;
		}

		/**
		 * Appel sur le bridge.
		 */
		public final void execute() {
			String script = this.script;
			Object[] args = this.args;

			String cmd = StringDecoder.decode("") + ScriptQueue.loadNamespace();
			cmd = cmd.replace(StringDecoder.decode(""), script);

			// Construire la chaîne des paramètres
			String target;
			String params;
			if (args.length == 0) {
				// Aucun paramètre
				target = StringDecoder.decode("");
				params = StringDecoder.decode("");
			} else {
				// Construire une chaine de paramètres
				StringBuilder ps = new StringBuilder();
				for (Object arg : args) {
					if (ps.length() != 0) {
						ps.append(',');
					}
					ps.append(JSONObject.quote(arg.toString()));
				}
				target = StringDecoder.decode("");
				params = ps.toString();
			}
			cmd = cmd.replace(target, params);

			// Chargement
			this.bridge.load(cmd, null, null, null);
		}

	}

}
