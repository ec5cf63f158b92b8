package com.bribetra.sdk.mediation.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.util.viewgroup.ViewGroupCopier;
import com.bribetra.sdk.util.viewgroup.ViewUtils;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

// Finds the views of an app's native layout that show the ad's parts, and takes the network's ad view out again.
public final class NativeViewHelper {
    final Context context;
    final ViewGroupCopier copier;

    public NativeViewHelper(Context context) {
        this.context = context;
        this.copier = new ViewGroupCopier(context);
    }

    // Undoes the binding: the layout's views go back from the ad view's copy into the group, and the ad view goes.
    public static void removeAdView(ViewGroup group) {
        // Only the first ad view is handled; returning at once also stops the loop over children
        // that just changed.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof UnifiedNativeAdView) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) child;
                group.removeView(adView);
                // The layout's views are expected as the ad view's first child group; with none
                // there, only the ad view is removed.
                if (adView.getChildCount() > 0 && adView.getChildAt(0) instanceof ViewGroup) {
                    ViewUtils.moveChildren((ViewGroup) adView.getChildAt(0), group);
                }
                return;
            }
        }
    }

    // The text view that shows the given text.
    public static TextView findTextView(ViewGroup group, final String text) {
        // Text must match exactly; the first match in visit order wins, or null when none matches.
        final List<TextView> found = new ArrayList<>();
        ViewUtils.forEachView(group, new ArrayList<Class<? extends View>>(), new ViewUtils.ViewVisitor() {
            public void visit(View view) {
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                    found.add((TextView) view);
                }
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<ImageView> findImageViews(ViewGroup group) {
        final List<ImageView> found = new ArrayList<>();
        ViewUtils.forEachView(group, new ArrayList<Class<? extends View>>(), new ViewUtils.ViewVisitor() {
            public void visit(View view) {
                if (view instanceof ImageView) {
                    found.add((ImageView) view);
                }
            }
        });
        // Never null; empty when no image view is found.
        return found;
    }

    public static MediaView findMediaView(ViewGroup group) {
        return ViewUtils.findFirst(group, MediaView.class);
    }
}
