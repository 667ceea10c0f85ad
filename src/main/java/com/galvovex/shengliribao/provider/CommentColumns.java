package com.galvovex.shengliribao.provider;

import android.provider.BaseColumns;

/**
 * 新闻评论的列
 */
public class CommentColumns implements BaseColumns {

	/**
	 * 所有列名
	 */
	public final static String COLUMNS[] = { "_id", "NEWS_COMMENT_ID",
			"NEWS_COMMENT_CONTENT", "NEWS_COMMENT_USERNAME",
			"NEWS_COMMENT_COMMENTTIME", "NEWS_COMMENT_GREAT",
			"NEWS_COMMENT_ARTICLEID", "NEWS_COMMENT_ARTICLETITLE",
			"NEWS_COMMENT_ATTR"};
}
