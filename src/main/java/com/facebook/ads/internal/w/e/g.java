/*
 * Opens a URI by choosing among three launch paths. For matching URIs, the static a first tries a
 * specific external package through a(Context, Uri), which throws c when no activity of that
 * package answers a probe intent. Otherwise, or when c is thrown, a(Context, Uri, String) starts
 * one of this app's own activities if the scheme matches and r.a.o(context) allows it, trying a
 * second class name if the first is missing. As a last step it falls back to b, which starts the
 * generic intent from c(Context, Uri).
 */
package com.facebook.ads.internal.w.e;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

import java.util.List;

public class g {

    public static void a(
            final g launcher,
            final Context context,
            final Uri uri,
            final String clickActionType) {
        // The uri must have a scheme, since getScheme() is dereferenced here and below. getHost()
        // is read only when a(scheme) is true.
        boolean isMatchingHost = a(uri.getScheme()) && uri.getHost().equals(StringDecoder.decode(""));
        if (uri.getScheme().equals(StringDecoder.decode("")) || isMatchingHost) {
            try {
                launcher.a(context, uri);
                return;
            } catch (c ignored) {
                // Ignored
            }
        }

        // Reached when the URI does not qualify or the package is missing, because c is swallowed
        // above.
        launcher.a(context, uri, clickActionType);
    }

    private static boolean a(String scheme) {
        return StringDecoder.decode("").equalsIgnoreCase(scheme) || StringDecoder.decode("").equalsIgnoreCase(scheme);
    }

    /**
     * Starts the intent built for the URI.
     */
    private void b(Context context, Uri uri) {
        context.startActivity(c(context, uri));
    }

    private Intent c(Context context, Uri uri) {
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        // Clearing the component and the selector leaves resolution to the action, data and
        // category alone.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        intent.addCategory(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), false);
        return intent;
    }

    public void a(Context context, Uri uri) throws c {
        Uri probeUri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), probeUri);
        PackageManager manager = context.getPackageManager();
        // An empty result list leaves isPackageInstalled false, so c is thrown.
        List<ResolveInfo> results = manager.queryIntentActivities(intent, 0);
        boolean isPackageInstalled = false;
        for (ResolveInfo r : results) {
            if (r.activityInfo.applicationInfo.packageName.equals(StringDecoder.decode(""))) {
                isPackageInstalled = true;
                break;
            }
        }
        if (!isPackageInstalled) {
            throw new c();
        }
        intent = c(context, uri);
        // Pinning the package means only the probed package can handle the URI.
        intent.setPackage(StringDecoder.decode(""));
        context.startActivity(intent);
    }

    /**
     * Starts an activity of this app for the URI, falling back to the intent built by {@code b}.
     */
    public void a(
            final Context context,
            final Uri uri,
            final String clickActionType) {
        // Own activities are used only for the two schemes accepted by a(String) and only when
        // r.a.o(context) is true.
        if (a(uri.getScheme()) && com.facebook.ads.internal.r.a.o(context)) {
            Intent intent = new Intent();
            intent.setClassName(
                context.getPackageName(),
                AdInternalSettings.d
                    ? StringDecoder.decode("")
                        : StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), com.facebook.ads.internal.settings.a.a_2.k);
            intent.putExtra(StringDecoder.decode(""), uri.toString());
            intent.putExtra(StringDecoder.decode(""), clickActionType);
            // The extras carry the URI as text, the click action type and the launch time in
            // milliseconds.
            intent.putExtra(StringDecoder.decode(""), System.currentTimeMillis());
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // Same intent and extras, retried with a second class name of this package.
                intent.setClassName(
                        context.getPackageName(),
                        StringDecoder.decode(""));
                try {
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException ex) {
                    // do nothing
                }
            }
        }

        // There is no catch here, so an ActivityNotFoundException from b reaches the caller.
        b(context, uri);
    }
}
