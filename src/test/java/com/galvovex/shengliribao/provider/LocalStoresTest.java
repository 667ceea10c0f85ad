/*
 * Round-trip tests for three local stores built on the application context: comments kept by
 * comment id, praise counts kept per id, and recommend records read back by index with the newest
 * first. Each test writes through a DAO and reads back through the same instance.
 */
package com.galvovex.shengliribao.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvovex.shengliribao.comment.bean.NewsComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commentDaoKeepsAComment() {
        NewsComment.ListEntity comment = new NewsComment.ListEntity();
        comment.setCommentID(7);
        comment.setContent("好文");
        comment.setUserName("reader");
        comment.setCreateTime("2024-05-01 10:00:00");
        comment.setCountPraise(3);
        CommentDao dao = new CommentDao(context);
        // insertComment reports success as true.
        assertTrue(dao.insertComment(comment));

        NewsComment.ListEntity read = dao.getComment(7);
        assertEquals("好文", read.getContent());
        assertEquals("reader", read.getUserName());
        assertEquals(3, read.getCountPraise());
        // An id that was never stored gives null rather than an exception.
        assertNull(dao.getComment(8));
    }

    @Test
    public void praiseCountReadsTheLatestSave() {
        CommentPraiseDao dao = new CommentPraiseDao(context);
        // Before any save, an id reads as a count of 0 and has no entity.
        assertEquals(0, dao.getPraiseCount(21));
        assertNull(dao.getDiscussEntity(21));
        dao.updatePraiseCount(21, 1);
        // The second save replaces the first rather than adding to it, so the count is 2, not 3.
        dao.updatePraiseCount(21, 2);
        assertEquals(2, dao.getPraiseCount(21));
        assertEquals(2, dao.getDiscussEntity(21).getPraiseCount());
    }

    @Test
    public void recommendDaoReadsEveryRecordByIndexFromNewest() {
        RecommendDao dao = new RecommendDao(context);
        dao.insertRecord(1, 100L, "[\"oldest\"]");
        dao.insertRecord(2, 200L, "[\"middle\"]");
        dao.insertRecord(3, 300L, "[\"newest\"]");
        assertEquals(3, dao.getRecordCount());
        // Index 0 is the last record inserted (id 3, 300L) and index 2 the first.
        assertEquals("[\"newest\"]", dao.getRecord(0));
        assertEquals("[\"oldest\"]", dao.getRecord(2));
        // An index past the end returns an empty string, not null.
        assertEquals("", dao.getRecord(3));
        // Deleting the oldest removes one record, leaving two.
        assertTrue(dao.deleteOldestRecord());
        assertEquals(2, dao.getRecordCount());
    }
}
