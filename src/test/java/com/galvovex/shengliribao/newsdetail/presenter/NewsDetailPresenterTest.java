/*
 * Tests the article-detail presenter against the test server through a recording NewsDetailView.
 * The view logs each callback as an event string and keeps the last detail and stat counts. Its
 * await polls the main looper until a named event appears. The first test loads the detail and the
 * counts and checks the JavaScript data file written for the page template. The second checks the
 * exact callback sequence for an article id that does not exist.
 */
package com.galvovex.shengliribao.newsdetail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.view.NewsDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterTest {

    /**
     * Each callback appends one event string, so tests can compare the exact order of calls.
     * refreshView and getArticleStatCount also keep their payloads.
     */
    static class View implements NewsDetailView {
        final List<String> events = new ArrayList<>();
        NewsDetailResponse detail;
        ArticalStatCountBean counts;

        @Override public void setLoading(boolean loading) { events.add("loading " + loading); }
        @Override public void showError(boolean show, Throwable error) { events.add("error " + show); }
        @Override public void showContentLayout(boolean show) { events.add("content " + show); }
        @Override public void refreshView(Object data) {
            detail = (NewsDetailResponse) data;
            events.add("detail");
        }
        @Override public void getArticleStatCount(ArticalStatCountBean bean) {
            counts = bean;
            events.add("counts");
        }
        @Override public void showToast(String msg) { }

        /**
         * Unlike the other await helpers here, this one returns quietly after about 5 seconds. A
         * timeout then shows up as a failing or null-dereferencing assertion.
         */
        void await(String event) throws InterruptedException {
            for (int i = 0; i < 200 && !events.contains(event); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
    }

    @Test
    public void articleDetailAndCountsLoad() throws Exception {
        // Calls the server's reset path and reads the whole response so the reset has finished
        // before loading. That gives fixed starting counts, such as 3 discussions and 0 praises.
        try (InputStream in = new URL("https://h5.newsapp.example/test/reset").openStream()) {
            in.readAllBytes();
        }
        View view = new View();
        NewsDetailPresenter presenter = new NewsDetailPresenter(11, 1001, null, "");
        presenter.attachView(view);
        presenter.loadDetail();
        // The two loads are started back to back, and the test waits for each event by name rather
        // than relying on their order.
        presenter.loadArticleStatCount("1001");
        view.await("detail");
        view.await("counts");

        assertEquals("城市新区建设全面提速", view.detail.title);
        assertTrue(view.detail.content.startsWith("<p>"));
        // praiseAmount is a string with two decimals.
        assertEquals("2.00", view.detail.praiseAmount);
        assertEquals(3, view.detail.getRelated().size());
        assertEquals(3, view.counts.getCountDiscuss());
        assertEquals(0, view.counts.getCountPraise());
        // the page template reads the article beside it
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "FounderReader/localClientTemplate/json/news_detail.js");
        // The file must begin with a JavaScript assignment of the article JSON whose first key is
        // fileID 1001.
        assertTrue(new String(Files.readAllBytes(data.toPath()), "UTF-8").startsWith("var newsDetail = {\"fileID\":1001"));
    }

    @Test
    public void aMissingArticleShowsTheErrorView() throws Exception {
        View view = new View();
        NewsDetailPresenter presenter = new NewsDetailPresenter(11, 999999, null, "");
        presenter.attachView(view);
        presenter.loadDetail();
        view.await("error true");

        // The exact sequence is: loading on, error cleared, loading off, content hidden, then
        // error shown. No "detail" event ever arrives.
        assertEquals(List.of("loading true", "error false", "loading false", "content false", "error true"), view.events);
        assertNull(view.detail);
    }
}
