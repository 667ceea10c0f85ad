/*
 * Stores single news comments in the newscommentlib table through DatabaseHelper and reads them
 * back by comment id. Each method opens its own database handle, does one insert or one query, and
 * closes the handle before returning, so the database field holds no open connection between
 * calls.
 */
package com.galvovex.shengliribao.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.shengliribao.comment.bean.NewsComment;

/**
 * 评论
 */
public class CommentDao {

	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 */
	public CommentDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 添加评论
	 * 
	 * @param comment
	 */
	public boolean insertComment(NewsComment.ListEntity comment) {
		database = dbHelper.getWritableDatabase();

		// Only five fields are written; the article id, article title and attribute columns listed
		// in CommentColumns are not set here.
		ContentValues initialValues = new ContentValues();
		initialValues.put("NEWS_COMMENT_ID", comment.getCommentID());
		initialValues.put("NEWS_COMMENT_CONTENT", comment.getContent());
		initialValues.put("NEWS_COMMENT_USERNAME",
				comment.getUserName());
		initialValues.put("NEWS_COMMENT_COMMENTTIME", comment.getCreateTime());
		initialValues.put("NEWS_COMMENT_GREAT", comment.getCountPraise());

		long result = database.insert("newscommentlib", null,
				initialValues);
		database.close();

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any positive id
		// counts as success.
		return (result > 0 ? true : false);
	}

	/**
	 * 从数据库获取新闻评论
	 * 
	 * @param commentId
	 */
	public NewsComment.ListEntity getComment(int commentId) {
		NewsComment.ListEntity result = null;
		database = dbHelper.getReadableDatabase();

		NewsComment.ListEntity comment = new NewsComment.ListEntity();
		// The int id is concatenated straight into the selection, e.g. id 42 gives NEWS_COMMENT_ID
		// = 42.
		String where = "NEWS_COMMENT_ID" + " = "
				+ commentId;

		Cursor myCursor = database.query("newscommentlib",
				CommentColumns.COLUMNS, where, null, null, null, null);
		// When several rows share the id, only the first one is returned; when none match, result
		// stays null.
		if (myCursor != null && myCursor.getCount() > 0) {
			myCursor.moveToFirst();

			comment.setCommentID(myCursor.getInt(myCursor
					.getColumnIndex("NEWS_COMMENT_ID")));

			comment.setContent(myCursor.getString(myCursor
					.getColumnIndex("NEWS_COMMENT_CONTENT")));

			comment.setUserName((myCursor.getString(myCursor
					.getColumnIndex("NEWS_COMMENT_USERNAME"))));

			comment.setCreateTime(myCursor.getString(myCursor
					.getColumnIndex("NEWS_COMMENT_COMMENTTIME")));

			comment.setCountPraise(myCursor.getInt(myCursor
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
