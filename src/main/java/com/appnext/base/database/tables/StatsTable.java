package com.appnext.base.database.tables;

// Counters, one row a key.
public class StatsTable {

    public static final String TABLE_NAME = "stats";

    public static String createSql() {
        return BaseTable.createTableSql(TABLE_NAME, true);
    }
}
