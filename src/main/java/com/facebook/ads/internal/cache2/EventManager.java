/*
 * Funnels every logging call into one dispatch path: each public log method builds an
 * AnalyticsEvent with its own category, source and reportable flag, then hands it to dispatch.
 * dispatch drops events without a type, tells an optional delegate, and passes the event's fields
 * to requestClient. It also passes a callback whose override asks the EventSender for a fast retry
 * after primary events and a slow one otherwise. getInstance lazily creates one instance, and its
 * constructor schedules a first slow retry and fills, once, the static initTimestamp and deviceId
 * that every event copies.
 */
package com.facebook.ads.internal.cache2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.j.d;
import com.facebook.ads.internal.s.i;
import com.facebook.ads.internal.util.o;
import com.facebook.ads.internal.w.e.e;

import decoder.StringDecoder;

import java.util.Map;

@UiThread
public class EventManager implements AdLogger {

    private static final String TAG = "";

    /**
     * Set once by initialize from o.b(); every log method copies it into the event's duration.
     */
    private static double initTimestamp;

    /**
     * Set once by initialize from o.c(); every log method copies it into the event's session id.
     */
    private static String deviceId;

    /**
     * getInstance builds this from the application context, so the static reference does not hold
     * an activity context.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static AdLogger instance;

    /**
     * Checked and set inside the synchronized initialize, so the static values are computed at
     * most once after a successful run.
     */
    private static volatile boolean initialized;
    private final Context appContext;
    private final d requestClient;
    private final EventSender retryScheduler;
    /**
     * If set, receives each typed event before it goes to requestClient.
     */
    @Nullable
    private EventDelegate delegate;

    /**
     * The order matters: requestClient must exist before it is handed to the EventSender's
     * listener, and the first slow retry is scheduled before the static setup runs.
     */
    private EventManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.requestClient = new d(context);
        this.retryScheduler = new EventSender(context, new i(context, this.requestClient));
        // Starts the send loop with the regular delay; scheduleSlowRetry does nothing if a resume
        // is already scheduled.
        this.retryScheduler.scheduleSlowRetry();

        // initialize is static with its own flag, so it does not repeat for any later instance.
        initialize(context);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their argument and return the same object.
     */
    public static synchronized AdLogger getInstance(Context context) {
        if (EventManager.instance == null) {
            EventManager.instance = new EventManager(context.getApplicationContext());
        }
        return EventManager.instance;
    }

    /**
     * Shared end point of every log method. Any event with a type must carry a non-null source and
     * category, because their code field and toString() are read without checks.
     */
    private void dispatch(final AnalyticsEvent event) {
        // Events with a null or empty type are logged and dropped before the delegate or request
        // client sees them. This also covers the log methods that have no check of their own.
        if (!event.hasType()) {
            Log.e(TAG, StringDecoder.decode("") + event.getCategory() + StringDecoder.decode(""));
            return;
        }

        // The delegate is told first, so it has seen the event even if the request call below
        // throws.
        if (this.delegate != null) {
            this.delegate.onEvent(event);
        }

        // Passes the event's fields one by one, with the source's code field and the category
        // text; the anonymous callback links the outcome back to the retry scheduler.
        this.requestClient.a(event.getType(),
                event.getSource().code,
                event.getCategory().toString(),
                event.getTimestamp(),
                event.getDuration(),
                event.getSessionId(),
                event.getParams(),
                new com.facebook.ads.internal.j.a<String>() {
                    // Only defers to the superclass; this path schedules no retry.
                    @Override
                    public void a(int status, String message) {
                        super.a(status, message);
                    }

                    // After the superclass call, forwards the message with the category when
                    // r.a.z(appContext) returns true, then picks the retry speed.
                    @Override
                    public void a(String message) {
                        super.a(message);
                       if (com.facebook.ads.internal.r.a.z(appContext)) {
                            com.facebook.ads.internal.p.a.a(appContext, event.getCategory().toString(), message);
                        }

                        // Primary events use scheduleFastRetry, which replaces any pending resume.
                        // Other events use scheduleSlowRetry, which leaves an existing schedule in
                        // place.
                        if (event.isPrimarySource()) {
                            retryScheduler.scheduleFastRetry();
                        } else {
                            retryScheduler.scheduleSlowRetry();
                        }
                    }
                });
    }

    /**
     * The flag is set only after all four steps, so an exception in any step leaves it false and a
     * later call runs the whole setup again.
     */
    private static synchronized void initialize(Context context) {
        if (EventManager.initialized) {
            return;
        }

        com.facebook.ads.internal.n.a.b(context);
        o.a();
        EventManager.initTimestamp = o.b();
        EventManager.deviceId = o.c();
        EventManager.initialized = true;
    }

    /**
     * Starts a task with the URL as its only argument, without building an AnalyticsEvent or going
     * through dispatch.
     */
    @Override
    public void sendRaw(String url) {
        e fetchTask = new e(appContext);
        fetchTask.execute(new String[]{url});
    }

