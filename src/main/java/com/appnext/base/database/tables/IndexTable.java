/*
 * Supplies this table's creation SQL by passing a decoded name and false to
 * BaseTable.createTableSql.
 */
package com.appnext.base.database.tables;

import decoder.StringDecoder;

public class IndexTable extends BaseTable {

    public static final String TABLE_NAME = "";

    public IndexTable() {
        super(StringDecoder.decode(""));
    }

    public static String createSql() {
        return createTableSql(StringDecoder.decode(""), false);
    }

}
