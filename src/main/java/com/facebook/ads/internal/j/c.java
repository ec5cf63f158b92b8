/*
 * Defines nine column descriptors with positions 0 to 8 and hands them to the g superclass through
 * b(). Rows are written by a(...) with a fresh random UUID as their id and removed by a(String) by
 * that id. c() and d() return raw query cursors, d() using the query l that is built once from the
 * column array when the class loads. Every database handle comes from the inherited f(), so these
 * methods expect the caller to hold whatever lock or transaction it needs.
 */
package com.facebook.ads.internal.j;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.WorkerThread;

import decoder.StringDecoder;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class c extends g {

    /**
     * Each descriptor's position equals its index in j, so a is column 0 and i is column 8.
     */
    public static final b
            a = new b(0, StringDecoder.decode(""), StringDecoder.decode("")),
            b = new b(1, StringDecoder.decode(""), StringDecoder.decode("")),
            c = new b(2, StringDecoder.decode(""), StringDecoder.decode("")),
            d = new b(3, StringDecoder.decode(""), StringDecoder.decode("")),
            e = new b(4, StringDecoder.decode(""), StringDecoder.decode("")),
            f = new b(5, StringDecoder.decode(""), StringDecoder.decode("")),
            g = new b(6, StringDecoder.decode(""), StringDecoder.decode("")),
            h = new b(7, StringDecoder.decode(""), StringDecoder.decode("")),
            i = new b(8, StringDecoder.decode(""), StringDecoder.decode(""));

    public static final b[] j = new b[]{
            a, b, c, d, e, f, g, h, i};

    private static final String l = a(StringDecoder.decode(""), j);

    public c(d databaseManager) {
        super(databaseManager);
    }

    @Override
    public String a() {
        return StringDecoder.decode("");
    }

    @WorkerThread
    String a(String url, int priority, String title, double offsetX, double offsetY, String adId, Map<String, String> extras) {
        // ID
        String id = UUID.randomUUID().toString();

        // The capacity of 9 matches the nine columns filled below.
        ContentValues contentValues = new ContentValues(9);
        contentValues.put(a.b, id);
        contentValues.put(b.b, url);
        contentValues.put(c.b, priority);
        contentValues.put(d.b, title);
        contentValues.put(e.b, offsetX);
        contentValues.put(f.b, offsetY);
        contentValues.put(g.b, adId);
        // The extras map is stored as JSON object text; a null map leaves the column null rather
        // than storing an empty object.
        contentValues.put(h.b, extras != null ? new JSONObject(extras).toString() : null);
        // Column i starts at 0 for every newly inserted row.
        contentValues.put(i.b, 0);

        // insertOrThrow throws on failure instead of returning -1, which lets the caller in d
        // catch the error and roll back its transaction.
        f().insertOrThrow(StringDecoder.decode(""), null, contentValues);

        return id;
    }

    /**
     * The id is bound as the selection argument, and true is returned only when at least one row
     * was deleted; an unknown id returns false.
     */
    boolean a(String id) {
        int affectedRow = f().delete(StringDecoder.decode(""), a.b + StringDecoder.decode(""), new String[]{
                id
        });
        return affectedRow > 0;
    }

    @Override
    public b[] b() {
        return j;
    }

    @WorkerThread
    Cursor c() {
        return f().rawQuery(StringDecoder.decode(""), null);
    }

    @WorkerThread
    Cursor d() {
        return f().rawQuery(l, null);
    }

}
