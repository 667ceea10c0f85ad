/*
 * Robolectric tests of the comment screen against the live news server. await polls a condition,
 * running queued main-thread work between tries. lists looks for a comment's text in the list
 * adapter, get fetches a server path as text, and rows counts only the comment rows. The first
 * test seeds comments when needed and checks that a second page loads when the list rests at its
 * end. The second logs a reader in, checks that the hot comment comes first, that an all-blank
 * post is refused with a toast, and that a real post appears and closes the input dialog.
 */
package com.galvovex.shengliribao.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.widget.ListViewOfNews;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 tries 25 ms apart, about five seconds. Each try first idles the main looper so
        // network answers posted there get handled.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    static boolean lists(ListView list, String content) {
        // The adapter also counts header and footer views, whose items are not comments and are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsComment.ListEntity && content.equals(((NewsComment.ListEntity) item).getContent())) return true;
        }
        return false;
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("https://h5.newsapp.example" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static int rows(ListView list) {
        // For example, 12 adapter entries with one header and one footer make 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void commentsComeAPageAtATimeAsTheListRestsAtItsEnd() throws Exception {
        String list1013 = "/api/getComments?rootID=1013&sourceType=0";
        // Seeds 12 comments when the article has none, more than the 10-row page, so a second page
        // exists. The Chinese text is URL-encoded for the query.
        if (new JSONObject(get(list1013 + "&rowNumber=10")).getJSONArray("list").length() == 0) {
            for (int i = 0; i < 12; i++) get("/api/submitComment?rootID=1013&sourceType=0&uid=2&content=" + URLEncoder.encode("第" + i + "条", "UTF-8"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 1013).putExtra("topic", "本地：社区图书馆开放").putExtra("sourceType", 0)
                .putExtra("articleType", 0).putExtra("isInput", false);
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.comment_list_lv);
        // A full first page of 10 with the footer shown means more are expected.
        await(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
        list.setSelection(list.getCount() - 2); // the last comment, the loading footer below it
        shadowOf(Looper.getMainLooper()).idle();
        ((ListViewOfNews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> rows(list) > 10);
    }

    @Test
    public void commentsListHotAndNewestAndPostingRefusesEmptyThenAppears() throws Exception {
        // The cached login record plus the isLogins flag make the screen treat reader uid 1 as
        // logged in.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":1,\"mobile\":\"13800000001\",\"nickName\":\"读者甲\",\"uType\":0}");
        ReaderApplication.getInstace().isLogins = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("newsid", 1001).putExtra("topic", "城市新区建设全面提速").putExtra("sourceType", 0)
                .putExtra("articleType", 0).putExtra("isInput", false);
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.comment_list_lv);
        await(() -> lists(list, "新区变化真大") && lists(list, "期待地铁通到新区"));
        // the newest comments hold both too: the hot ones, shown first, may come after them
        AppRun.awaitAnswers();
        // Skips the header views, so this is the first comment row, which must be the hot comment.
        NewsComment.ListEntity first = (NewsComment.ListEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("新区变化真大", first.getContent());

        activity.findViewById(R.id.comment_list_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mMyBottomSheetDialog.isShowing());
        EditText input = (EditText) activity.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_input);
        // A text of only spaces counts as empty: the empty-comment toast appears and nothing is
        // posted.
        input.setText("   ");
        activity.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send).performClick();
        assertEquals(activity.getString(R.string.base_ui_comment_empty), ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so a comment left by an earlier run cannot satisfy the
        // wait.
        final String text = "评论测试" + System.nanoTime();
        input.setText(text);
        activity.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send).performClick();
        await(() -> lists(list, text));
        // The input dialog closes once the post has gone through.
        assertTrue(!activity.mMyBottomSheetDialog.isShowing());
    }
}
