package com.appnext.base.database.tables;

// Runs of operations and what they found.
public class EventTable {

    public static final String TABLE_NAME = "events";

    public static String createSql() {
        return BaseTable.createTableSql(TABLE_NAME, false);
    }
}