    /**
     * Primary source, so the event gets the extra parameter and its callback asks for a fast
     * retry; EVENT category, reportable. The early return skips building anything for an empty
     * type.
     */
    @Override
    public void logEvent(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.EVENT)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * The only method where the caller chooses both source and category; the category string goes
     * through EventCategory.fromString. It has no type check of its own and relies on dispatch to
     * drop empty types, and a null source reaches dispatch unchecked.
     */
    @Override
    public void logEventWithSource(String eventType, Map<String, String> params, String category, ErrorCode source) {
        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(source)
                .setCategory(EventCategory.fromString(category))
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * The URL becomes the event type. With no params and a SECONDARY source, the stored map is
     * empty and only a slow retry follows.
     */
    @Override
    public void logPixel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(url)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.PIXEL)
                .setReportable(true)
                .build();
        dispatch(event);
    }

    /**
     * Like logEvent but with SILENT category and not reportable; still primary, so a fast retry
     * follows.
     */
    @Override
    public void logSilent(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.SILENT)
                .setReportable(false)
                .build();

        dispatch(event);
    }

    /**
     * Primary and reportable with VISIBILITY category; an empty type returns before any event is
     * built.
     */
    @Override
    public void logVisibility(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.VISIBILITY)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source, so no extra parameter is added and only a slow retry is requested;
     * INTERACTION category.
     */
    @Override
    public void logInteraction(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.INTERACTION)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Primary and reportable with LOAD category, so a fast retry follows the callback.
     */
    @Override
    public void logLoad(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.LOAD)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source and not reportable, with BACKGROUND category.
     */
    @Override
    public void logBackgroundEvent(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.BACKGROUND)
                .setReportable(false)
                .build();
        dispatch(event);
    }

    /**
     * No empty-type check here; dispatch drops such events. Secondary source, not reportable.
     */
    @Override
    public void logDiagnostic(String eventType, Map<String, String> params) {
        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.DIAGNOSTIC)
                .setReportable(false)
                .build();
        dispatch(event);
    }

    /**
     * Primary and reportable with START category.
     */
    @Override
    public void logStart(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.START)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source, so the callback asks only for a slow retry; COMPLETE category.
     */
    @Override
    public void logComplete(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.COMPLETE)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source with PAUSE category.
     */
    @Override
    public void logPause(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.PAUSE)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source with RESUME category.
     */
    @Override
    public void logResume(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.RESUME)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source with SKIP category, unlike b(String, Map), which logs SKIP as primary
     * through log.
     */
    @Override
    public void logSkip(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.SKIP)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * No empty-type check; primary and reportable with FAILURE category, so the callback asks for
     * a fast retry.
     */
    @Override
    public void logFailure(String eventType, Map<String, String> params) {
        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.FAILURE)
                .setReportable(true)
                .build();
        dispatch(event);
    }

    /**
     * No empty-type check; secondary source and not reportable, with QUIET category.
     */
    @Override
    public void logQuiet(String eventType, Map<String, String> params) {
        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.QUIET)
                .setReportable(false)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source with PLAYBACK category.
     */
    @Override
    public void logPlayback(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.PLAYBACK)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Secondary source with BUFFER category.
     */
    @Override
    public void logBuffer(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.SECONDARY)
                .setCategory(EventCategory.BUFFER)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Primary and reportable with MUTE category.
     */
    @Override
    public void logMute(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.MUTE)
                .setReportable(true)
                .build();

        dispatch(event);
    }

    /**
     * Primary and reportable with FULLSCREEN category.
     */
    @Override
    public void logFullscreen(String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(EventCategory.FULLSCREEN)
                .setReportable(true)
                .build();

        dispatch(event);
    }


    /**
     * Logs START through log with no params, so only the added primary parameter is stored.
     */
    @Override
    public void b(String clientToken) {
        log(clientToken, null, EventCategory.START);
    }

    /**
     * Logs SKIP through log with a primary source.
     */
    @Override
    public void b(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.SKIP);
    }

    /**
     * Logs STORE through log.
     */
    @Override
    public void h(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.STORE);
    }

    /**
     * Logs ASSETS through log with no params; the placement id becomes the event type.
     */
    @Override
    public void onAssetsAccessed(String placementId) {
        log(placementId, null, EventCategory.ASSETS);
    }

    /**
     * The token becomes the event type, with IMPRESSION category.
     */
    @Override
    public void logImpression(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.IMPRESSION);
    }

    /**
     * CLICK category through log.
     */
    @Override
    public void logClick(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.CLICK);
    }

    /**
     * VIEW category through log.
     */
    @Override
    public void logView(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.VIEW);
    }

    /**
     * ERROR category through log; an empty token is dropped silently, with no error log.
     */
    @Override
    public void logError(String clientToken, Map<String, String> params) {
        log(clientToken, params, EventCategory.ERROR);
    }

    /**
     * The placement id becomes the event type, with DURATION category.
     */
    @Override
    public void logActivityDuration(String placementId, Map<String, String> params) {
        log(placementId, params, EventCategory.DURATION);
    }

    // Events of the ad flow: the first source, reportable.
    private void log(String eventType, Map<String, String> params, EventCategory category) {
        // Returns before building when the type is empty, so dispatch's error log is never reached
        // from here.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        dispatch(new AnalyticsEvent.EventBuilder()
                .setType(eventType)
                .setDuration(EventManager.initTimestamp)
                .setSessionId(EventManager.deviceId)
                .setParams(params)
                .setSource(ErrorCode.PRIMARY)
                .setCategory(category)
                .setReportable(true)
                .build());
    }
}
