/*
 * Holds the event table's column names and schema version as static values read through getters.
 */
package com.youzan.mobile.growinganalytics;

public final class DbColumns {
    private static String createdAtColumn = "created_at";
    private static String dataColumn = "data";
    private static String dataLengthColumn = "data_length";
    private static String idColumn = "_id";
    private static String isAutoColumn = "is_auto";
    private static String isDebugColumn = "is_debug";
    private static int schemaVersion;
    private static String typeColumn;

    static {
        // The static block runs after the field initializers, so these values are what the getters
        // return. Apart from schemaVersion, which becomes 2, and typeColumn, which becomes "type",
        // it repeats the initial values.
        schemaVersion = 2;
        idColumn = "_id";
        dataColumn = "data";
        createdAtColumn = "created_at";
        dataLengthColumn = "data_length";
        isAutoColumn = "is_auto";
        isDebugColumn = "is_debug";
        typeColumn = "type";
    }

    public static final String getIdColumn() {
        return idColumn;
    }

    public static final String getDataColumn() {
        return dataColumn;
    }

    public static final String getCreatedAtColumn() {
        return createdAtColumn;
    }

    public static final String getDataLengthColumn() {
        return dataLengthColumn;
    }

    public static final String getIsAutoColumn() {
        return isAutoColumn;
    }

    public static final String getIsDebugColumn() {
        return isDebugColumn;
    }

    public static final String getTypeColumn() {
        return typeColumn;
    }

    public static final int getSchemaVersion() {
        return schemaVersion;
    }
}
