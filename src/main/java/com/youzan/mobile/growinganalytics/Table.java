package com.youzan.mobile.growinganalytics;

/**
 * The tables of the event database.
 */
public enum Table {
    /**
     * The table name used in every query against the event database.
     */
    EVENTS("events");

    private final String tableName;

    Table(String tableName) {
        this.tableName = tableName;
    }

    public String tableName() {
        return tableName;
    }
}
