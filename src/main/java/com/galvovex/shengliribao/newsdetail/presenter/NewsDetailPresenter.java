/*
 * Each load picks a URL and marks the view as loading. A success whose text does not parse to an
 * article with a title goes down the same path as a network failure. A good answer is saved for
 * the page template and then handed to refreshView. Every callback checks view, because detachView
 * may clear it while a request is pending. Article counts come from a separate request that never
 * touches the loading or error state.
 */
package com.galvovex.shengliribao.newsdetail.presenter;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.view.NewsDetailView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An article's detail and counts for the detail screen. The detail comes from articleUrl when
 * set, else by newsId. Before the screen loads its local page template, the detail's JSON is
 * written beside the template as json/news_detail.js ("var newsDetail = {...};"), which the page
 * reads.
 */
public class NewsDetailPresenter implements BasePresenter {
    private static final String API = "https://h5.newsapp.example/api/";
    public String articleUrl;
    public int newsId;
    private final int columnId;
    private final String version;
    private NewsDetailView view;

    public NewsDetailPresenter(int columnId, int newsId, String articleUrl, String version) {
        this.columnId = columnId;
        this.newsId = newsId;
        this.articleUrl = articleUrl;
        this.version = version;
    }

    public void attachView(NewsDetailView view) {
        this.view = view;
    }

    public void loadDetail() {
        // A non-empty articleUrl takes priority over the built URL. A null version is sent as an
        // empty value.
        String url = articleUrl != null && !articleUrl.isEmpty() ? articleUrl
                : API + "getArticle?sid=" + sid() + "&aid=" + newsId + "&cid=" + columnId
                + "&version=" + (version == null ? "" : version);
        // The loading state is shown and any earlier error is hidden before the request starts.
        if (view != null) {
            view.setLoading(true);
            view.showError(false, null);
        }
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                NewsDetailResponse detail = NewsDetailResponse.objectFromData((String) result);
                // A missing title counts as "not an article", so the screen shows its error
                // layout, the same as for a network failure.
                if (detail == null || detail.title == null) {
                    onFail("not an article");
                    return;
                }
                // Written before the view is refreshed. The file is overwritten for each article,
                // so it holds only the latest detail loaded.
                saveForTemplate((String) result);
                if (view != null) {
                    view.refreshView(detail);
                }
            }

            @Override
            public void onFail(Object result) {
                if (view != null) {
                    view.setLoading(false);
                    view.showContentLayout(false);
                    // The failure result is shown as text wrapped in an Exception, which is also
                    // how the "not an article" message reaches the view.
                    view.showError(true, new Exception(String.valueOf(result)));
                }
            }
        });
    }

    /** The view gets the counts; a failed request leaves the counts shown as they are. */
    public void loadArticleStatCount(String id) {
        RequestManager.getInstance().getRequest(API + "getArticleStatCount?sid=" + sid() + "&aid=" + id,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ArticalStatCountBean bean = ArticalStatCountBean.objectFromData((String) result);
                        // An answer that does not parse is ignored, like a failed request.
                        if (bean != null && view != null) {
                            view.getArticleStatCount(bean);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                    }
                });
    }

    private static void saveForTemplate(String json) {
        File dir = new File(ReaderApplication.getInstace().getFilesDir(), "FounderReader/localClientTemplate/json");
        // If the folder can't be made, nothing is written and the method returns quietly.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // try-with-resources closes the stream even if the write fails. Any earlier file is
        // replaced.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "news_detail.js"))) {
            // The answer text is put in unchanged as a JavaScript value and written as UTF-8
            // bytes.
            out.write(("var newsDetail = " + json + ";").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the page then shows no text; the screen still has the detail
        }
    }

    private static String sid() {
        return ReaderApplication.getInstace().getString(R.string.post_sid);
    }

    @Override
    public void detachView() {
        // After this, every pending callback skips the UI.
        view = null;
    }
}
