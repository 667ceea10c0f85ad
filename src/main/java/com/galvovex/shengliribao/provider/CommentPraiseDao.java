/*
 * Keeps praise counts for comments and discussions in the same newscommentlib table that
 * CommentDao uses, keyed by NEWS_COMMENT_ID. Writes go through updatePraiseCount, which updates an
 * existing row or inserts one. The two readers query by id and copy only the id and praise columns
 * into a response bean. Each call opens and closes its own database handle.
 */
package com.galvovex.shengliribao.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;

public class CommentPraiseDao {

	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 */
	public CommentPraiseDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 保存评论的点赞数
	 *
	 * @param commentId
	 * @param praiseCount
	 */
	public boolean updatePraiseCount(int commentId, int praiseCount) {
		// Updates the row(s) of the id, and inserts a row only when there is none.
		database = dbHelper.getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put("NEWS_COMMENT_ID", commentId);
		initialValues.put("NEWS_COMMENT_GREAT", praiseCount);

		// update returns the number of rows changed; for a new id it is 0, so the insert below
		// runs and its row id, or -1, decides the result.
		long result = database.update("newscommentlib", initialValues, "NEWS_COMMENT_ID = ?", new String[]{String.valueOf(commentId)});
		if (result == 0) result = database.insert("newscommentlib", null,
				initialValues);
		database.close();

		return (result > 0 ? true : false);
	}

	/**
	 * 从数据库中获取点赞数
	 *
	 * @param discussID
	 */
	public int getPraiseCount(int discussID) {

		// result stays null unless a row matches, so the method returns 0 for an id that was never
		// stored.
		TopicDiscussContentResponse result = null;
		database = dbHelper.getReadableDatabase();

		TopicDiscussContentResponse comment = new TopicDiscussContentResponse();
		String where = "NEWS_COMMENT_ID" + " = " + discussID;

		Cursor myCursor = database.query("newscommentlib",
				CommentColumns.COLUMNS, where, null, null, null, null);
		if (myCursor != null && myCursor.getCount() > 0) {
			myCursor.moveToFirst();

			comment.setDiscussID(myCursor.getInt(myCursor
					.getColumnIndex("NEWS_COMMENT_ID")));

			comment.setPraiseCount(myCursor.getInt(myCursor
					.getColumnIndex("NEWS_COMMENT_GREAT")));

			result = comment;
		}

		if (myCursor != null) {
			myCursor.close();
		}
		database.close();

		return result != null ? result.getPraiseCount() : 0;
	}


	/**
	 * Returns a ListEntity holding only the discussion id and praise count of the first matching
	 * row, or null when the id has no row, so callers must check for null before using it.
	 */
	public TopicDetailDiscussListResponse.ListEntity getDiscussEntity(int discussID) {

		database = dbHelper.getReadableDatabase();

		TopicDetailDiscussListResponse.ListEntity result = null;

		TopicDetailDiscussListResponse.ListEntity comment = new TopicDetailDiscussListResponse.ListEntity();
		String where = "NEWS_COMMENT_ID" + " = " + discussID;

		Cursor myCursor = database.query("newscommentlib",
				CommentColumns.COLUMNS, where, null, null, null, null);
		if (myCursor != null && myCursor.getCount() > 0) {
			myCursor.moveToFirst();

			comment.setDiscussID(myCursor.getInt(myCursor
					.getColumnIndex("NEWS_COMMENT_ID")));

			comment.setPraiseCount(myCursor.getInt(myCursor
					.getColumnIndex("NEWS_COMMENT_GREAT")));

			result = comment;
		}

		if (myCursor != null) {
			myCursor.close();
		}

		database.close();

		return result;
	}

}
