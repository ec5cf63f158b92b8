package com.appnext.base.database.tables;

// A table of rows (key, value, date).
public class BaseTable {

    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_DATE = "date";

    protected final String tableName;

    public BaseTable(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @param uniqueKey whether a key stands at most once in the table
     */
    public static String createTableSql(String tableName, boolean uniqueKey) {
        return "CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"") + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_KEY + " TEXT" + (uniqueKey ? " UNIQUE" : "") + ", " + COLUMN_VALUE + " TEXT, " + COLUMN_DATE + " INTEGER)";
    }
}
