package com.appnext.base.database.tables;

// Sizes of payloads, one row a key.
public class PayloadSizer {

    public static final String TABLE_NAME = "payload_sizes";

    public static String buildDefault() {
        return BaseTable.createTableSql(TABLE_NAME, true);
    }
}
