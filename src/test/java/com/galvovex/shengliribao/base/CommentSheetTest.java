/*
 * Runs CommentBaseActivity through a subclass that fixes the article arguments and records its two
 * callbacks in heard, then sends text through the comment sheet. With a login cached, a comment
 * yields a commit followed by a refresh; blank text yields neither.
 */
package com.galvovex.shengliribao.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {

    /** A screen with a comment sheet, commenting on article 1 as the live screen sets it up. */
    public static class ArticleScreen extends CommentBaseActivity {
        /**
         * The list keeps the callbacks in order, so one string comparison checks both which
         * callbacks ran and their sequence.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_my_pay_comment;
        }

        @Override
        protected void readArguments(Bundle arguments) {
            // Fills the bundle it is passed with newsid 1 and sourceType 0, rather than reading
            // these values from the intent.
            arguments.putInt("newsid", 1);
            arguments.putInt("sourceType", 0);
        }

        @Override
        protected void onCommitSuccess(boolean isPass) {
            heard.add("commit:" + isPass);
        }

        @Override
        protected void onRefreshNeeded(boolean isFromRefresh) {
            heard.add("refresh");
        }
    }

    private ArticleScreen screen() {
        return Robolectric.buildActivity(ArticleScreen.class, new Intent().putExtra("from", "list")).setup().get();
    }

    private void send(ArticleScreen screen, String text) throws InterruptedException {
        screen.showCommentComit(false);
        screen.mMyBottomSheetDialog.showSheet();
        ((EditText) screen.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_input)).setText(text);
        screen.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send).performClick();
        // Waits up to 50 rounds of 100 ms in real time, idling the main looper after each sleep.
        // It stops at the first recorded callback, so the refresh is counted only if it is
        // recorded by that same idle.
        for (int i = 0; i < 50 && screen.heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCommentFromTheSheetIsTakenAndTheListsReload() throws InterruptedException {
        CacheManager.getInstance(RuntimeEnvironment.getApplication())
                .put("login", "{\"success\":true,\"uid\":1,\"nickName\":\"读者甲\"}");
        ArticleScreen screen = screen();
        send(screen, "好文章");
        assertEquals("[commit:true, refresh]", screen.heard.toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws InterruptedException {
        ArticleScreen screen = screen();
        send(screen, "  ");
        // Nothing is ever recorded for blank text, so send waits out all of its 50 rounds before
        // this check.
        assertEquals("[]", screen.heard.toString());
    }
}
