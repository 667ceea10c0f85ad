/*
 * Robolectric tests for two detail screens: an image viewer that takes its article from a sticky
 * NewsEvent on the default EventBus, and a link-article activity started with intent extras. Each
 * test builds the activity, uses await to wait until the asynchronous load has filled the view,
 * and then checks what is shown. The image test also expects the viewer to consume the sticky
 * event. The link test taps share and inspects the chooser intent that the shadow application
 * recorded.
 */
package com.galvovex.shengliribao.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.newsdetail.model.NewsEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LinkAndImageScreensTest {

    /**
     * Polls up to 200 times, draining the main looper's queued tasks and then sleeping 25 ms each
     * round, so a background load gets about 5 seconds to post its result back. The final call
     * fails with "timed out" rather than letting a later assertion fail on half-loaded state.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void imageViewerOpensAtThePictureTappedInTheArticle() throws Exception {
        // The event has to be posted sticky before the activity is built, so that it is already
        // there when the activity looks for it during setup.
        EventBus.getDefault().postSticky(new NewsEvent(1002, 11, "from_event", "图集：春日的滨河公园", 1, null));
        final ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.image_view_pager);
        // The pager gets its adapter only after the pictures have loaded, so the counts below are
        // read only after this wait.
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The caption for index 1 of 2 pictures is one-based, "2/2", followed by two spaces and
        // that picture's text.
        assertEquals("2/2  湖面", ((TextView) activity.findViewById(R.id.image_view_caption)).getText().toString());
        // A null sticky event here means the viewer removed it, so later subscribers are not
        // handed the same gallery again.
        assertEquals(null, EventBus.getDefault().getStickyEvent(NewsEvent.class));
    }

    @Test
    public void linkArticleShowsTheArticlesPageFoundByItsId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkAndAdvDetailService.LinkNewsDetailActivity.class)
                .putExtra("news_id", 1005).putExtra("news_title", "外链：市民服务指南").putExtra("article_type", "4");
        final LinkAndAdvDetailService.LinkNewsDetailActivity activity =
                Robolectric.buildActivity(LinkAndAdvDetailService.LinkNewsDetailActivity.class, intent).setup().get();
        // The web view's URL stays null until the page lookup for id 1005 has finished.
        await(() -> activity.webView.getUrl() != null);
        assertEquals("https://h5.newsapp.example/files/guide.html", activity.webView.getUrl());
        assertEquals("外链：市民服务指南", ((TextView) activity.findViewById(R.id.link_web_title)).getText().toString());
        // The click starts a chooser. The actual share intent is wrapped in the chooser's
        // EXTRA_INTENT, so its text is read from there.
        activity.findViewById(R.id.link_web_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.newsapp.example/files/guide.html"));
    }
}
