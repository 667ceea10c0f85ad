package com.galvovex.shengliribao.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.shengliribao.bean.ColumnCacheInfo;

/**
 * Records which version of a column list is cached (table columncachelib).
 */
public class ColumnDao {
    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ColumnDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() {
        // Must be called before saveColumn, which uses the database opened here.
        database = dbHelper.getWritableDatabase();
    }

    /** Stores version for the info's site and column, replacing the one recorded before. */
    public void saveColumn(ColumnCacheInfo info, long version) {
        ContentValues values = new ContentValues();
        values.put("SITE_ID", info.getSiteId());
        values.put("COLUMN_ID", info.getColumnId());
        values.put("VERSION", version);
        // Replacement works on the key (SITE_ID, COLUMN_ID), so each column keeps one row holding
        // the latest version.
        database.insertWithOnConflict("columncachelib", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void close() {
        // After this, call open again before saving.
        dbHelper.close();
    }
}
