package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.manager.executor.ExecutorProvider;
import com.bribetra.sdk.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The base of the SDK's server requests: runs sendRequest on the executor of its mode, retries an attempt that failed
 * on a server or network error up to the maximum of attempts with a growing delay, and tells its load callback how it
 * ended.
 */
public abstract class AdLoadCallbackSource {
    public enum Mode {
        AD, DOWNLOAD, SINGLE_THREAD, FIXED_POOL, CACHED_POOL
    }

    public abstract static class AdLoadCallback {
        public void onStarted() {
        }

        public void onCompleted(AdLoadCallbackSource source) {
        }

        public void onError(AdLoadCallbackSource source) {
        }

        public void onCancelled() {
        }
    }

    /**
     * isFinished tests state >= COMPLETED, so the end states must keep the highest numbers.
     */
    public static final int NEW = 0;
    public static final int QUEUED = 1;
    public static final int RUNNING = 2;
    public static final int RETRYING = 3;
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int CANCELLED = 6;

    /**
     * Only schedules the resubmission of a retry; the request itself runs on its mode's executor.
     * The daemon thread does not keep the process alive.
     */
    private static final ScheduledExecutorService RETRIES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "request-retries");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volatile because cancel, run and finish read it from different threads.
     */
    public volatile int state = NEW;
    protected int attempts = 0;
    protected boolean dirty = false;
    /**
     * With the default of 1, a failed attempt is never retried.
     */
    private int maxAttempts = 1;
    /**
     * In milliseconds. setTimeout takes seconds, e.g. 30 becomes 30000; the int product overflows
     * above 2147483 seconds.
     */
    private int timeout = 10000;
    private AdLoadCallback callback = null;

    protected abstract void sendRequest() throws Exception;

    protected abstract String getEndpoint();

    protected String getRequestKey() {
        return this.getEndpoint();
    }

    protected Mode getMode() {
        return Mode.CACHED_POOL;
    }

    protected void onError(Throwable t) {
        Logger.error("Request %s failed", this.getRequestKey(), t);
    }

    protected void onRetry(boolean httpError) {
        // attempts already counts the failed attempt. With maxAttempts 3, failures 1 and 2 retry
        // and failure 3 ends FAILED.
        if (httpError && this.attempts < this.maxAttempts) {
            this.restart();
        } else {
            this.finish(FAILED);
        }
    }

    public final void setLoadCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public final void setTimeout(int timeoutSeconds) {
        this.timeout = timeoutSeconds * 1000;
    }

    public final boolean isFinished() {
        return this.state >= COMPLETED;
    }

    public final boolean isCancelled() {
        return this.state == CANCELLED;
    }

    public final void execute() {
        this.state = QUEUED;
        this.submit();
    }

    public final void cancel() {
        // Testing and setting under the lock lets only one of cancel and finish end the request,
        // so only one callback fires.
        synchronized (this) {
            if (this.isFinished()) {
                return;
            }
            this.state = CANCELLED;
        }
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    protected final void restart() {
        this.state = RETRYING;
        // Attempts 1, 2 and 3 wait 500, 1000 and 2000 ms. The shift stops at 6 (32000), which the
        // cap cuts to 30000. Attempt 0 counts as 1.
        long delay = Math.min(500L << Math.min(Math.max(this.attempts, 1) - 1, 6), 30000L);
        RETRIES.schedule(this::submit, delay, TimeUnit.MILLISECONDS);
    }

    // An attempt after the first one marks what it sends as retried.
    protected final void prepareRequest() {
        // run counts the attempt before sendRequest, so this is 1 on the first attempt and dirty
        // turns true from the second.
        this.dirty = this.attempts > 1;
    }

    private void submit() {
        Mode mode = this.getMode();
        // AD requests share the single thread and DOWNLOAD the fixed pool; any other mode names
        // its own executor.
        Mode pool = mode == Mode.AD ? Mode.SINGLE_THREAD : mode == Mode.DOWNLOAD ? Mode.FIXED_POOL : mode;
        ExecutorProvider.getInstance().getExecutor(pool).execute(this::run);
    }

    private void run() {
        // A request cancelled while queued or waiting to retry never starts.
        if (this.isCancelled()) {
            return;
        }
        this.state = RUNNING;
        this.attempts++;
        if (this.callback != null) {
            this.callback.onStarted();
        }
        try {
            this.sendRequest();
        } catch (Throwable t) {
            // A failure after cancel is dropped without onError or retry; the cancel callback has
            // already run.
            if (!this.isCancelled()) {
                this.onError(t);
                // Only HttpException and IOException may retry; any other throwable fails at once.
                this.onRetry(t instanceof HttpException || t instanceof IOException);
            }
            return;
        }
        // If the request was cancelled during sendRequest, finish does nothing.
        this.finish(COMPLETED);
    }

    private void finish(int endState) {
        synchronized (this) {
            if (this.isFinished()) {
                return;
            }
            this.state = endState;
        }
        if (this.callback != null) {
            if (endState == COMPLETED) {
                this.callback.onCompleted(this);
            } else {
                this.callback.onError(this);
            }
        }
    }

    private HttpURLConnection connect(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The same limit applies to connecting and to each read.
        connection.setConnectTimeout(this.timeout);
        connection.setReadTimeout(this.timeout);
        return connection;
    }

    /**
     * Posts the payload as JSON to the URL; the caller reads the answer and disconnects.
     */
    protected final HttpURLConnection openConnection(String url, JSONObject payload) throws IOException {
        HttpURLConnection connection = this.connect(new URL(url));
        // Fixed-length streaming needs the byte count of the UTF-8 body, not the string's
        // character count.
        byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
        // Method, headers and length must be set before getOutputStream connects.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }

    /**
     * Opens the URL with the given HTTP method (the default GET when none is named).
     */
    protected final HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection connection = this.connect(url);
        // A null or empty method leaves the connection's default, GET.
        if (method != null && !method.isEmpty()) {
            connection.setRequestMethod(method);
        }
        return connection;
    }
}
