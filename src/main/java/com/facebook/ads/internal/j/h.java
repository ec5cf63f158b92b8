/*
 * A two-column table that maps a caller-supplied value to a random UUID, built on the base class
 * g. The SQL text is built once at class load: e selects both columns, f adds a condition on
 * column b with one bound argument, and g_3 combines column a's name with the column c.b.
 * a(String) looks up a value with f and inserts a new UUID only when none is stored. c() exposes
 * every row, and d() runs g_3 on a best-effort basis.
 */
package com.facebook.ads.internal.j;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import strings.StringDecoder;

import java.util.UUID;

public class h extends g {
    private static final String d = "";
    public static final b a = new b(0, StringDecoder.decode(""), StringDecoder.decode(""));
    public static final b b = new b(1, StringDecoder.decode(""), StringDecoder.decode(""));
    public static final b[] c_3 = {h.a, h.b};
    /**
     * Static fields initialize in textual order, so c_3 is already set when e and the static block
     * below use it.
     */
    private static final String e = a(StringDecoder.decode(""), h.c_3);
    private static final String f;
    private static final String g_3;

    static {
        String tail = StringDecoder.decode("");
        String selectColumns = g.a(tail, c_3);
        f = new StringBuilder(selectColumns).append(StringDecoder.decode("")).append(b.b)
                .append(StringDecoder.decode("")).toString();
        g_3 = StringDecoder.decode("") + a.b + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + c.b.b + StringDecoder.decode("");
    }

    public h(d manager) {
        super(manager);
    }

    @Override
    public String a() {
        return StringDecoder.decode("");
    }

    /**
     * Returns the identifier stored for the given value, creating and storing a new random one if none exists.
     */
    @WorkerThread
    String a(String value) {
        // Both null and empty input are rejected before any query runs.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        Cursor cursor = null;
        String uuid;
        try {
            // The value is the query's only selection argument, bound to the placeholder that f
            // must contain.
            cursor = f().rawQuery(f, new String[]{value});
            String existing;
            if (cursor.moveToNext()) {
                // Only the first matching row is read, at the column index that column descriptor
                // a holds.
                existing = cursor.getString(a.a);
            } else {
                existing = null;
            }
            // A stored empty string counts as absent, so a fresh UUID is generated and inserted in
            // that case too.
            if (!TextUtils.isEmpty(existing)) {
                return existing;
            }
            uuid = UUID.randomUUID().toString();
            ContentValues values = new ContentValues(2);
            values.put(a.b, uuid);
            values.put(b.b, value);
            // insertOrThrow raises SQLException on failure, so no UUID is returned; the finally
            // block still closes the cursor.
            f().insertOrThrow(StringDecoder.decode(""), null, values);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uuid;
    }

    @Override
    public b[] b() {
        return c_3;
    }

    @WorkerThread
    Cursor c() {
        // The caller owns the returned cursor and must close it.
        return f().rawQuery(e, null);
    }

    @WorkerThread
    public void d() {
        try {
            // Any SQLException is swallowed, so a failed statement leaves no trace.
            f().execSQL(g_3);
        } catch (SQLException e) {
        }
    }
}
