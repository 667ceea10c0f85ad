/*
 * Stand-in for the Anko SQLite helpers (org.jetbrains.anko.db): no Maven registry serves them. An
 * open helper base class and the table statements the callers use.
 */
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Base class of the app's database helpers. */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(ctx, name, factory, version)

/** CREATE TABLE [IF NOT EXISTS] `tableName`(name type, ...). */
fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, String>) {
    val cols = columns.joinToString(", ") { "${quote(it.first)} ${it.second}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}${quote(tableName)}($cols)")
}

/** DROP TABLE [IF EXISTS] `tableName`. */
fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}${quote(tableName)}")
}

private fun quote(name: String) = "`" + name.replace("`", "``") + "`"
