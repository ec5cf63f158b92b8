/*
 * Builds the sizing entries of a banner check: the constructor passes a decoded label and the list
 * from buildSizes to AdResult. Any format other than BANNER_AUTO gives one entry formatted from
 * the format's size. BANNER_AUTO reads the view's layout parameters, and only a match-parent width
 * with wrap-content height reports the view and screen widths in dp. Widths are read when the
 * check is built, so the result depends on whether layout has already run.
 */
package com.bribetra.sdk.check.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.util.device.DensityUtil2;

import strings.StringDecoder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class BannerSizeCheck extends AdResult {

    public BannerSizeCheck(BannerView pView, AdFormat2 pFormat) {
        super(
                StringDecoder.decode(""),
                buildSizes(pView, pFormat)
        );
    }

    // Only the AUTO format depends on the view's layout parameters and measured widths.
    private static List<String> buildSizes(BannerView pView, AdFormat2 pFormat) {
        List<String> result;

        // Any format other than BANNER_AUTO gives a single entry formatted with Locale.US from
        // pFormat.size, without reading the view.
        if (pFormat != AdFormat2.BANNER_AUTO) {
            result = Arrays.asList(String.format(
                    Locale.US,
                    StringDecoder.decode(""),
                    pFormat.size));
        } else {
            // The layout parameters are used without a null check, so the view needs them set
            // before this check is built.
            ViewGroup.LayoutParams layoutParams = pView.getLayoutParams();

            // A width other than MATCH_PARENT, either fixed or WRAP_CONTENT, gives one fixed
            // entry, and String.format gets no arguments here.
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                result = Arrays.asList(String.format(
                        Locale.US,
                        StringDecoder.decode("")));
            } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                Context context = pView.getContext();
                int viewWidthPixel = pView.getWidth();
                // Before the first layout pass getWidth returns 0, so the measured width is used
                // instead; both stay 0 if the view was never measured.
                if (pView.getWidth() == 0) viewWidthPixel = pView.getMeasuredWidth();

                int screenWidthPixel;
                // Screen width prefers the activity's content view, falling back from its laid-out
                // width to its measured width, and then to the display metrics when the content
                // view is missing or still 0 wide; any other context goes straight to the display
                // metrics.
                if (context instanceof Activity) {
                    View contentView = ((Activity) context).findViewById(android.R.id.content);
                    if (contentView == null) screenWidthPixel = 0;
                    else {
                        screenWidthPixel = contentView.getWidth();
                        if (screenWidthPixel == 0) {
                            screenWidthPixel = contentView.getMeasuredWidth();
                        }
                    }
                    if (screenWidthPixel == 0) {
                        screenWidthPixel = DensityUtil2.getDisplayMetrics(context).widthPixels;
                    }
                } else {
                    screenWidthPixel = DensityUtil2.getDisplayMetrics(context).widthPixels;
                }
                // Two fixed entries come first, then one formatted with the view width and then
                // the screen width, both converted to dp.
                result = Arrays.asList(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        String.format(
                                Locale.US,
                                StringDecoder.decode(""),
                                DensityUtil2.toDp(context, viewWidthPixel),
                                DensityUtil2.toDp(context, screenWidthPixel))
                );

            } else {
                // A match-parent width with any height other than WRAP_CONTENT gives one fixed
                // entry.
                result = Arrays.asList(String.format(
                        Locale.US,
                        StringDecoder.decode("")));
            }
        }

        return result;
    }
}
