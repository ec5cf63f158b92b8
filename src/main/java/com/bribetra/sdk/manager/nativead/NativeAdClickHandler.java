/*
 * Wires click handling for a native ad's view tree. addClickListener records the container and
 * sets one shared listener on the views that ViewUtils.forEachView visits, and releaseContainer
 * later takes the container back and clears those listeners. A click goes through handleClick to
 * the ad's owner unless the ad is destroyed. openUrl separately launches an intent for a URL. The
 * container field is read and written under the instance lock, so a release works on one captured
 * container.
 */
package com.bribetra.sdk.manager.nativead;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdChoicesView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.viewgroup.ViewUtils;

import decoder.StringDecoder;

import java.util.Arrays;
import java.util.List;

public final class NativeAdClickHandler {

    public NativeAdClickHandler(NativeAdItem mediationAd) {
        this.mediationAd = mediationAd;
    }

    public static final List<Class<? extends View>> mediaViewClasses = Arrays.asList(NativeAdMediaView.class, AdChoicesView.class);
    /**
     * One listener instance is shared by every wired view; any Throwable from handling a click is
     * logged and reported with the ad's network and the NATIVE format instead of being thrown back
     * into the view's click dispatch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            try {
                handleClick(view.getContext());
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), mediationAd.getNetwork(), AdFormat.NATIVE, e);
            }
        }
    };
    public ViewGroup container;
    private NativeAdItem mediationAd;

    public final void releaseContainer() {
        // The container is captured and nulled under the lock, then listeners are cleared outside
        // it; a second call finds null and clearChildClickListeners returns at once.
        ViewGroup view = null;
        synchronized (this) {
            if (this.container != null) {
                view = this.container;
                this.container = null;
            }
        }
        this.clearChildClickListeners(view);
    }

    // Makes the views of the ad's layout open the ad when clicked, except its media and ad-choices views.
    public final void addClickListener(ViewGroup pViewGroup) {
        synchronized (this) {
            this.container = pViewGroup;
        }
        ViewUtils.forEachView(pViewGroup, NativeAdClickHandler.mediaViewClasses, new ViewUtils.ViewVisitor() {
            @Override
            public final void visit(View pView) {
                pView.setOnClickListener(NativeAdClickHandler.this.clickListener);
            }
        });
    }

    public final void handleClick(Context iTarget) {
        // After the ad is destroyed, clicks are dropped silently instead of reaching the owner.
        if (this.mediationAd.destroyed) {
            return;
        }
        this.mediationAd.owner.onAdClicked(iTarget, this.mediationAd);
    }

    public final void openUrl(Context pContext, String pUrl) {
        if (pContext == null) {
            return;
        }
        if (pUrl == null) {
            return;
        }

        try {
            Uri uri = Uri.parse(pUrl);
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
            if (!(pContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            pContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // do nothing
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), mediationAd.getNetwork(), AdFormat.NATIVE, e);
        }
    }

    public final void clearChildClickListeners(ViewGroup pViewGroup) {
        if (pViewGroup == null) {
            return;
        }

        ViewUtils.forEachView(pViewGroup, NativeAdClickHandler.mediaViewClasses, new ViewUtils.ViewVisitor() {
            @Override
            public final void visit(View pView) {
                pView.setOnClickListener(null);
            }
        });
    }

}
