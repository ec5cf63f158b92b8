/*
 * Abstract base for one SQLite table: subclasses give the table name through a() and the column
 * descriptors through b(), and the base class builds statements from them. a(SQLiteDatabase) joins
 * fixed text, the table name and the column definitions from c() into one statement.
 * b(SQLiteDatabase) runs fixed text followed by the table name. Every data access goes through the
 * shared manager k, which f() asks for the database handle on each call.
 */
package com.facebook.ads.internal.j;

import android.database.sqlite.SQLiteDatabase;

import strings.StringDecoder;

public abstract class g {
    /**
     * Kept for the object's lifetime; no database handle is cached here, so f() always gets the
     * handle the manager returns at that moment.
     */
    protected final d k;

    protected g(d manager) {
        this.k = manager;
    }

    public void a(SQLiteDatabase db) {
        String tableName = a();
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(tableName).append(StringDecoder.decode(""));
        // When b() returns an empty array, c() yields null and StringBuilder appends the text null
        // into the statement.
        sb.append(c());
        sb.append(StringDecoder.decode(""));
        db.execSQL(sb.toString());
    }

    public void b(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode("") + a());
    }

    public void e() {
    }

    public abstract b[] b();

    public abstract String a();

    /**
     * Builds a statement listing the names of the given columns, followed by the given text.
     */
    public static String a(String prefix, b[] columns) {
        StringBuilder buf = new StringBuilder(StringDecoder.decode(""));
        int i = 0;
        // Every column name but the last is followed by a separator, so for two columns the result
        // is name0, separator, name1, then fixed text and prefix. An empty array makes columns[-1]
        // throw ArrayIndexOutOfBoundsException, so at least one column is required.
        while (i < columns.length - 1) {
            buf.append(columns[i].b);
            i++;
            buf.append(StringDecoder.decode(""));
        }
        buf.append(columns[columns.length - 1].b).append(StringDecoder.decode("")).append(prefix);
        return buf.toString();
    }

    /**
     * Joins the definitions of all columns; null when the table has no columns.
     */
    private String c() {
        b[] columns = b();
        if (columns.length < 1) {
            return null;
        }
        StringBuilder value = new StringBuilder(StringDecoder.decode(""));
        int i = 0;
        // Uses the same pattern as the static a(), but with each column's full definition from a()
        // instead of its name.
        while (i < columns.length - 1) {
            value.append(columns[i].a());
            i++;
            value.append(StringDecoder.decode(""));
        }
        value.append(columns[columns.length - 1].a());
        return value.toString();
    }

    protected SQLiteDatabase f() {
        return this.k.a();
    }

    protected boolean g() {
        // A null where clause removes every row; the result is true only if at least one row was
        // deleted.
        return f().delete(a(), null, null) > 0;
    }
}
