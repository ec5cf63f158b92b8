/*
 * Starts one Tapjoy SDK connection and holds placement requests until that connection finishes.
 * connect calls Tapjoy.connect at most once while a connection is in progress or has succeeded.
 * requestPlacement either queues the placement in pendingPlacements or asks for its content at
 * once, depending on connected. The listener sets the two flags and drains the queue under the
 * same lock that requestPlacement and unregisterPlacement take, so a placement is either drained,
 * requested directly or removed first.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.content.Context;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public final class TapjoyConnector {

    //region Champs
    final Set<TJPlacement> pendingPlacements = new HashSet<>();
    /**
     * True from connect until either callback arrives; it blocks a second Tapjoy.connect, and a
     * failure clears it so a later connect can try again.
     */
    boolean connecting = false;
    boolean connected = false;
    //endregion

    public final void connect(final Context context, final String apiKey) {
        if (this.connecting || this.connected) {
            // déjà en cours de connexion, ou déjà connecté
            return;
        }

        this.connecting = true;
        // The empty Hashtable passes no connect flags, and the shared connectListener reports the
        // outcome.
        Tapjoy.connect(context, apiKey, new Hashtable(), this.connectListener);
    }

    public final void requestPlacement(final TJPlacement placement) {
        synchronized (this.pendingPlacements) {
            // connected is read inside the lock, and the success callback sets it before taking
            // the same lock, so a placement either lands in the set before the drain or is
            // requested directly.
            if (!this.connected) {
                this.pendingPlacements.add(placement);
            } else {
                placement.requestContent();
            }
        }
    }

    public final void unregisterPlacement(final TJPlacement placement) {
        if (placement == null) {
            return;
        }
        synchronized (this.pendingPlacements) {
            this.pendingPlacements.remove(placement);
        }
    }

    //region Listener
    private final TJConnectListener connectListener = new TJConnectListener() {
        @Override
        public final void onConnectFailure() {
            TapjoyConnector.this.connecting = false;
            TapjoyConnector.this.connected = false;

            // sans connexion, chaque placement en attente répond par son propre échec
            synchronized (TapjoyConnector.this.pendingPlacements) {
                for (TJPlacement p : TapjoyConnector.this.pendingPlacements) {
                    p.requestContent();
                }
                // Emptying the set after the loop keeps a later callback from requesting the same
                // placements a second time.
                TapjoyConnector.this.pendingPlacements.clear();
            }
        }

        @Override
        public final void onConnectSuccess() {
            try {
                TapjoyConnector.this.connecting = false;
                TapjoyConnector.this.connected = true;

                synchronized (TapjoyConnector.this.pendingPlacements) {
                    for (TJPlacement p : TapjoyConnector.this.pendingPlacements) {
                        p.requestContent();
                    }
                    TapjoyConnector.this.pendingPlacements.clear();
                }
            } catch (Throwable throwable) {
                // An error thrown while draining is logged and reported instead of escaping into
                // the Tapjoy callback; connected has already been set by then.
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }
    };
    //endregion
}
