/*
 * Manages the local SQLite store for events through Anko's managed helper, using the schema
 * version from DbColumns. It creates one events table holding an autoincrement id, the event text,
 * creation time, data length, auto and debug flags, and a type. It keeps the database file and a
 * StorageInfo instance so it can delete the file or check free space.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable
import java.io.File

internal class EventDatabase(ctx: Context, dbName: String)
    : ManagedSQLiteOpenHelper(ctx, dbName, null, DbColumns.getSchemaVersion()) {

    val databaseFile: File
    private val storageInfo: StorageInfo

    init {
        databaseFile = ctx.getDatabasePath(dbName)
        storageInfo = StorageInfo.getInstance(ctx)
    }

    override fun onCreate(database: SQLiteDatabase?) {
        // Passing true creates the table only if it is not already there.
        database?.createTable(Table.EVENTS.tableName(), true,
                DbColumns.getIdColumn() to "INTEGER PRIMARY KEY AUTOINCREMENT",
                DbColumns.getDataColumn() to "TEXT",
                DbColumns.getCreatedAtColumn() to "INTEGER",
                DbColumns.getDataLengthColumn() to "INTEGER",
                DbColumns.getIsAutoColumn() to "INTEGER",
                DbColumns.getIsDebugColumn() to "INTEGER",
                DbColumns.getTypeColumn() to "TEXT")
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and rebuilds it instead of migrating, so every stored
        // row is lost.
        database?.dropTable(Table.EVENTS.tableName(), true)
        onCreate(database)
    }

    fun deleteFile() {
        // Closes the helper first so no open connection refers to the file being deleted.
        close()
        databaseFile.delete()
    }

    fun hasEnoughSpace(): Boolean {
        // Returns true if no file exists yet. Otherwise it compares the larger of the volume's
        // usable space and StorageInfo's figure against the file's size: 50 MB free with a 2 MB
        // file passes.
        return !databaseFile.exists() || Math.max(databaseFile.usableSpace, storageInfo.freeSpace()) >= databaseFile.length()
    }

}
