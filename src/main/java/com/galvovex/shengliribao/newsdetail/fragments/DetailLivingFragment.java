/*
 * Shows the posts of one live and sends the live's header data to the screen that hosts it.
 * initData starts two independent requests: loadDetail, whose result postInfo sends as a sticky
 * event, and loadFeed from "0", the first page. Paging asks for the next page with the last post's
 * fileID and the current post count. showPage replaces posts for a first page and appends them
 * otherwise. The loading and hasMore fields decide whether the list bottom may ask for another
 * page. A pull refresh or an order switch reloads the feed from "0". A pull refresh also sets
 * refreshPay, so only the next detail event carries it.
 */
package com.galvovex.shengliribao.newsdetail.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.bean.LivingResponse;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.newsdetail.model.LivingInfoEvent;
import com.galvovex.shengliribao.widget.FooterView;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The feed of a live (argument "seeLiving"): its posts, newest first or oldest first, a page at a
 * time. Each load of the live's detail is handed to the live screen as a sticky LivingInfoEvent
 * (status 0, or -1 when it could not be loaded) for its header and player.
 */
public class DetailLivingFragment extends BaseFragment {
    private static final String API = "https://h5.newsapp.example/api/";
    /** The live's description was hidden by the user; the header leaves it hidden. */
    public static boolean isDescriptionHidden = false;

    /**
     * Shared by the feed requests and FeedAdapter. It is cleared only when a first page arrives,
     * so old posts stay visible until then.
     */
    private final ArrayList<JsonObject> posts = new ArrayList<>();
    private SeeLiving living;
    private ListViewOfNews listView;
    private TextView emptyView;
    private FooterView footerView;
    private FeedAdapter adapter;
    /** 1: newest first (the server's order 0), 0: oldest first (order 1). */
    private int isDesc = 1;
    private boolean hasMore;
    private boolean loading;
    private boolean refreshPay;
    private String shareContent;
    private String shareImageUrl;

    @Override
    protected void readArguments(Bundle arguments) {
        // living is never null after this, so the URL builders can read living.fileId without a
        // check.
        living = arguments == null ? null : (SeeLiving) arguments.getSerializable("seeLiving");
        if (living == null) {
            living = new SeeLiving();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_living;
    }

    @Override
    protected void initViews() {
        listView = (ListViewOfNews) rootView.findViewById(R.id.detail_living_lv);
        emptyView = (TextView) rootView.findViewById(R.id.detail_living_empty);
        // Made once and added or removed on every page, depending on hasMore.
        footerView = new FooterView(context);
        footerView.setTextView(getString(R.string.base_ui_loading_more));
        footerView.setGravity(Gravity.CENTER);
        adapter = new FeedAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DetailLivingFragment.this.onRefresh();
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                // No request goes out while one is pending, when the server said there is no more,
                // or when there is no last post to page from. Example: with 20 posts whose last
                // fileID is 987, this calls loadFeed("987", 20).
                if (hasMore && !loading && !posts.isEmpty()) {
                    loadFeed(posts.get(posts.size() - 1).get("fileID").getAsString(), posts.size());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The detail and the feed are fetched in parallel, and either answer may arrive first.
        loadDetail();
        loadFeed("0", 0);
        // Lets the activity show the starting order, newest first.
        if (getActivity() instanceof LivingListItemDetailActivity) {
            ((LivingListItemDetailActivity) getActivity()).updateLiveOrderInfo(isDesc);
        }
    }

    /** Loads the live's detail again (its payers too) and its feed from the start. */
    @Override
    public void onRefresh() {
        // Set before loadDetail. postInfo copies it into the event and then clears it, on success
        // or on failure.
        refreshPay = true;
        loadDetail();
        loadFeed("0", 0);
    }

    /** Shown again (a tab switch): the feed stays as it is. */
    @Override
    protected void onUserVisible() {
    }

    /** The live tab was tapped while shown: back to the newest posts. */
    public void onTabReselected() {
        if (listView != null) {
            listView.scrollToTop();
        }
    }

    /** Turns the order the screen shows (isDesc) the other way and loads the feed in it. */
    public void switchOrder(int isDesc) {
        // Receives the order currently shown and flips it: 1 becomes 0, and any other value
        // becomes 1.
        this.isDesc = isDesc == 1 ? 0 : 1;
        if (getActivity() instanceof LivingListItemDetailActivity) {
            ((LivingListItemDetailActivity) getActivity()).updateLiveOrderInfo(this.isDesc);
        }
        // Starts from "0", so showPage replaces the posts in the new order.
        loadFeed("0", 0);
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    private void loadDetail() {
        String url = API + "getLiveDetail?" + getString(R.string.sid) + "&aid=" + living.fileId;
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LivingResponse response = LivingResponse.objectFromData((String) result);
                // A detail without main is treated as a failure, since postInfo reads every header
                // field from main.
                if (response == null || response.main == null) {
                    postInfo(null);
                } else {
                    postInfo(response);
                }
            }

            @Override
            public void onFail(Object result) {
                postInfo(null);
            }
        });
    }

