/*
 * Keeps a time-stamped list of raw data strings in the recommendlib table. Records are added with
 * a time, counted, trimmed by deleting the oldest time, and read back by position counted from the
 * newest.
 */
package com.galvovex.shengliribao.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecommendDao {
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public RecommendDao(Context context) {
		super();
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 添加一个记录
	 * 
	 * @param id
	 * @param timestamp
	 * @param data
	 */
	public boolean insertRecord(int id, Long timestamp, String data) {
		database = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("REC_ID", id);
		values.put("REC_DATA", data);
		values.put("REC_TIME", timestamp);

		long result = database.insert("recommendlib", null,
				values);
		database.close();

		return result > 0;
	}

	public int getRecordCount() {
		int result = 0;

		database = dbHelper.getReadableDatabase();

		// count(*) always yields exactly one row, so result is the table size, and 0 only for an
		// empty table.
		String sql = "select count(*) from " + "recommendlib";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Long count = new Long(cursor.getLong(0));
			result = count.intValue();
		}

		return result;
	}

	/**
	 * 删除最老的那个记录
	 */
	public boolean deleteOldestRecord() {

		database = dbHelper.getWritableDatabase();

		// Every row sharing the smallest REC_TIME is removed, so two records with the same oldest
		// time are both deleted in one call; the result is true when at least one row went.
		String whereClause = "REC_TIME"
				+ " in (select min("
				+ "REC_TIME"
				+ ") from "
				+ "recommendlib" + ")";
		long result = database.delete("recommendlib",
				whereClause, null);

		database.close();
		return result > 0;
	}

	/**
	 * 根据索引获取再刷记录
	 * @param index
	 */
	public String getRecord(int index) {
		database = dbHelper.getWritableDatabase();

		// Starts empty so that an index past the last record returns an empty string rather than
		// null.
		String result = "";
		// OFFSET is index, counted from newest: index 0 reads the newest record and index 2 skips
		// two rows and reads the third newest; only the first row is used.
		String sqlStr = "select * from recommendlib order by REC_TIME DESC limit "
				+ (index+1) + " OFFSET " + index;
		Cursor cursor = database.rawQuery(sqlStr, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			String data = cursor.getString(cursor
					.getColumnIndex("REC_DATA"));
			result = result + data;
		}
		return result;
	}
}
