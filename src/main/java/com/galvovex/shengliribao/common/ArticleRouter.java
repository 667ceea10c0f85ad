/*
 * Turns one article row, a map of the server's string fields read through MapUtils, into Bundle
 * extras and starts the matching detail activity. Each route has one method that fills the bundle,
 * and every other public method of that route only forwards to it. All routes end in start(),
 * which adds the flag a non-activity context needs. The class is all static and keeps no state, so
 * calls need no order.
 */
package com.galvovex.shengliribao.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.newsdetail.ImageViewActivity;
import com.galvovex.shengliribao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shengliribao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.LivingPicListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.newsdetail.NewsSpecialActivity;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;

import java.util.Map;

/**
 * Opens the screen an article row names by its articleType, from the row's fields: news
 * (0, 2, 7) the article detail, 1 the picture gallery, 3 the special topic, 4 (link, and the
 * ask/activity items that carry a start time) and 8 (ad) the link detail, 6 the live detail.
 * The lists call the same routes under several names; each name leads to one route here.
 */
public class ArticleRouter {

    // ---------------------------------------------------------------- news detail (0, 2, 7)

    public static void openNewsArticle(Context context, Map<String, String> item, int columnId) {
        Bundle b = new Bundle();
        b.putInt("news_id", MapUtils.getInt(item, "fileID"));
        // A non-zero columnId from the caller wins; a 0 makes the row's own columnID the value.
        b.putInt("column_id", columnId != 0 ? columnId : MapUtils.getInt(item, "columnID"));
        b.putString("news_title", MapUtils.getString(item, "title"));
        b.putString("news_abstract", MapUtils.getString(item, "attAbstract"));
        b.putString("leftImageUrl", MapUtils.getString(item, "pic1"));
        b.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        b.putInt("countComment", MapUtils.getInt(item, "countDiscuss"));
        b.putInt("discussClosed", MapUtils.getInt(item, "discussClosed"));
        b.putString("article_version", MapUtils.getString(item, "version"));
        // Types 0, 2 and 7 share this screen, and only type "7" sets isactive to 1; any other
        // type, or a missing one, gives 0.
        b.putInt("isactive", "7".equals(MapUtils.getString(item, "articleType")) ? 1 : 0);
        // The audio URL comes from a row key that is not in English; it must match the server's
        // field name exactly.
        b.putString("article_audiourl", MapUtils.getString(item, "音频文件"));
        b.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        // The counts and discussClosed travel with the article, so the detail screen can show them
        // before it loads anything.
        start(context, NewsDetailService.NewsDetailActivity.class, b);
    }

    /**
     * This and the next three methods are aliases of openNewsArticle with identical arguments and
     * results.
     */
    public static void openColumnArticle(Context context, Map<String, String> item, int columnId) {
        openNewsArticle(context, item, columnId);
    }

    public static void openNewsDetail(Context context, Map<String, String> item, int columnId) {
        openNewsArticle(context, item, columnId);
    }

    public static void openNews(Context context, Map<String, String> item, int columnId) {
        openNewsArticle(context, item, columnId);
    }

    public static void openArticle(Context context, Map<String, String> item, int columnId) {
        openNewsArticle(context, item, columnId);
    }

    // ---------------------------------------------------------------- pictures (1)

    public static void openImageArticle(Context context, Map<String, String> item, int columnId) {
        Bundle b = new Bundle();
        b.putInt("news_id", MapUtils.getInt(item, "fileID"));
        // The column id falls back to the row's columnID just as it does for news.
        b.putInt("column_id", columnId != 0 ? columnId : MapUtils.getInt(item, "columnID"));
        b.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        b.putString("news_title", MapUtils.getString(item, "title"));
        b.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        // The gallery route passes fewer extras than the news route; it has no abstract, comment
        // count or version.
        start(context, ImageViewActivity.class, b);
    }

    /**
     * Both this and openImageGallery are aliases of openImageArticle.
     */
    public static void openImageDetail(Context context, Map<String, String> item, int columnId) {
        openImageArticle(context, item, columnId);
    }

    public static void openImageGallery(Context context, Map<String, String> item, int columnId) {
        openImageArticle(context, item, columnId);
    }

    // ---------------------------------------------------------------- special topic (3)

    public static void openSpecialArticle(Context context, Map<String, String> item, boolean hideReadCount) {
        Bundle b = new Bundle();
        // Unlike the other routes, the special-topic route passes its ids as strings, under linkID
        // and fileID rather than news_id.
        b.putString("linkID", MapUtils.getString(item, "linkID"));
        b.putString("fileID", MapUtils.getString(item, "fileID"));
        b.putString("specialTitle", MapUtils.getString(item, "title"));
        b.putString("abstract", MapUtils.getString(item, "attAbstract"));
        b.putString("titleImageUrl", MapUtils.getString(item, "pic1"));
        b.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        // The caller's flag goes through unchanged, so the list that opens the topic decides
        // whether read counts are hidden.
        b.putBoolean("hideReadCount", hideReadCount);
        start(context, NewsSpecialActivity.class, b);
    }

