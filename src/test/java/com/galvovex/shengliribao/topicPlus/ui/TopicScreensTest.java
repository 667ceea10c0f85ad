/*
 * Robolectric tests that drive the topic screens against a live topic service and compare what the
 * views show with JSON the test fetches from that same service. TopicDetailActivity is checked for
 * its header, list paging, follow and praise, and the publish dialog with the photo picker.
 * TopicDiscussDetailActivity is checked for its post layout, praise, replies and picture grid.
 * Every network result arrives asynchronously, so the tests poll with await while draining the
 * main looper. The tests share server data, the login cache, ReaderApplication.isLogins and the
 * default EventBus, and setUp resets the last three.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {
    /**
     * Base address of the topic service. The screens and the test both call it, so follows,
     * praises and posts made here change the data that later assertions and later tests read.
     */
    private static final String TOPIC_API = "https://h5.newsportal.example/topicApi/";

    /**
     * Polls up to 300 times. Each round drains the main looper and then sleeps 20 ms, so a wait
     * lasts a little over 6 seconds at most. The condition is checked before each round, so an
     * already-true condition costs no idling. The final call makes a timeout fail with "timed out"
     * instead of returning silently.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Blocking fetch on the test thread. It reads the whole body, decodes it as UTF-8 and parses
     * it as one JSON object, so a body that is not an object throws.
     */
    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * Fakes a signed-in user. It writes a login record into the cache under "login" and sets the
     * application flag. The mobile number is the fixed prefix plus the uid, so uid 2 gives
     * "13800000002".
     */
    static void login(int uid, String name) {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":" + uid + ",\"mobile\":\"1380000000" + uid + "\",\"nickName\":\"" + name + "\",\"uType\":0}");
        ReaderApplication.getInstace().isLogins = true;
    }

    /**
     * Clears ClickGuard's static clicked field before every click, so state left by an earlier tap
     * cannot affect this one. performClick must return true, meaning a click listener was
     * attached. Draining the looper afterwards runs any work the click posted.
     */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the found view to TextView. A missing id or a view of another type fails the test with
     * an exception.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume. Activities built here are never
     * destroyed, which is why setUp replaces the event bus.
     */
    private TopicDetailActivity openTopic(int id) {
        return Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("news_id", id)
                .putExtra("news_title", "话题").putExtra("columnFullName", "话题")).setup().get();
    }

    /**
     * Adapter item count of the discussion RecyclerView, used as the number of rows the screen has
     * loaded.
     */
    private static int discussionCount(TopicDetailActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        return list.getAdapter().getItemCount();
    }

    @Before
    public void setUp() {
        // a fresh bus: screens of earlier tests (never destroyed) must not hear this one's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Each test starts signed out: both the cached login record and the application flag are
        // cleared.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("login");
        ReaderApplication.getInstace().isLogins = false;
    }

    /**
     * Checks the header against the service's topic 1, paging by refresh and load-more, the
     * follower cap and ended state from a hand-made response, topic 2 ended as served, praise on a
     * row, and opening a row's detail.
     */
    @Test
    public void aTopicShowsItsTitleFollowersTimeLeftAndDiscussionsWithRefreshAndMore() throws Exception {
        final TopicDetailActivity activity = openTopic(1);
        final TextView title = (TextView) activity.findViewById(R.id.tv_topic_detail_title);
        // Waits for the title and at least one row, so both the header and the list have been
        // filled in.
        await(() -> "你心中的理想街区".equals(title.getText().toString()) && discussionCount(activity) > 0);
        JSONObject topic = get(TOPIC_API + "getTopicDetail?topicID=1&pageNum=0");
        assertEquals("说说你家门口的街区", text(activity.getWindow().getDecorView(), R.id.tv_topic_detail_title_des));
        assertEquals(topic.getInt("interestCount") + "关注", text(activity.getWindow().getDecorView(), R.id.tv_topic_follow_count));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_topic_start_end_time).startsWith("距结束还有"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_topic_input_topic).getVisibility());
        int shown = discussionCount(activity);
        // The first page shows at most 10 rows. With 15 served it shows 10; with 4 served it shows
        // 4.
        assertEquals(Math.min(10, topic.getJSONArray("list").length()), shown);

        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipe =
                (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);
        // A refresh reloads the first page, so the row count must come back to what it was.
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        assertEquals(shown, discussionCount(activity));
        // Size of page 1 from the service, read before load-more, so the expected total is shown
        // plus more.
        int more = get(TOPIC_API + "getDiscussList?topicID=1&pageNum=1").getJSONArray("list").length();
        swipe.setLoadingMore(true);
        // Drains the looper for about half a second before the await begins.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        await(() -> discussionCount(activity) == shown + more);

        // Feeds a response built in the test. interestCount 12000 is above 9999, so the count
        // reads "9999+关注". The end time is long past, so the time line reads as ended and the
        // input box is hidden.
        activity.setTopicDetailBaseInfo(new Gson().fromJson("{\"title\":\"t\",\"interestCount\":12000,\"endTime\":\"2000-01-01 00:00:00\","
                + "\"config\":{\"hasAttention\":\"已关注\",\"attention\":\"关注\",\"talkAbout\":\"讨论\"}}", TopicDetailMainInfoResponse.class));
        assertEquals("9999+关注", text(activity.getWindow().getDecorView(), R.id.tv_topic_follow_count));
        assertEquals("话题已结束", text(activity.getWindow().getDecorView(), R.id.tv_topic_start_end_time));
        assertEquals(View.GONE, activity.findViewById(R.id.edt_topic_input_topic).getVisibility());
        // an ended topic as the server gives it
        final TopicDetailActivity ended = openTopic(2);
        await(() -> "晒晒春天".equals(((TextView) ended.findViewById(R.id.tv_topic_detail_title)).getText().toString()));
        assertEquals("话题已结束", text(ended.getWindow().getDecorView(), R.id.tv_topic_start_end_time));
        assertEquals(View.GONE, ended.findViewById(R.id.edt_topic_input_topic).getVisibility());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Lays the list out at an exact 480x1600. Without a layout pass,
        // findViewHolderForAdapterPosition has no holders and returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // a row's praise mark turns from 赞 to 已赞 and the server counts the praise
        final int first = topic.getJSONArray("list").getJSONObject(0).getInt("discussID");
        final int praises = get(TOPIC_API + "getDiscussContent?discussID=" + first).getInt("praiseCount");
        android.widget.ImageView mark = (android.widget.ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_topic_discuss_praise);
        // getCurrent() picks the drawable actually shown. An identity comparison after the tap
        // then proves the mark changed.
        android.graphics.drawable.Drawable unpraised = mark.getDrawable().getCurrent();
        tap(mark);
        // Success is read from the service: the praise count must rise by exactly one.
        await(() -> get(TOPIC_API + "getDiscussContent?discussID=" + first).getInt("praiseCount") == praises + 1);
        assertTrue(mark.getDrawable().getCurrent() != unpraised);
        // The mark must be at least as wide as the new drawable's intrinsic width, so the praised
        // state is not clipped.
        assertTrue(mark.getWidth() >= mark.getDrawable().getCurrent().getIntrinsicWidth());
        // Tapping the row itself must start TopicDiscussDetailActivity with that row's discussID.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDiscussDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(topic.getJSONArray("list").getJSONObject(0).getInt("discussID"), detail.getIntExtra("discussID", 0));
    }

    @Test
    public void followAsksForLoginFirstThenFollowsAndUnfollows() throws Exception {
        get(TOPIC_API + "followTopic?topicID=1&uid=2&type=0");
        final TopicDetailActivity activity = openTopic(1);
        final TextView follow = (TextView) activity.findViewById(R.id.tv_topic_is_follow);
        await(() -> "关注".equals(follow.getText().toString()));
        tap(follow);
        // While signed out, a follow tap opens the login screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(2, "读者乙");
        final TextView count = (TextView) activity.findViewById(R.id.tv_topic_follow_count);
        // Strips the suffix to get a number. This works only below the cap, so "37关注" gives 37.
        int before = Integer.parseInt(count.getText().toString().replace("关注", ""));
        tap(follow);
        await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals((before + 1) + "关注", count.getText().toString());
        // a topic opened after the follow loads as usual
        final TopicDetailActivity next = openTopic(1);
        await(() -> "已关注".equals(((TextView) next.findViewById(R.id.tv_topic_is_follow)).getText().toString()));
        assertEquals(1, get(TOPIC_API + "getTopicDetail?topicID=1&uid=2&pageNum=0").getInt("isFollow"));
        // Taps the first screen's button again; the label and the count return to their values
        // from before the follow.
        tap(follow);
        await(() -> "关注".equals(follow.getText().toString()));
        assertEquals(before + "关注", count.getText().toString());
    }

    /**
     * Checks the publish dialog: an empty text is refused, and a post with text and then a post
     * with one picked photo reach the service and the list.
     */
    @Test
    public void startingADiscussionRefusesAnEmptyTextAndPublishesIntoTheList() throws Exception {
        login(2, "读者乙");
        final TopicDetailActivity activity = openTopic(1);
        await(() -> discussionCount(activity) > 0);
        tap(activity.findViewById(R.id.edt_topic_input_topic));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowCommitDiscussDialogView.CommitDialog && dialog.isShowing());

        // Publishing with no text shows the "请输入内容" toast and leaves the dialog open.
        tap(dialog.findViewById(R.id.topic_commit_publish));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The timestamp suffix makes the text unique, so finding it first in the list identifies
        // this post.
        final String text = "街角多些座椅" + System.currentTimeMillis();
        ((EditText) dialog.findViewById(R.id.topic_commit_content)).setText(text);
        tap(dialog.findViewById(R.id.topic_commit_publish));
        await(() -> !dialog.isShowing());
        JSONArray list = get(TOPIC_API + "getDiscussList?topicID=1&pageNum=0").getJSONArray("list");
        assertEquals(text, list.getJSONObject(0).getString("content"));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Measures and lays out the list on every poll because its rows change as it reloads. A
        // null holder means the row has not been laid out yet.
        await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 1600);
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
            return first != null && text.equals(text(first.itemView, R.id.item_topic_discuss_content));
        });

        // adding pictures opens the picker of the device's pictures; the one chosen is uploaded and published with the text
        tap(activity.findViewById(R.id.edt_topic_input_topic));
        final Dialog again = ShadowDialog.getLatestDialog();
        tap(again.findViewById(R.id.topic_commit_add_photo));
        com.galvovex.shengliribao.AppRun.grantAsUser(activity);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for a result with request code 200.
        assertEquals(200, pick.requestCode);
        // Two rows are inserted into the media store so the picker grid has exactly two entries.
        for (String name : new String[]{"street1.png", "street2.png"}) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
            activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.gv_photo_picker);
        assertEquals(2, grid.getAdapter().getCount());
        // The entry at position 1 is backed by a real 4x4 PNG, so there is a file for the upload
        // to send.
        java.io.File picture = new java.io.File((String) grid.getAdapter().getItem(1));
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Selecting position 1 and pressing done must finish the picker, returning a dataList that
        // holds only that path.
        assertTrue(grid.performItemClick(null, 1, 1));
        tap(picker.findViewById(R.id.btn_photo_picker_done));
        assertTrue(picker.isFinishing());
        assertEquals(java.util.Collections.singletonList(picture.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("dataList"));
        // The result is handed back to the topic screen. Its dialog stays open and shows one
        // thumbnail.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(again.isShowing());
        assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.topic_commit_photos)).getChildCount());
        final String withPicture = "附图" + System.currentTimeMillis();
        ((EditText) again.findViewById(R.id.topic_commit_content)).setText(withPicture);
        tap(again.findViewById(R.id.topic_commit_publish));
        await(() -> !again.isShowing());
        JSONObject newest = get(TOPIC_API + "getDiscussList?topicID=1&pageNum=0").getJSONArray("list").getJSONObject(0);
        assertEquals(withPicture, newest.getString("content"));
        // The service stores the new post with exactly one picture under attUrls.pics.
        assertEquals(1, newest.getJSONObject("attUrls").getJSONArray("pics").length());
    }

    /**
     * Checks the discussion screen: one-picture sizing, praise counted only once, replying to a
     * hot comment, and a multi-picture grid that survives a refresh and opens the viewer.
     */
    @Test
    public void aDiscussionShowsItsPostPraisesOnceAndListsRepliesAndSendsComments() throws Exception {
        login(1, "读者甲");
        final TopicDiscussDetailActivity activity = Robolectric.buildActivity(TopicDiscussDetailActivity.class, new Intent()
                .putExtra("topicTitle", "你心中的理想街区").putExtra("topicID", "1").putExtra("discussID", 1)
                .putExtra("newsTitle", "话题").putExtra("columnFullName", "话题")).setup().get();
        final ListView comments = (ListView) activity.findViewById(R.id.lv_topic_discuss_content);
        // Waits for the author's name and for at least one adapter item beyond the headers and
        // footers.
        await(() -> "读者甲".equals(text(activity.getWindow().getDecorView(), R.id.tv_topic_discuss_name))
                && comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        View top = activity.getWindow().getDecorView();
        assertEquals("希望多些口袋公园", text(top, R.id.tv_topic_discuss_content));
        assertEquals(View.VISIBLE, top.findViewById(R.id.img_topic_discuss_one_pic).getVisibility());
        // one picture: sized by its image information (64x48 at the server), a third and a half of the screen high
        final View onePic = top.findViewById(R.id.img_topic_discuss_one_pic);
        android.graphics.Point screen = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // Height is the screen height divided by 3.5, and width follows the 64:48 ratio. A
        // 800-pixel-high screen gives 228.57, so the height is 228, and the width is (int)(228.57
        // × 64 / 48) = 304.
        final double height = screen.y / 3.5;
        await(() -> onePic.getLayoutParams().height == (int) height);
        assertEquals((int) (height * (64f / 48f)), onePic.getLayoutParams().width);

        final TextView praise = (TextView) top.findViewById(R.id.tv_topic_discuss_great_count);
        final int before = get(TOPIC_API + "getDiscussContent?discussID=1").getInt("praiseCount");
        tap(top.findViewById(R.id.ll_topic_discuss_great));
        await(() -> get(TOPIC_API + "getDiscussContent?discussID=1").getInt("praiseCount") == before + 1);
        // A second praise tap shows the comment_dianzan_des toast. After a short pause the service
        // count must still be one above where it started.
        tap(top.findViewById(R.id.ll_topic_discuss_great));
        assertEquals(activity.getString(R.string.comment_dianzan_des), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(before + 1, get(TOPIC_API + "getDiscussContent?discussID=1").getInt("praiseCount"));

        // First data position after the headers. getView builds that row directly, with no layout
        // pass.
        int first = comments.getHeaderViewsCount();
        View row = comments.getAdapter().getView(first, null, comments);
        assertEquals("热门评论", text(row, R.id.item_comment_section));
        NewsComment.ListEntity hot = (NewsComment.ListEntity) comments.getAdapter().getItem(first);
        // Tapping the hot comment opens the bottom sheet, and the input hint names that comment's
        // user.
        tap(row);
        assertTrue(activity.mMyBottomSheetDialog.isShowing());
        EditText input = (EditText) activity.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_input);
        assertTrue(input.getHint().toString().contains(hot.getUserName()));

        final String reply = "同意" + System.currentTimeMillis();
        input.setText(reply);
        tap(activity.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send));
        // Scans only the data items, between the headers and the footers, for the sent reply.
        await(() -> {
            for (int i = first; i < comments.getAdapter().getCount() - comments.getFooterViewsCount(); i++) {
                Object item = comments.getAdapter().getItem(i);
                if (item instanceof NewsComment.ListEntity && reply.equals(((NewsComment.ListEntity) item).getContent())) return true;
            }
            return false;
        });
        // The stored reply must have the hot comment as its parent. If several replies match, the
        // last one wins.
        JSONArray sent = get("https://portal.example/api/getComments?rootID=1&sourceType=5").getJSONArray("list");
        int parent = -1;
        for (int i = 0; i < sent.length(); i++) {
            if (reply.equals(sent.getJSONObject(i).getString("content"))) parent = sent.getJSONObject(i).getInt("parentID");
        }
        assertEquals(hot.getCommentID(), parent);

        // several pictures: a grid whose cells open the picture viewer
        java.util.ArrayList<String> pics = new java.util.ArrayList<>();
        pics.add("https://h5.newsapp.example/files/d3a.png");
        pics.add("https://h5.newsapp.example/files/d3b.png");
        final String[] published = new String[1];
        // Publishes a two-picture post straight through the presenter. The result is a JSON string
        // holding discussID. A failure stores "failed", which ends the wait, and the JSON parse
        // then fails the test.
        new com.galvovex.shengliribao.topicPlus.publish.TopicPublishPresenter().publishDiscuss("1", "1", "两张图" + System.nanoTime(), "1", pics,
                new com.galvovex.shengliribao.digital.callback.RequestCallback<String>() {
                    @Override public void onSuccess(String result) { published[0] = result; }
                    @Override public void onFail(String result) { published[0] = "failed"; }
                });
        await(() -> published[0] != null);
        int discussId = new JSONObject(published[0]).getInt("discussID");
        final TopicDiscussDetailActivity several = Robolectric.buildActivity(TopicDiscussDetailActivity.class, new Intent()
                .putExtra("topicTitle", "你心中的理想街区").putExtra("topicID", "1").putExtra("discussID", discussId)
                .putExtra("newsTitle", "话题").putExtra("columnFullName", "话题")).setup().get();
        final RecyclerView grid = (RecyclerView) several.findViewById(R.id.rv_topic_discuss_image);
        // With two pictures the grid is shown and the single-picture view is hidden.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, several.findViewById(R.id.img_topic_discuss_one_pic).getVisibility());
        // pulled to refresh, the post loads again and its grid keeps one divider
        final RecyclerView.Adapter<?> shown = grid.getAdapter();
        ((com.galvovex.shengliribao.widget.ListViewOfNews.OnRefreshListener) ReflectionHelpers.getField(
                several.findViewById(R.id.lv_topic_discuss_content), "refreshListener")).onRefresh();
        // A refresh installs a new adapter, and the grid must still carry exactly one item
        // decoration.
        await(() -> grid.getAdapter() != shown);
        assertEquals(1, grid.getItemDecorationCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 400);
        // Tapping cell 1 opens the viewer with the full picture list and starting position 1.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent viewer = shadowOf(several).getNextStartedActivity();
        assertEquals(TopicDiscussImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pics, viewer.getStringArrayListExtra("topic_discuss_images_list"));
        assertEquals(1, viewer.getIntExtra("current_image_positon", 0));
    }
}
