/*
 * Runs one request through a's retrying a(l) on a background thread and reports the outcome to a b
 * callback on the main thread. Success, including a null result, arrives through onPostExecute.
 * Any exception is stored, the task cancels itself, and onCancelled hands that exception to the
 * callback.
 */
package com.facebook.ads.internal.v.a;

import android.os.AsyncTask;

import strings.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class h extends AsyncTask implements c
{
    private a b;
    private static Executor a;
    private b c;
    private Exception d;

    static {
        // One thread with an unbounded queue, shared by every h, so queued requests run strictly
        // one after another.
        a = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public h(final a requestExecutor, final b callback) {
        this.b = requestExecutor;
        this.c = callback;
    }

    protected n a(final l... array) {
        try {
            if (array == null || array.length <= 0) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            final l request = array[0];
            return this.b.a(request);
        } catch (Exception ex) {
            this.d = ex;
            this.cancel(true);
            return null;
        }
    }

    @Override
    public void a(final l request) {
        super.executeOnExecutor(h.a, new l[]{request});
    }

    protected void a(final n response) {
        this.c.a(response);
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.a((l[])array);
    }

    @Override
    protected void onCancelled() {
        this.c.a(this.d);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.a((n)o);
    }
}