    /**
     * openSpecial, openLargeImage and openTopic all forward to openSpecialArticle.
     */
    public static void openSpecial(Context context, Map<String, String> item, boolean hideReadCount) {
        openSpecialArticle(context, item, hideReadCount);
    }

    public static void openLargeImage(Context context, Map<String, String> item, boolean hideReadCount) {
        openSpecialArticle(context, item, hideReadCount);
    }

    public static void openTopic(Context context, Map<String, String> item, boolean hideReadCount) {
        openSpecialArticle(context, item, hideReadCount);
    }

    // ---------------------------------------------------------------- link (4) and ad (8)

    /** A link article (type "4") or an ad (type "8") in the link detail screen. */
    public static void openArticleWithType(Context context, Map<String, String> item, String articleType) {
        Bundle b = new Bundle();
        // Only the exact text "8" counts as an ad; any other value, null included, follows the
        // link path.
        boolean ad = "8".equals(articleType);
        // An ad takes its id from advID only when the row has no fileID key at all; a row holding
        // both, even with an empty fileID, uses fileID. For a link the condition is never checked,
        // because && stops at ad being false.
        b.putInt("news_id", MapUtils.getInt(item, ad && !item.containsKey("fileID") ? "advID" : "fileID"));
        b.putString("news_title", MapUtils.getString(item, "title"));
        b.putString("article_type", articleType);
        // Ad rows carry their picture under imgUrl, while link rows carry it under pic1.
        b.putString("leftImageUrl", MapUtils.getString(item, ad ? "imgUrl" : "pic1"));
        b.putInt("discussClosed", MapUtils.getInt(item, "discussClosed"));
        // The page address comes from the row's contentUrl field for links and ads alike.
        b.putString("url", MapUtils.getString(item, "contentUrl"));
        b.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        start(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class, b);
    }

    /**
     * This and the next four three-argument methods forward to openArticleWithType with the
     * caller's type.
     */
    public static void openByType(Context context, Map<String, String> item, String articleType) {
        openArticleWithType(context, item, articleType);
    }

    public static void openWithType(Context context, Map<String, String> item, String articleType) {
        openArticleWithType(context, item, articleType);
    }

    public static void openLinkDetail(Context context, Map<String, String> item, String articleType) {
        openArticleWithType(context, item, articleType);
    }

    public static void openLink(Context context, Map<String, String> item, String articleType) {
        openArticleWithType(context, item, articleType);
    }

    public static void openLinkArticle(Context context, Map<String, String> item, String articleType) {
        openArticleWithType(context, item, articleType);
    }

    /** An ask, vote or activity item (type 4 with a start time): its link page. */
    public static void openAskArticle(Context context, Map<String, String> item) {
        // The type here is always "4", so an ask item takes its id from fileID and its picture
        // from pic1, never from the ad fields.
        openArticleWithType(context, item, "4");
    }

    public static void openAsk(Context context, Map<String, String> item) {
        openAskArticle(context, item);
    }

    public static void openWithStartTime(Context context, Map<String, String> item) {
        openAskArticle(context, item);
    }

    public static void openActivityDetail(Context context, Map<String, String> item) {
        openAskArticle(context, item);
    }

    // ---------------------------------------------------------------- live (6)

    /** The live detail; the picture-only one when R.string.isLivingShowVideo is "0". */
    public static void openLivingArticle(Context context, Map<String, String> item) {
        // Unlike the other routes, the live route packs its ids and title into one serializable
        // SeeLiving under "seeLiving" instead of separate extras.
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = MapUtils.getString(item, "fileID");
        seeLiving.linkID = MapUtils.getString(item, "linkID");
        seeLiving.title = MapUtils.getString(item, "title");
        Bundle b = new Bundle();
        b.putSerializable("seeLiving", seeLiving);
        b.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        // Only the exact resource text "0" picks the picture-only screen; any other value, an
        // empty one included, picks the video screen.
        boolean pictures = "0".equals(context.getString(R.string.isLivingShowVideo));
        start(context, pictures ? LivingPicListItemDetailActivity.class : LivingListItemDetailActivity.class, b);
    }

    /**
     * openLiving, openLive, openLiveDetail and the two-argument openLinkArticle all forward to
     * openLivingArticle.
     */
    public static void openLiving(Context context, Map<String, String> item) {
        openLivingArticle(context, item);
    }

    public static void openLive(Context context, Map<String, String> item) {
        openLivingArticle(context, item);
    }

    public static void openLiveDetail(Context context, Map<String, String> item) {
        openLivingArticle(context, item);
    }

    /**
     * Overloading matters here: this two-argument form opens the live detail, while
     * openLinkArticle with an articleType opens the link detail.
     */
    public static void openLinkArticle(Context context, Map<String, String> item) {
        openLivingArticle(context, item);
    }

    // ---------------------------------------------------------------- e-paper article (99)

    /** An article of the e-paper found by search: the article detail. */
    public static void openDigitalPaper(Context context, Map<String, String> item) {
        // Passing the row's own columnID gives the same bundle as passing 0, because
        // openNewsArticle reads that field whenever the argument is 0.
        openNewsArticle(context, item, MapUtils.getInt(item, "columnID"));
    }

    private static void start(Context context, Class<?> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context,
        // such as the application context. An activity context keeps the new screen in the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
