/*
 * Wires shake detection to a feedback form. initialize builds one manager per process, and its
 * ShakeDetector calls the nested FeedbackDialog on each detected shake. The dialog asks the user
 * of the current Activity for text. On confirm, a pool thread packs that text with identifiers and
 * a timestamp into a nested request and sends it through the sender obtained from d.b. The static
 * instance is the shared state, and only initialize registers the listener, so a manager built
 * with the public constructor alone never reacts to shakes.
 */
package com.facebook.ads.internal.util.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.v.a.p;
import com.facebook.ads.internal.util.k;
import com.facebook.ads.internal.w.e.d;

import decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class FeedbackManager {

    /**
     * Set once by initialize and never cleared; while it is set, later initialize calls do
     * nothing.
     */
    @Nullable
    private static FeedbackManager instance;

    private final FeedbackDialog dialog;
    private final ShakeDetector shakeDetector;

    public FeedbackManager(
            final Context context, final ThreadPoolExecutor executor, final c config) {
        shakeDetector = new ShakeDetector(context);
        dialog = new FeedbackDialog(executor, config, context);
    }

    public static void initialize(
            final Context context, final ThreadPoolExecutor executor, final c config) {
        // When this check on the context is false, nothing is set up and instance stays null, so a
        // later call can still initialize.
        if (!com.facebook.ads.internal.r.a.c(context)) {
            return;
        }
        if (instance != null) {
            return;
        }
        instance = new FeedbackManager(context, executor, config);
        // Registering here starts accelerometer listening, because the detector only contacts the
        // sensor service when its first listener is added.
        instance.shakeDetector.addListener(instance.dialog);
    }

    /** Shows a feedback input dialog on shake and sends the entered text in the background. */
    private static class FeedbackDialog implements ShakeDetector.ShakeListener {

        private final com.facebook.ads.internal.v.a.a requestSender;
        private final ThreadPoolExecutor executor;
        private final c config;

        public FeedbackDialog(
                final ThreadPoolExecutor executor, final c config, final Context context) {
            this.requestSender = d.b(context);
            this.executor = executor;
            this.config = config;
        }

        @Override
        public void onShake() {
            final Activity activity = com.facebook.ads.internal.w.a.b.a();
            // Without an Activity there is no window to host the dialog, so the shake is ignored.
            if (activity == null) {
                return;
            }

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(StringDecoder.decode(""));

            final EditText input = new EditText(activity);
            input.setSingleLine(false);
            // Multi-line input with this flag makes Enter insert a newline instead of firing an
            // editor action. Min and max lines of 2 keep the box exactly two lines tall.
            input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            input.setHint(StringDecoder.decode(""));
            input.setMaxLines(2);
            input.setMinLines(2);
            alertDialog.setView(input);

            // Cancel closes the dialog and sends nothing.
            alertDialog.setNegativeButton(
                    StringDecoder.decode(""),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alertDialog.setPositiveButton(
                    StringDecoder.decode(""),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // The request is built and sent on a pool thread, so the network work
                            // never runs on the UI thread that handles the click.
                            executor.execute(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            final com.facebook.ads.internal.v.a.a requestExecutor = requestSender;
                                            final String urlPrefix = AdInternalSettings.getUrlPrefix();
                                            final p request = new p();
                                            final p deviceInfo = new p();
                                            final p log = new p();

                                            request.a(StringDecoder.decode(""), com.facebook.ads.internal.identity.AdvertisingIdLoader.advertisingId);

                                            request.a(StringDecoder.decode(""), StringDecoder.decode(""));
                                            request.a(StringDecoder.decode(""), StringDecoder.decode(""));
                                            request.a(StringDecoder.decode(""), StringDecoder.decode(""));
                                            // Whole seconds since the epoch, with integer division
                                            // dropping the milliseconds (for example 5250 ms
                                            // becomes 5), then joined to a suffix string.
                                            request.a(StringDecoder.decode(""), (System.currentTimeMillis() / 1000L) + StringDecoder.decode(""));

                                            final String url = config.f();
                                            // The config value is optional; when it is null the
                                            // deviceInfo entry is left out rather than sent empty.
                                            if (url != null) {
                                                deviceInfo.a(StringDecoder.decode(""), url);
                                            }

                                            // The data is nested three levels deep: deviceInfo
                                            // goes inside log and log goes inside request, each
                                            // passed through k.a first.
                                            log.a(StringDecoder.decode(""), input.getText().toString());
                                            log.a(StringDecoder.decode(""), k.a(deviceInfo));
                                            request.b(StringDecoder.decode(""), k.a(log));

                                            // An empty or null prefix selects a fixed endpoint.
                                            // Otherwise the prefix is formatted into a template
                                            // with Locale.US, so the URL does not vary with the
                                            // device locale.
                                            requestExecutor.b(
                                                    TextUtils.isEmpty(urlPrefix)
                                                            ? StringDecoder.decode("")
                                                            : String.format(
                                                            Locale.US,
                                                            StringDecoder.decode(""),
                                                            urlPrefix),
                                                    requestExecutor
                                                            .a()
                                                            .a(request));

                                            dialog.cancel();
                                        }
                                    });
                        }
                    });

            alertDialog.create().show();
        }
    }
}
