/*
 * Tests drive the article screen end to end under Robolectric. Each test builds the activity from
 * an Intent that carries an article id and waits until its WebView has loaded the local template.
 * It then acts on the screen through taps, page links, touch gestures and pay dialogs. It checks
 * views, toasts, started Intents, cached settings and the server's counts and orders. State
 * outlives a single screen within a test: the cache keeps font size and collect state, and the
 * server keeps praise and orders, so a later open or query sees what an earlier action did.
 */
package com.galvovex.shengliribao.newsdetail;

import static com.galvovex.shengliribao.newsdetail.DetailScreens.await;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.field;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.freshTap;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.get;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.idleFor;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.login;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.pageFinished;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.pageOpens;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.tap;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.system;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.activity.VideoViewActivity;
import com.galvovex.shengliribao.comment.ui.CommentActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.newsdetail.NewsDetailService.NewsDetailActivity;
import com.galvovex.shengliribao.newsdetail.model.NewsEvent;
import com.galvovex.shengliribao.newsdetail.service.AudioService;
import com.galvovex.shengliribao.pay.ui.MyPayCommentActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.pingplusplus.libone.PingppOne;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /** The article screen as a list row opens it, once the article is in its page. */
    private static NewsDetailActivity open(int newsId, String title) throws Exception {
        // Opens with a praise count of zero; tests that check praise arithmetic pass the server's
        // current count through the three-argument form instead.
        return open(newsId, title, 0);
    }

    private static NewsDetailActivity open(int newsId, String title, int countPraise) throws Exception {
        // Only the activity is returned and it is never destroyed, so it stays alive until the
        // test ends; tests that must destroy a page use opened instead.
        return opened(newsId, title, countPraise).get();
    }

    private static ActivityController<NewsDetailActivity> opened(int newsId, String title, int countPraise) throws Exception {
        // The extras are the ones a list row sends: the id, a fixed column 11, the title, the
        // praise count and a column name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news_id", newsId).putExtra("column_id", 11).putExtra("news_title", title)
                .putExtra("countPraise", countPraise).putExtra("columnFullName", "要闻");
        // setup() runs create, start, resume and visible, so the page load is already under way
        // when the wait begins.
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        final NewsDetailActivity activity = controller.get();
        // String.valueOf turns a null last URL into the text "null", so the poll keeps waiting
        // rather than throwing before the first load.
        await(() -> String.valueOf(web(activity.mWebView).getLastLoadedUrl()).contains("localClientTemplate/news_detail.html"));
        return controller;
    }

    private static Intent next(android.app.Activity activity) {
        // Takes and removes the oldest Intent this activity has started and not yet handed out, or
        // returns null when there is none, so each call consumes one and checks must read Intents
        // in launch order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void articleOpensByIdIntoThePageWithItsCountsAndTheFirstRunTipShowsOnce() throws Exception {
        NewsDetailActivity activity = open(1001, "城市新区建设全面提速");
        String url = web(activity.mWebView).getLastLoadedUrl();
        assertTrue(url.startsWith(activity.getFilesDir() + "/FounderReader/localClientTemplate/news_detail.html?"));
        assertTrue(url.contains("&showvoice=1"));
        // the template's scripts may read neither other local files nor other origins
        assertFalse(system(activity.mWebView).getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(system(activity.mWebView).getSettings().getAllowUniversalAccessFromFileURLs());
        // The article reaches the page as a script that assigns one JSON object; dropping the
        // prefix and the trailing character leaves text that JSONObject can parse.
        String js = new String(Files.readAllBytes(new File(activity.getFilesDir(),
                "FounderReader/localClientTemplate/json/news_detail.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(js.startsWith("var newsDetail = "));
        JSONObject article = new JSONObject(js.substring("var newsDetail = ".length(), js.length() - 1));
        assertEquals("城市新区建设全面提速", article.getString("title"));
        assertEquals("<p>新区第一段。</p><p>新区第二段。</p>", article.getString("content"));

        // Counts are compared with the server's own answer, not fixed numbers, because other tests
        // change them on the same server.
        final JSONObject stat = new JSONObject(get("/api/getArticleStatCount?aid=1001"));
        final TextView comments = activity.commentNumTV;
        // The counts come in asynchronously after the page opens, so the comment count is polled;
        // praise is then read without waiting.
        await(() -> comments.getText().toString().equals(stat.getString("countDiscuss")));
        assertEquals(stat.getString("countPraise"), activity.praiseNumTV.getText().toString());

        View tip = activity.findViewById(R.id.layout_firsttips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The bottom bar is shown, and the progress and error views are hidden, only once the page
        // reports that it has finished.
        pageFinished(activity.mWebView);
        assertEquals(View.VISIBLE, activity.layoutBottom.getVisibility());
        assertEquals(View.GONE, activity.layoutError.getVisibility());
        assertEquals(View.GONE, activity.nfProgressBar.getVisibility());
        // The tip hides itself after a delay; 2100 ms of idle time lets that delay expire.
        idleFor(2100);
        assertEquals(View.GONE, tip.getVisibility());
        // A second visit to the same article has no tip view at all, because the first visit
        // recorded that the tip was seen.
        assertNull(open(1001, "城市新区建设全面提速").findViewById(R.id.layout_firsttips));
    }

    @Test
    public void anArticleThatCannotLoadShowsTheErrorViewWhichRetries() throws Exception {
        // Only an id is given, and 999999 has no article, so the load fails and the error view
        // appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", 999999);
        final NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        await(() -> activity.layoutError.getVisibility() == View.VISIBLE);
        freshTap();
        activity.layoutError.performClick(); // hidden at once: the retry's own answer comes on a later turn of the looper
        assertEquals(View.GONE, activity.layoutError.getVisibility());
        await(() -> activity.layoutError.getVisibility() == View.VISIBLE);
    }

    @Test
    public void praiseAddsOneOnceAndReachesTheServer() throws Exception {
        // The count is read before opening because earlier actions on the same server may already
        // have praised 1003.
        final int before = new JSONObject(get("/api/getArticleStatCount?aid=1003")).getInt("countPraise");
        NewsDetailActivity activity = open(1003, "全市重点项目集中开工", before);
        AppRun.awaitAnswers(); // the server's counts are in before the user taps
        tap(activity.praiseBtn);
        // The count rises locally at once, before the server confirms, and the undo button takes
        // the praise button's place.
        assertEquals("" + (before + 1), activity.praiseNumTV.getText().toString());
        assertEquals(View.VISIBLE, activity.praiseCancleBtn.getVisibility());
        // The server's count is updated by a later request, so it is polled until it reaches
        // before + 1.
        await(() -> new JSONObject(get("/api/getArticleStatCount?aid=1003")).getInt("countPraise") == before + 1);
        // A second praise is refused with a toast and the count stays at before + 1, so an article
        // takes at most one praise per user here.
        tap(activity.praiseCancleBtn);
        assertEquals(activity.getString(R.string.had_prise), ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), activity.praiseNumTV.getText().toString());
    }

    @Test
    public void collectIsKeptForTheNextVisitAndCanBeUndone() throws Exception {
        NewsDetailActivity activity = open(1009, "地铁三号线开通运营");
        tap(activity.collectBtn);
        assertEquals(activity.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same id shows the undo button, which shows the collect state was
        // stored and not only held in the first activity.
        NewsDetailActivity again = open(1009, "地铁三号线开通运营");
        assertEquals(View.VISIBLE, again.collectCancleBtn.getVisibility());
        tap(again.collectCancleBtn);
        assertEquals(View.VISIBLE, again.collectBtn.getVisibility());
        // After the undo, another fresh open shows the collect button again, so the removal was
        // stored as well.
        assertEquals(View.VISIBLE, open(1009, "地铁三号线开通运营").collectBtn.getVisibility());
    }

    @Test
    public void shareOpensTheShareSheetWithTheArticlesLink() throws Exception {
        NewsDetailActivity activity = open(1010, "气象台发布降温提示");
        tap(activity.shareBtn);
        // The chooser is started through the application context, so it is read from the
        // application's shadow and not from the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("气象台发布降温提示"));
        // The shared text carries the title and an article link built from the id with a fixed
        // suffix.
        assertTrue(text, text.contains("/news_detail?newsid=1010_slrb"));
    }

    private static MotionEvent pinch(int action, float spread) {
        // Builds a two-finger event at a height of 400: pointer 0 sits at x 100 and pointer 1 at
        // 100 + spread, so the gap between the fingers equals spread.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[0].x = 100;
        coords[1].x = 100 + spread;
        coords[0].y = coords[1].y = 400;
        // The action is ORed with pointer index 1 shifted into place, so the down or up applies to
        // the second finger.
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void pinchBy(NewsDetailActivity activity, float change) {
        // Pinches from a 300 px gap to 300 + change; a change of 200 ends at a 500 px gap and
        // raises the font one step, while -200 ends at 100 px and lowers it one step.
        activity.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 300));
        activity.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP, 300 + change));
    }

    @Test
    public void pinchingStepsTheFontSizeThroughFourSizesAndTheSizeIsKept() throws Exception {
        NewsDetailActivity activity = open(1011, "高校毕业生就业服务月启动");
        // Reporting full progress makes the screen settle its font size, and the cache then holds
        // the default "1".
        web(activity.mWebView).getWebChromeClient().onProgressChanged(DetailScreens.system(activity.mWebView), 100);
        assertEquals("1", activity.mCache.getAsString("detailFontSize"));
        // Two widenings take the size from 1 to 2 and then to 3, the top of the range 0 to 3.
        pinchBy(activity, 200);
        pinchBy(activity, 200);
        assertEquals("3", activity.mCache.getAsString("detailFontSize"));
        // Each change reaches the page as a zoomFont call that the WebView loads as a URL.
        assertEquals("javascript:zoomFont('')", web(activity.mWebView).getLastLoadedUrl());
        // A third widening at size 3 leaves the size unchanged and only shows the largest-size
        // toast.
        pinchBy(activity, 200);
        assertEquals(activity.getString(R.string.detail_cur_fontsize_big), ShadowToast.getTextOfLatestToast());
        // A new screen for the same article reads 3 back from the shared cache.
        assertEquals("3", open(1011, "高校毕业生就业服务月启动").mCache.getAsString("detailFontSize"));
        // Four narrowings starting from 3: three reach 0 and the fourth is refused with the
        // smallest-size toast.
        for (int i = 0; i < 4; i++) pinchBy(activity, -200);
        assertEquals("0", activity.mCache.getAsString("detailFontSize"));
        assertEquals(activity.getString(R.string.detail_cur_fontsize_smaill), ShadowToast.getTextOfLatestToast());
    }

    /** The page's text is split by the given (blank) pattern: each character, punctuation too, is one piece read. */
    @Test
    public void readAloudSpeaksTheArticlePieceByPieceWithPauseAndResume() throws Exception {
        // the reader's speed setting: 2 s a character
        RuntimeEnvironment.getApplication().getSharedPreferences("tts_setting", Context.MODE_PRIVATE)
                .edit().putString("speed_preference", "5").commit();
        NewsDetailActivity activity = open(1001, "城市新区建设全面提速");
        pageFinished(activity.mWebView);
        // The bridge is looked up under the blank interface name the screen registers, and text is
        // fed to it directly in place of the page's script.
        NewsDetailActivity.TtsJsBridge bridge = (NewsDetailActivity.TtsJsBridge) web(activity.mWebView).getJavascriptInterface("");
        // Paragraphs are split on &&: the title, then 新区。, then 二段; reading starts at paragraph
        // index 1, so the title is not spoken.
        bridge.getTTSText("题&&新区。&&二段");
        TextView label = activity.tvDetailTTSPlayPauseResume;

        tap(label);
        assertEquals("新", field(activity, "currentTtsText"));
        assertEquals(1, field(activity, "ttsParaIndex"));
        // The piece being spoken is marked in the page by injected script that refers to
        // #speakingSpan.
        assertTrue(web(activity.mWebView).getLastEvaluatedJavascript().contains("#speakingSpan"));
        assertEquals("播放中", label.getText().toString());
        tap(label);
        assertEquals("继续", label.getText().toString());
        // While paused, three seconds go by and the text does not advance.
        idleFor(3000);
        assertEquals("新", field(activity, "currentTtsText"));
        tap(label);
        assertEquals(activity.getString(R.string.detail_pause), label.getText().toString());
        // After resuming, 2100 ms covers one 2 s character and a little more, so the next piece is
        // spoken.
        idleFor(2100);
        assertEquals("区", field(activity, "currentTtsText"));
        // a punctuation mark is a piece too, a pause; the reading goes on to the last piece
        idleFor(2000);
        assertEquals("。", field(activity, "currentTtsText"));
        idleFor(2000);
        assertEquals("二", field(activity, "currentTtsText"));
        // Moving into the next paragraph raises the index from 1 to 2.
        assertEquals(2, field(activity, "ttsParaIndex"));
        idleFor(2000);
        assertEquals("段", field(activity, "currentTtsText"));
        // After the last piece the reading stops by itself and the label returns to its idle text.
        idleFor(2100);
        assertEquals("播放", label.getText().toString());
        assertFalse((Boolean) field(activity, "isSpeaking"));

        // The page's play-voice link opens the voice bar and starts reading again from the first
        // piece.
        pageOpens(activity.mWebView, "xkyapp://clientplayvoice");
        assertEquals(View.VISIBLE, activity.layoutVoice.getVisibility());
        idleFor(100);
        assertEquals("新", field(activity, "currentTtsText"));
        assertEquals(activity.getString(R.string.detail_pause), label.getText().toString());
        // Closing the voice bar stops the reading and clears the highlight in the page; five idle
        // seconds then show that nothing more is spoken.
        tap(activity.findViewById(R.id.voice_layout_controller));
        assertEquals(View.GONE, activity.layoutVoice.getVisibility());
        assertTrue(web(activity.mWebView).getLastEvaluatedJavascript().contains("doClearTTSText"));
        assertEquals(activity.getString(R.string.detail_playing), label.getText().toString());
        idleFor(5000);
        assertEquals("新", field(activity, "currentTtsText"));
    }

    @Test
    public void articleAudioPlaysThroughTheAudioServiceWithProgressPauseAndClose() throws Exception {
        String audio = "https://h5.newsapp.example/files/news1008.mp3";
        // Robolectric's MediaPlayer can only play a source that has media info registered: a 30000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The service is created by hand so that its static mediaPlayer exists for the screens;
        // the finally block destroys it.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        try {
            NewsDetailActivity activity = open(1008, "早间新闻播报");
            pageFinished(activity.mWebView);
            pageOpens(activity.mWebView, "xkyapp://clientplayaudio");
            // Playback begins on a later turn of the looper, so the player is polled until it is
            // playing.
            await(() -> AudioService.mediaPlayer != null && AudioService.mediaPlayer.isPlaying());
            idleFor(50);
            assertEquals(View.VISIBLE, activity.layoutVoice.getVisibility());
            assertEquals("早间播报", activity.voiceArticleTitle.getText().toString());
            // The progress bar's maximum is the audio's 30000 ms duration.
            assertEquals(30000, activity.audioProgressBar.getMax());
            idleFor(1000);
            assertTrue(activity.audioProgressBar.getProgress() > 0);

            // A second article screen opens while the audio plays; its controller is kept so that
            // this page can be destroyed later.
            ActivityController<NewsDetailActivity> otherPage = opened(1001, "城市新区建设全面提速", 0);
            NewsDetailActivity other = otherPage.get();
            // the playing audio's bar shows at once, before the page has finished
            assertEquals(View.VISIBLE, other.layoutVoice.getVisibility());
            pageFinished(other.mWebView);
            assertEquals(View.VISIBLE, other.layoutVoice.getVisibility());
            assertEquals("早间播报", other.voiceArticleTitle.getText().toString());
            // Tapping the audio title opens the article whose audio is playing, 1008, and not the
            // article already on screen.
            tap(other.voiceArticleTitle);
            Intent playing = next(other);
            assertEquals(NewsDetailActivity.class.getName(), playing.getComponent().getClassName());
            assertEquals(1008, playing.getIntExtra("news_id", 0));
            // closed while the audio plays on, the page stops updating its progress
            assertTrue(other.handler.hasCallbacks(other.progressRunnable));
            // Destroying the page must remove its pending progress callback, or the handler would
            // keep updating a dead screen.
            otherPage.destroy();
            assertFalse(other.handler.hasCallbacks(other.progressRunnable));

            // Two taps on play and pause stop playback and then start it again.
            tap(activity.findViewById(R.id.voice_layout_controller_play_pause));
            assertFalse(AudioService.mediaPlayer.isPlaying());
            tap(activity.findViewById(R.id.voice_layout_controller_play_pause));
            assertTrue(AudioService.mediaPlayer.isPlaying());
            // Closing the bar hides it and makes the service stop itself.
            tap(activity.findViewById(R.id.voice_layout_controller));
            assertEquals(View.GONE, activity.layoutVoice.getVisibility());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            service.destroy();
            // Sticky events left on the default bus would be delivered to screens in later tests.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void linksInTheArticleOpenTheirScreens() throws Exception {
        NewsDetailActivity activity = open(1001, "城市新区建设全面提速");
        pageFinished(activity.mWebView);

        pageOpens(activity.mWebView, "xkyapp://image?index=1");
        assertEquals(ImageViewActivity.class.getName(), next(activity).getComponent().getClassName());
        // The picture index and article id travel as a sticky NewsEvent and not as extras, so the
        // event is taken off the bus here.
        NewsEvent picture = EventBus.getDefault().removeStickyEvent(NewsEvent.class);
        assertEquals(1001, picture.newsId);
        assertEquals(1, picture.index);

        pageOpens(activity.mWebView, "xkyapp://video?url=https://h5.newsapp.example/files/v1015.mp4");
        Intent video = next(activity);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://h5.newsapp.example/files/v1015.mp4", video.getStringExtra("url"));
        // an address keeps its query, and one without http is handed on as it is
        pageOpens(activity.mWebView, "xkyapp://video?url=https://h5.newsapp.example/files/v1015.mp4?size=480&rate=1");
        assertEquals("https://h5.newsapp.example/files/v1015.mp4?size=480&rate=1", next(activity).getStringExtra("url"));
        pageOpens(activity.mWebView, "xkyapp://video?url=files/v1015.mp4");
        assertEquals("files/v1015.mp4", next(activity).getStringExtra("url"));

        pageOpens(activity.mWebView, "xkyapp://news_detail?newsid=1003");
        Intent other = next(activity);
        assertEquals(NewsDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(1003, other.getIntExtra("news_id", 0));

        // Of the column link's extras, only the click source is checked; no cid is passed as a
        // string extra.
        pageOpens(activity.mWebView, "xkyapp://opensubcolumndetail?cid=11");
        Intent column = next(activity);
        assertEquals(SubDetailActivityK.class.getName(), column.getComponent().getClassName());
        assertEquals("service_h5", column.getStringExtra("click_from"));
        assertNull(column.getStringExtra("cid"));

        // the outside-link branch is guarded by the given blank test (!url.contains("")): nothing opens
        pageOpens(activity.mWebView, "https://h5.newsapp.example/files/guide.html");
        assertNull(next(activity));

        // Everything after downfile/ is the address, and it is opened with ACTION_VIEW.
        pageOpens(activity.mWebView, "xkyapp://downfile/https://h5.newsapp.example/files/guide.pdf");
        Intent download = next(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://h5.newsapp.example/files/guide.pdf"), download.getData());

        // With no user logged in, the login screen opens with isdetail set and a please-login
        // toast is shown.
        pageOpens(activity.mWebView, "xkyapp://checkUserLogin?url=x");
        Intent loginScreen = next(activity);
        assertEquals(NewLoginActivity.class.getName(), loginScreen.getComponent().getClassName());
        assertTrue(loginScreen.getBooleanExtra("isdetail", false));
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        // Once logged in, no screen opens; the user's details are passed to the page through a
        // clientCallHtml URL instead.
        login();
        pageOpens(activity.mWebView, "xkyapp://checkUserLogin?url=x");
        String userInfo = web(activity.mWebView).getLastLoadedUrl();
        assertEquals("javascript: clientCallHtml('','13800000001','1')", userInfo);
        // A user with an empty mobile and uType 2 opens nothing while the bind-phone setting is
        // off.
        login("{\"success\":true,\"uid\":2,\"mobile\":\"\",\"nickName\":\"读者乙\",\"uType\":2}");
        pageOpens(activity.mWebView, "xkyapp://checkUserLogin?url=x");
        assertNull(next(activity));
        // With isMustBingPhone read as "1", the same user is sent to bind a phone and a toast
        // explains why.
        withSetting(activity, R.string.isMustBingPhone, "1");
        pageOpens(activity.mWebView, "xkyapp://checkUserLogin?url=x");
        Intent bind = next(activity);
        assertEquals(NewRegisterActivity2.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isBingPhone", false));
        assertEquals(activity.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
        login();

        // A right-to-left swipe, from 300 to 50, opens the article's comments; a left-to-right
        // one, from 50 to 300, finishes the screen.
        swipe(activity, 300, 50);
        Intent comments = next(activity);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001, comments.getIntExtra("newsid", 0));
        assertFalse(activity.isFinishing());
        swipe(activity, 50, 300);
        assertTrue(activity.isFinishing());
    }

    /** Each button of the article bar says what it does; 写评论 opens the comment sheet, whose 发送 reads on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = AppRun.PHONE)
    public void theBarsWordsAndTheSheetsSendReadOnTheirGround() throws Exception {
        NewsDetailActivity activity = open(1001, "城市新区建设全面提速");
        pageFinished(activity.mWebView);
        AppRun.layout(activity);
        for (int id : new int[]{R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_detail_praise,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_share}) {
            // The entry name is the failure message, so it names the button that fails; 4.5:1 is
            // the WCAG minimum contrast for normal text.
            assertTrue(activity.getResources().getResourceEntryName(id), wordContrast(activity.findViewById(id)) >= 4.5);
        }
        login();
        tap(activity.commontBtn);
        CommentActivity sheet = (CommentActivity) AppRun.open(next(activity));
        idleFor(100);
        TextView send = (TextView) sheet.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send);
        assertEquals("发送", send.getText().toString());
        // The pixel at (2, 2) of the send view is taken as the ground its text is drawn on.
        assertTrue(AppRun.contrast(send.getCurrentTextColor(), AppRun.drawnAt(send, 2, 2)) >= 4.5);
    }

    /**
     * The contrast of a button's word with its picture, as drawn: the word is cut out of the
     * picture, so the ground shows between the picture's pixels along its middle line.
     */
    private static double wordContrast(View button) {
        // Reads one row of drawn pixels across the middle of the button and takes the pixel at (1,
        // 1) as the ground colour.
        int[] line = AppRun.drawnAcross(button, button.getHeight() / 2);
        int ground = AppRun.drawnAt(button, 1, 1);
        int first = -1, last = -1, letters = 0;
        // Finds the first and last pixels on the line that differ from the ground; these are the
        // outer edges of the picture.
        for (int x = 0; x < line.length; x++) {
            if (line[x] != ground) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        // Counts ground pixels between those edges, which are the cut-out letters: for the line g
        // g p p g p g, first is 2, last is 5 and letters is 1, counted at x 4.
        for (int x = first; x <= last; x++) {
            // When no pixel differs, first stays -1 and the loop runs once at x = -1, but the
            // first >= 0 test short-circuits, so line[-1] is never read and letters stays 0.
            letters += first >= 0 && line[x] == ground ? 1 : 0;
        }
        assertTrue("no word on " + button, letters > 0);
        // Takes the colour four pixels in from the picture's left edge as the picture's colour and
        // measures it against the ground.
        return AppRun.contrast(line[first + 4], ground);
    }

    /** A quick horizontal swipe across the screen, as a finger makes it. */
    private static void swipe(NewsDetailActivity activity, float fromX, float toX) {
        // Events 30 ms apart at one height make a fast, purely horizontal swipe.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /** The screen read with one setting string changed, as a build with that setting has it. */
    private static void withSetting(NewsDetailActivity activity, final int id, final String value) throws Exception {
        Resources base = activity.getResources();
        // Only getString for the given id is overridden; every other lookup falls through to the
        // real resources.
        Resources changed = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int which) {
                return which == id ? value : super.getString(which);
            }
        };
        // AppCompatActivity caches its Resources in mResources, so replacing that field makes this
        // activity alone read the changed value.
        java.lang.reflect.Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(activity, changed);
    }

    private static EditText payDialogAmount() {
        // The pay dialog is the most recently shown dialog; it must still be showing, or the later
        // taps would act on a closed dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (EditText) dialog.getCustomView().findViewById(R.id.pay_view_amount_tv);
    }

    private static void type(EditText edit, String text) {
        // Characters go in one at a time at the end, as typing does, so the field's input filters
        // judge each keystroke in turn.
        for (char c : text.toCharArray()) edit.getText().insert(edit.length(), String.valueOf(c));
    }

    @Test
    public void tipAmountMustBeAboveZeroAtMost9999Point99WithTwoDecimals() throws Exception {
        login();
        NewsDetailActivity activity = open(1003, "全市重点项目集中开工");
        pageFinished(activity.mWebView);
        pageOpens(activity.mWebView, "apppayment://pay");
        EditText amount = payDialogAmount();
        // The amount field opens with 2.00 in it.
        assertEquals("2.00", amount.getText().toString());
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_sure_tv);

        amount.getText().clear();
        // 1.234 loses the digit after the second decimal and becomes 1.23.
        type(amount, "1.234");
        assertEquals("1.23", amount.getText().toString());
        amount.getText().clear();
        // 99999 stops at four integer digits and becomes 9999.
        type(amount, "99999");
        assertEquals("9999", amount.getText().toString());

        amount.getText().clear();
        type(amount, "0");
        // A zero amount is refused on confirm with the no-amount toast.
        tap(sure);
        assertEquals(activity.getString(R.string.pay_no_amount_tip), ShadowToast.getTextOfLatestToast());
        amount.getText().clear();
        type(amount, "10000");
        tap(sure);
        // After typing 10000 the dialog stays open, and no order of 1000000 (10000 in hundredths,
        // the unit orders use) appears in the user's list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(get("/payApi/getMyPayList?uid=1&pageNum=0").contains("\"payAmount\":1000000"));
    }

    @Test
    public void tipPaymentIsCreatedAtTheServerAndAnswersUnpaidUnlessMadePaid() throws Exception {
        login();
        NewsDetailActivity activity = open(1012, "老旧小区改造进展");
        // The server's config is put in the cache, where the payment step reads it.
        activity.mCache.put("cache_config", get("/api/getConfig"));
        pageFinished(activity.mWebView);
        pageOpens(activity.mWebView, "apppayment://pay");
        EditText amount = payDialogAmount();
        amount.getText().clear();
        amount.getText().append("0.29");
        // The newest order is kept as text, so the wait can tell when a different one arrives.
        final String before = String.valueOf(DetailScreens.newestOrder(1, "1012"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_sure_tv));
        await(() -> !before.equals(String.valueOf(DetailScreens.newestOrder(1, "1012"))));
        JSONObject order = DetailScreens.newestOrder(1, "1012");
        // 0.29 goes to the server in hundredths as 29, and status 0 marks it as unpaid.
        assertEquals(29, order.getInt("payAmount"));
        assertEquals(0, order.getInt("payStatus"));
        idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the next payment result set to success, the success view appears and the page is
        // told through postPaySuccess.
        PingppOne.setNextResult("success");
        pageOpens(activity.mWebView, "apppayment://pay");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_sure_tv));
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_sucess_view_show_tv) != null);
        assertEquals("javascript: postPaySuccess()", web(activity.mWebView).getLastLoadedUrl());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_sucess_view_show_tv));
        // The success view's button opens the user's list of payments.
        assertEquals(MyPayCommentActivityK.class.getName(), next(activity).getComponent().getClassName());
    }
}
