/*
 * Coordinates all access to one SQLite database shared by the tables h and c. The database is
 * opened lazily through an e helper, and every access through a() is refused on the main thread.
 * Reads take the read half and writes the write half of one static ReentrantReadWriteLock, so
 * concurrent readers are allowed while each writer is exclusive. Asynchronous work is wrapped in
 * the nested AsyncTask a, which runs a task on the p.b executor and reports to a callback on the
 * main thread. b() closes the helper and clears it, and the next access through j() opens a new
 * one.
 */
package com.facebook.ads.internal.j;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.ads.internal.util.p;

import decoder.StringDecoder;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class d {


    /**
     * Built once when the class loads, from column names of both h and c; a(int) appends only a
     * decoded piece and the index to it.
     */
    private static final String a_3 =
            StringDecoder.decode("")
                    + h.a.b + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + h.b.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.a.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.c.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.d.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.e.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.f.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.g.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.h.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.i.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + c.b.b + StringDecoder.decode("") + StringDecoder.decode("") +
                    StringDecoder.decode("") + h.a.b + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + c.e.b + StringDecoder.decode("");

    /**
     * The lock is static, so every d instance in the process shares it, not just the users of one
     * manager.
     */
    private static final ReentrantReadWriteLock b_3 = new ReentrantReadWriteLock();
    private static final Lock c_3 = b_3.readLock();
    private static final Lock d_3 = b_3.writeLock();
    private final Context e;
    private final h f_3;
    private final c g;

    /**
     * Null until the first j() call and set back to null by b(), which makes the next j() build a
     * new helper.
     */
    private SQLiteOpenHelper h_3;

    public d(Context context) {
        this.e = context;
        this.f_3 = new h(this);
        this.g = new c(this);
    }

    /**
     * Synchronized so that two threads making the first call do not each create a helper;
     * getWritableDatabase is what triggers the helper's onCreate, onUpgrade or onDowngrade.
     */
    private synchronized SQLiteDatabase j() {
        if (h_3 == null) {
            h_3 = new e(e, this);
        }

        return h_3.getWritableDatabase();
    }

    @WorkerThread
    public Cursor a(int index) {
        c_3.lock();
        try {
            // The index is appended as decimal text, so an index of 5 adds the characters "5" to
            // the end of the query.
            return a().rawQuery(a_3 + StringDecoder.decode("") + String.valueOf(index), null);
        } finally {
            c_3.unlock();
        }
    }

    public SQLiteDatabase a() {
        // Every database handle in this class passes through here, so any main-thread caller gets
        // an IllegalStateException instead of a handle.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return j();
    }

    /**
     * Wraps the task and callback in a nested a that holds the application context, starts it, and
     * returns it to the caller.
     */
    public <T> AsyncTask a(f<T> databaseTask, com.facebook.ads.internal.j.a<T> callback) {
        final Executor executor = p.b;
        AsyncTask task = new a<T>(e.getApplicationContext(), databaseTask, callback);
        Void[] params = new Void[0];

        // executeOnExecutor exists only from Honeycomb on; earlier versions fall back to execute,
        // which uses AsyncTask's default executor instead of p.b.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor, params);
        } else {
            task.execute(params);
        }
        return task;
    }

    public AsyncTask a(final String url, final int priority, final String title, final double offsetX,
                       final double offsetY, final String adId, final Map<String, String> extras,
                       com.facebook.ads.internal.j.a<String> callback) {
        return a(new i() {

            @Nullable
            @Override
            public String b() {
                return a();
            }

            @Nullable
            public String a() {
                // An empty or null url yields null at once, without taking the lock or touching
                // the database.
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                // The write lock is held for the whole transaction, so no reader or other writer
                // runs between the two inserts.
                d_3.lock();
                String result = null;
                SQLiteDatabase db = null;
                try {
                    db = d.this.a();
                    db.beginTransaction();

                    // The row id is taken from the uuid table inside the same transaction as the insert.
                    result = d.this.g.a(d.this.f_3.a(url), priority, title, offsetX, offsetY, adId, extras);
                    // Marking success is the last step in the try block, so an exception thrown by
                    // either call skips it and endTransaction rolls back both writes.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // On failure the callback receives null rather than a partly written id.
                    result = null;
                    a(com.facebook.ads.internal.j.f.a.c);
                    com.facebook.ads.internal.error.ErrorReporter.report(d.this.e, StringDecoder.decode(""),
                            com.facebook.ads.internal.error.ErrorCode.u, e);
                } finally {
                    // The transaction is ended only if the database was obtained, is still open
                    // and is still in a transaction; an error while ending it is reported on its
                    // own so the unlock below still runs.
                    if (db != null && db.isOpen()) {
                        try {
                            if (db.inTransaction()) {
                                db.endTransaction();
                            }
                        } catch (Exception e) {
                            com.facebook.ads.internal.error.ErrorReporter.report(d.this.e, StringDecoder.decode(""),
                                    com.facebook.ads.internal.error.ErrorCode.w, e);
                        }
                    }
                    d_3.unlock();
                }
                return result;
            }
        }, callback);
    }

    @WorkerThread
    public boolean a(String id) {
        d_3.lock();
        boolean success = false;
        try {
            a().execSQL(
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                            + c.i.b + StringDecoder.decode("") + c.i.b
                            + StringDecoder.decode("") + StringDecoder.decode("")
                            + c.a.b +
                            StringDecoder.decode(""), new String[]{
                            id
                    }
            );
            success = true;
        } catch (SQLiteException ignored) {

        } finally {
            d_3.unlock();
        }
        return success;
    }

    /**
     * Releases the tables and closes the open helper; it is opened again on the next access.
     */
    public synchronized void b() {
        // Each table's e() runs before the helper is closed, in the h-then-c order of c().
        for (g table : c()) {
            table.e();
        }
        if (h_3 != null) {
            h_3.close();
            h_3 = null;
        }
    }

    @WorkerThread
    public boolean b(String id) {
        d_3.lock();
        boolean success;
        try {
            success = g.a(id);
        } finally {
            d_3.unlock();
        }
        return success;
    }

    public g[] c() {
        // A new array is built on each call, and h always comes before c; e's onCreate and
        // onDowngrade visit the tables in this order.
        return new g[]{f_3, g};
    }

    public Cursor d() {
        c_3.lock();
        try {
            return g.c();
        } finally {
            c_3.unlock();
        }
    }

    @WorkerThread
    public Cursor e() {
        c_3.lock();
        try {
            return g.d();
        } finally {
            c_3.unlock();
        }
    }


    @WorkerThread
    public Cursor f() {
        c_3.lock();
        try {
            return f_3.c();
        } finally {
            c_3.unlock();
        }
    }

    @WorkerThread
    public void g() {
        d_3.lock();
        try {
            f_3.d();
        } finally {
            d_3.unlock();
        }
    }

    @WorkerThread
    public void h() {
        // Both table calls share one hold of the write lock, with c's g() running before h's g().
        d_3.lock();
        try {
            g.g();
            f_3.g();
        } finally {
            d_3.unlock();
        }
    }

    /**
     * Runs a task's b() in the background and keeps the status from its c(); onPostExecute then
     * passes either the result or that status to the callback on the main thread.
     */
    private static class a<T> extends AsyncTask<Void, Void, T> {

        private final f<T> a_3;
        private final com.facebook.ads.internal.j.a<T> b_3;
        private final Context c;
        /**
         * A null value means success; any other value is passed to the callback as an error.
         */
        private f.a d;

        a(Context context, final f<T> operation, com.facebook.ads.internal.j.a<T> callback) {
            this.a_3 = operation;
            this.b_3 = callback;
            this.c = context;
        }

        protected T a(Void... params) {
            T result = null;
            try {
                result = a_3.b();
                d = a_3.c();
            } catch (Exception e) {
                com.facebook.ads.internal.error.ErrorReporter.report(c, StringDecoder.decode(""),
                        com.facebook.ads.internal.error.ErrorCode.x, e);
                // An exception leaves the result null and forces the error status f.a.a, so the
                // callback never sees the success path after a failure.
                d = f.a.a;
            }
            return result;
        }

        @Override
        protected T doInBackground(Void... params) {
            return a(params);
        }

        @Override
        protected void onPostExecute(T result) {
            // With no status the callback gets the result; otherwise it gets the status's a() and
            // b() values; in both cases b_3.a() is called last.
            if (d == null) {
                b_3.a(result);
            } else {
                b_3.a(d.a(), d.b());
            }
            b_3.a();
        }
    }
}
