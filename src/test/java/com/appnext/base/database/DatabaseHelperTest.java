package com.appnext.base.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.database.tables.BaseTable;
import com.appnext.base.database.tables.EventTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    // The database's file name is a hidden string (empty), which no file can take: the tables go in a database in memory.
    @Test
    public void createsItsTablesAndStoresARow() {
        // A null path gives a database in memory.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).onCreate(db);
        // Filters out SQLite's and Android's own tables, leaving only the helper's.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' ORDER BY name", null);
        StringBuilder names = new StringBuilder();
        while (tables.moveToNext()) {
            names.append('[').append(tables.getString(0)).append(']');
        }
        tables.close();
        // Four tables sorted by name; the brackets make an empty name visible in the string.
        assertEquals("[][events][payload_sizes][stats]", names.toString());
        ContentValues values = new ContentValues();
        values.put(BaseTable.COLUMN_KEY, "k");
        values.put(BaseTable.COLUMN_VALUE, "v");
        db.insert(EventTable.TABLE_NAME, null, values);
        // Reads the row back by key, which shows the insert used the columns the helper created.
        Cursor row = db.query(EventTable.TABLE_NAME, new String[] {BaseTable.COLUMN_VALUE}, BaseTable.COLUMN_KEY + " = ?", new String[] {"k"}, null, null, null);
        row.moveToFirst();
        assertEquals("v", row.getString(0));
        row.close();
    }
}
