/*
 * Gives one application-wide SQLiteOpenHelper that runs four creation statements when the database
 * is first created. On any version upgrade, onUpgrade calls dropTables, which runs four decoded
 * statements and then onCreate again, so stored rows are discarded rather than migrated.
 */
package com.appnext.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appnext.base.ErrorLogger;
import com.appnext.base.database.tables.EventTable;
import com.appnext.base.database.tables.IndexTable;
import com.appnext.base.database.tables.StatsTable;
import com.appnext.base.database.tables.PayloadSizer;

import decoder.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "";
    /**
     * Raising this number makes existing installs go through onUpgrade and so through the full
     * rebuild.
     */
    private static final int DATABASE_VERSION = 10;

    private static volatile DatabaseHelper instance;

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application context is kept, so the helper does not hold on to the first
                    // caller's activity.
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * This only forces the singleton to exist, since SQLiteOpenHelper does not open the database
     * until it is first requested.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    private DatabaseHelper(Context context) {
        super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTables(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A failing statement skips the ones after it. The error is logged and not rethrown, so
        // the open continues with only part of the schema.
        try {
            sqLiteDatabase.execSQL(EventTable.createSql());
            sqLiteDatabase.execSQL(IndexTable.createSql());
            sqLiteDatabase.execSQL(PayloadSizer.buildDefault());
            sqLiteDatabase.execSQL(StatsTable.createSql());
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }

    public void dropTables(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(StringDecoder.decode(""));
            sqLiteDatabase.execSQL(StringDecoder.decode(""));
            sqLiteDatabase.execSQL(StringDecoder.decode(""));
            sqLiteDatabase.execSQL(StringDecoder.decode(""));
            // onCreate runs only if all four statements succeed, because any throw jumps straight
            // to the catch.
            onCreate(sqLiteDatabase);
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }
    
}
