/*
 * Finds which article to show, fetches its JSON, and collects picture addresses with their
 * captions into two parallel lists that the pager adapter and the caption line read by position.
 * The pager starts at the requested picture, and each page change rewrites the caption as "n/total
 * summary". Replies that arrive after the screen is finishing are ignored.
 */
package com.galvovex.shengliribao.newsdetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.newsdetail.model.NewsEvent;
import com.galvovex.shengliribao.util.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An article's pictures, one per page, swiped sideways. The article is the extras' "news_id" (a
 * picture article opened from a list or a push) or the sticky NewsEvent of a picture tapped in an
 * article page, which also names the picture to start at. The pictures are the article's images,
 * else the pictures in its text.
 */
public class ImageViewActivity extends BaseActivity {
    /**
     * Captures the src of an img tag in single or double quotes, in any case; for example <IMG
     * alt="x" src='a.jpg'> gives a.jpg.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * urls and summaries always grow together, one entry each per picture, so a position valid in
     * one list is valid in the other.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<String> summaries = new ArrayList<>();
    private ViewPager pager;
    private TextView titleView;
    private TextView captionView;
    private int newsId;
    private int startIndex;
    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The sticky event is removed whether or not it is used, so it does not reach a later
        // opening of this screen.
        NewsEvent event = EventBus.getDefault().removeStickyEvent(NewsEvent.class);
        // A non-zero news_id in the extras wins; in that case startIndex stays 0 and the first
        // picture is shown.
        if (extras != null && extras.getInt("news_id") != 0) {
            newsId = extras.getInt("news_id");
            title = extras.getString("news_title");
        } else if (event != null) {
            newsId = event.newsId;
            startIndex = event.index;
            title = event.title;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_view;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.image_view_pager);
        titleView = (TextView) findViewById(R.id.image_view_title);
        captionView = (TextView) findViewById(R.id.image_view_caption);
        titleView.setText(title);
        findViewById(R.id.image_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    @Override
    protected void initData() {
        String url = "https://h5.newsapp.example/api/getArticle?" + getString(R.string.sid) + "&aid=" + newsId;
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    showArticle((String) result);
                }
            }

            @Override
            public void onFail(Object result) {
                if (!isFinishing()) {
                    findViewById(R.id.image_view_loading).setVisibility(View.GONE);
                    ToastUtil.show(mContext, getString(R.string.image_view_error));
                }
            }
        });
    }

    /** Takes the pictures of the article's JSON and shows the one to start at. */
    void showArticle(String json) {
        findViewById(R.id.image_view_loading).setVisibility(View.GONE);
        JsonObject article;
        try {
            // Text that is malformed or not a JSON object makes parsing throw, and a toast is
            // shown in place of the pictures.
            article = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            ToastUtil.show(mContext, getString(R.string.image_view_error));
            return;
        }
        // A title from the extras or the event is kept; the article's own title fills in only when
        // none came.
        if (title == null && article.has("title")) {
            title = article.get("title").getAsString();
            titleView.setText(title);
        }
        if (article.has("images") && article.get("images").isJsonArray()) {
            for (JsonElement image : article.getAsJsonArray("images")) {
                JsonObject o = image.getAsJsonObject();
                // A missing imageUrl or summary becomes "", which keeps the two lists the same
                // length.
                urls.add(o.has("imageUrl") ? o.get("imageUrl").getAsString() : "");
                summaries.add(o.has("summary") ? o.get("summary").getAsString() : "");
            }
        }
        // The img tags in the content are used only when the images array gave nothing, and each
        // one gets an empty summary.
        if (urls.isEmpty() && article.has("content")) {
            Matcher m = IMG.matcher(article.get("content").getAsString());
            while (m.find()) {
                urls.add(m.group(1));
                summaries.add("");
            }
        }
        // With no picture at all, the pager is left without an adapter and only a toast is shown.
        if (urls.isEmpty()) {
            ToastUtil.show(mContext, getString(R.string.image_view_none));
            return;
        }
        pager.setAdapter(new ImagePagerAdapter());
        // Clamps the start to the list: startIndex 5 with 3 pictures gives min(5, 2) = 2, and a
        // negative index gives 0.
        int index = Math.max(0, Math.min(startIndex, urls.size() - 1));
        // The item is set without animation. showCaption is called directly because the page
        // listener may not fire for this first selection.
        pager.setCurrentItem(index, false);
        showCaption(index);
    }

    private void showCaption(int position) {
        // Position 0 of 3 with the summary "Dock" reads "1/3  Dock"; an empty summary leaves "1/3
        // ".
        captionView.setText((position + 1) + "/" + urls.size() + "  " + summaries.get(position));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(mContext).load(urls.get(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
