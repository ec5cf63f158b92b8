package com.bribetra.sdk.webview;

import com.bribetra.sdk.util.ErrorReportingHelper;

import decoder.StringDecoder;

final class ScriptQueueReadyTask implements Runnable {

	final ScriptQueue queue;

	ScriptQueueReadyTask(ScriptQueue pQueue) {
		this.queue = pQueue;
	}

	@Override
	public final void run() {
		try {
			// La WebView est à jour !
			queue.ready.set(true);

			// Exécution des demandes en attente dans la FIFO
			ScriptQueue.flushPending(queue);
		} catch (Throwable throwable) {
			Object[] args = new Object[1];
			args[0] = throwable;
			ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
		}
	}

}
