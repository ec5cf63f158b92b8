/*
 * Opens the database at schema version 4 under a name that can depend on the current process.
 * Creating and downgrading are delegated to the tables that the manager d returns from c().
 * Upgrades apply version steps in order, and each writable connection runs one extra statement
 * when it opens.
 */
package com.facebook.ads.internal.j;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.Locale;

public class e extends SQLiteOpenHelper {

    public static final String a_3 = "";

    private final d b;

    public e(Context context, d manager) {
        // Version 4 is the schema that onUpgrade moves older databases up to.
        super(context, databaseName(context), null, 4);
        if (manager == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.b = manager;
    }

    private static String databaseName(Context context) {
        String name = String.format(Locale.US, StringDecoder.decode(""), StringDecoder.decode(""));
        // When enabled, a process other than the main one gets a database named after that process
        if (com.facebook.ads.internal.r.a.Q(context)) {
            String packageName = context.getPackageName();
            String process = com.facebook.ads.internal.util.processname.ProcessName.getProcessName(context);
            // The process-specific name is used only when the process name is non-empty and
            // differs from the package name; otherwise the default name stays.
            if (!packageName.equals(process) && !TextUtils.isEmpty(process)) {
                name = String.format(Locale.US, StringDecoder.decode(""), "" + process);
            }
        }

        return name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (g table : b.c()) {
            table.a(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade runs each table's b() and then a(), table by table, in the order given by
        // c().
        for (g table : b.c()) {
            table.b(db);
            table.a(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Read-only connections skip this statement.
        if (!db.isReadOnly()) {
            db.execSQL(StringDecoder.decode(""));
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The steps add up: going from 2 to 4 runs both blocks, from 3 to 4 only the second, and
        // from 1 to 4 also only the second.
        if (oldVersion == 2 && newVersion >= 3) {
            db.execSQL(StringDecoder.decode(""));
        }

        if (oldVersion <= 3 && newVersion >= 4) {
            b state = c.i;
            // The statement is built from column i's name and type, the column that c fills with 0
            // for each new row.
            db.execSQL(StringDecoder.decode("") + state.b + StringDecoder.decode("") + state.c + StringDecoder.decode(""));
        }

    }

}