    /**
     * status is 0 on success, not the server's live status, which travels in liveStream and
     * articleInfo. A sticky post keeps the last event in EventBus, so a subscriber that registers
     * later still gets it.
     */
    private void postInfo(LivingResponse response) {
        LivingInfoEvent event = new LivingInfoEvent();
        if (response == null) {
            event.status = -1;
        } else {
            event.status = 0;
            event.contentCount = response.contentCount;
            event.liveStream = response.main.liveStream;
            event.articleInfo = response.main.articleInfo;
            event.coverUrl = response.main.coverUrl;
            event.description = response.main.description;
            event.refreshPay = refreshPay;
            // Share text and picture change only on success, so a failed reload keeps the earlier
            // values.
            shareContent = response.main.description;
            shareImageUrl = response.main.coverUrl;
        }
        refreshPay = false;
        EventBus.getDefault().postSticky(event);
    }

    /** A page of posts after lastFileID; "0" starts again from the first. */
    private void loadFeed(final String lastFileID, int rowNumber) {
        // Cleared in showPage on every outcome, so a failed request does not block later pages.
        loading = true;
        // The server's order is the inverse of isDesc: isDesc 1, newest first, sends order=0.
        String url = API + "getLiveList?" + getString(R.string.sid) + "&aid=" + living.fileId + "&lastFileID=" + lastFileID
                + "&rowNumber=" + rowNumber + "&order=" + (isDesc == 1 ? 0 : 1);
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                JsonArray list = null;
                try {
                    // A non-JSON answer or an answer that is not an object throws here. list then
                    // stays null and hasMore becomes false, so the page shows nothing new.
                    JsonObject page = JsonParser.parseString((String) result).getAsJsonObject();
                    // A missing list gives an empty array, so a first page still clears the old
                    // posts.
                    list = page.has("list") ? page.getAsJsonArray("list") : new JsonArray();
                    hasMore = page.has("hasMore") && page.get("hasMore").getAsBoolean();
                } catch (RuntimeException e) {
                    hasMore = false;
                }
                // A page counts as first whenever it was asked with "0", which covers the first
                // load, a refresh and an order switch.
                showPage("0".equals(lastFileID), list);
            }

            @Override
            public void onFail(Object result) {
                hasMore = false;
                showPage("0".equals(lastFileID), null);
            }
        });
    }

    private void showPage(boolean first, JsonArray list) {
        loading = false;
        // loading is cleared first, so an answer that arrives after the views are gone is dropped
        // without leaving the flag set.
        if (listView == null) {
            return;
        }
        if (first) {
            posts.clear();
            // The two completion calls end the pull-refresh and load-more indicators that belong
            // to the page kind.
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        if (list != null) {
            for (JsonElement post : list) {
                posts.add(post.getAsJsonObject());
            }
        }
        // The footer is always taken off and put back only when hasMore is true, so it is never
        // added twice.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        if (hasMore) {
            listView.addFooterView(footerView, null, false);
        }
        adapter.notifyDataSetChanged();
        // The empty text also shows when a first page fails, because posts was cleared above.
        emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A post: who, when, the text and its first picture. */
    private class FeedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public JsonObject getItem(int position) {
            return posts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_detail_living, parent, false);
            JsonObject post = getItem(position);
            ((TextView) view.findViewById(R.id.item_living_user)).setText(text(post, "user"));
            ((TextView) view.findViewById(R.id.item_living_time)).setText(text(post, "createTime"));
            ((TextView) view.findViewById(R.id.item_living_content)).setText(text(post, "content"));
            ImageView pic = (ImageView) view.findViewById(R.id.item_living_pic);
            // A missing or non-array pics value counts as no pictures. Only the first picture is
            // shown.
            JsonArray pics = post.has("pics") && post.get("pics").isJsonArray() ? post.getAsJsonArray("pics") : new JsonArray();
            if (pics.size() > 0) {
                pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(pics.get(0).getAsString()).into(pic);
            } else {
                // Hidden explicitly because a recycled row may have shown a picture.
                pic.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
