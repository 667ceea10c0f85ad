/*
 * Opens the app's SQLite file at schema version 1 and creates its three tables only when the file
 * does not exist yet.
 */
package com.galvovex.shengliribao.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: cached comments and praise counts (newscommentlib), cached refreshes of
 * the recommend list (recommendlib) and the cached column-list versions (columncachelib).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "reader.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE newscommentlib (_id INTEGER PRIMARY KEY AUTOINCREMENT, NEWS_COMMENT_ID INTEGER,"
                + " NEWS_COMMENT_CONTENT TEXT, NEWS_COMMENT_USERNAME TEXT, NEWS_COMMENT_COMMENTTIME TEXT,"
                + " NEWS_COMMENT_GREAT INTEGER, NEWS_COMMENT_ARTICLEID INTEGER, NEWS_COMMENT_ARTICLETITLE TEXT,"
                + " NEWS_COMMENT_ATTR TEXT)");
        db.execSQL("CREATE TABLE recommendlib (_id INTEGER PRIMARY KEY AUTOINCREMENT, REC_ID INTEGER, REC_DATA TEXT,"
                + " REC_TIME INTEGER)");
        // The composite key (SITE_ID, COLUMN_ID) holds one row per site and column, so ColumnDao's
        // replace-on-conflict insert overwrites the stored version instead of adding a row.
        db.execSQL("CREATE TABLE columncachelib (SITE_ID INTEGER, COLUMN_ID INTEGER, VERSION INTEGER,"
                + " PRIMARY KEY (SITE_ID, COLUMN_ID))");
    }

    /**
     * Called only when DB_VERSION rises above the version stored in the file; onCreate never runs
     * again for an existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
