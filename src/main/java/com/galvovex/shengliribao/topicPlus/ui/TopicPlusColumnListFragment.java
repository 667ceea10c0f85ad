/*
 * Pages a column's topics from the server into a list. load fetches one page as JSON, then appends
 * its topic objects up to maxTopics (or replaces them on page 0), and updates pageNum and hasMore
 * for the next bottom-reached call. Both the first show and a refresh request page 0, and a
 * loading flag allows only one request at a time. Rows are drawn straight from the raw JSON
 * objects, and a tap opens TopicDetailActivity.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.widget.ListViewOfNews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The topics of a topic column (argument "column"), ten a page with refresh and more at the
 * bottom; a row opens the topic's screen.
 */
public class TopicPlusColumnListFragment extends BaseFragment {
    /**
     * Dropping "api/" from the host URL leaves the endpoint at topicApi/getTopicList on the host
     * root.
     */
    private static final String LIST_URL = "https://h5.newsportal.example/api/".replace("api/", "") + "topicApi/getTopicList";

    /**
     * Preset so that columnId and columnName can be read even when no "column" argument came.
     */
    public Column column = new Column();
    private final ArrayList<JSONObject> topics = new ArrayList<>();
    private ListViewOfNews listView;
    private TextView emptyTv;
    private TopicAdapter adapter;
    /**
     * The next page to request. It advances only after a page has been parsed.
     */
    private int pageNum = 0;
    /**
     * Whether the last page came back full, which is the sign that another page may follow.
     */
    private boolean hasMore = true;
    /**
     * While true, any further load, whether refresh or more, is dropped, so two requests never run
     * at once.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_plus_column_list;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null && arguments.getSerializable("column") != null) {
            column = (Column) arguments.getSerializable("column");
        }
    }

    /** The most topics the column shows (all of them here). */
    protected int maxTopics() {
        // A subclass lowers this to cap the list; both the bottom check and the append loop stop
        // at it.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void initView() {
        listView = (ListViewOfNews) rootView.findViewById(R.id.topic_plus_column_lv);
        emptyTv = (TextView) rootView.findViewById(R.id.topic_plus_column_empty);
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0);
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Asks for more only while the last page was full and the cap is not reached;
                // otherwise onLoadComplete ends the load at once.
                if (hasMore && topics.size() < maxTopics()) {
                    load(pageNum);
                } else {
                    listView.onLoadComplete();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the parent's item and checking its type skips any row whose item is not
                // a topic object.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof JSONObject) {
                    openTopic((JSONObject) item);
                }
            }
        });
    }

    @Override
    protected void initData() {
        load(0);
    }

    private void load(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        Account account = getAccountInfo();
        String url = LIST_URL + "?cid=" + column.columnId + "&uid=" + (account != null ? account.getUid() + "" : "") + "&pageNum=" + page;
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                // Without a list to show the reply in, it is dropped; loading has already been
                // cleared.
                if (listView == null) {
                    return;
                }
                try {
                    JSONArray list = new JSONObject((String) result).optJSONArray("list");
                    // Page 0 replaces the list, as on refresh; later pages append.
                    if (page == 0) {
                        topics.clear();
                    }
                    int count = list == null ? 0 : list.length();
                    // With maxTopics 1, only the reply's first topic is kept.
                    for (int i = 0; i < count && topics.size() < maxTopics(); i++) {
                        topics.add(list.getJSONObject(i));
                    }
                    // Pages hold ten topics. A reply of 10 allows another page, a reply of 7 ends
                    // paging, and a missing list counts as 0.
                    hasMore = count >= 10;
                    pageNum = page + 1;
                } catch (Exception e) {
                    // An unparsable reply ends paging and leaves pageNum unchanged.
                    hasMore = false;
                }
                showList();
            }

            @Override
            public void onFail(Object result) {
                // A failed request keeps the list, pageNum and hasMore, so reaching the bottom
                // again retries the same page.
                loading = false;
                if (listView != null) {
                    showList();
                }
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        // The empty text shows whenever no topic is held, including after a failed first load.
        emptyTv.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openTopic(JSONObject topic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        // optInt yields 0 when the topic has no topicID.
        intent.putExtra("news_id", topic.optInt("topicID"));
        intent.putExtra("news_title", topic.optString("title"));
        intent.putExtra("columnFullName", column.columnName);
        intent.putExtra("imageTopPathUrl", topic.optString("imgUrl"));
        startActivity(intent);
    }

    /** One row a topic: picture, title, description, followers. */
    private class TopicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are refilled in full, including the image, so no earlier topic's
            // picture remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_topic_plus_column, parent, false);
            JSONObject topic = topics.get(position);
            ((TextView) view.findViewById(R.id.item_topic_plus_title)).setText(topic.optString("title"));
            ((TextView) view.findViewById(R.id.item_topic_plus_desc)).setText(topic.optString("description"));
            JSONObject config = topic.optJSONObject("config");
            ((TextView) view.findViewById(R.id.item_topic_plus_count)).setText(topic.optInt("interestCount")
                    + (config != null ? config.optString("attention") : ""));
            ImageView image = (ImageView) view.findViewById(R.id.item_topic_plus_image);
            String imgUrl = topic.optString("imgUrl");
            // Without an image URL, the placeholder is set directly and nothing is loaded.
            if (!StringUtils.isEmpty(imgUrl)) {
                Glide.with(context).load(imgUrl).centerCrop().placeholder(R.drawable.new_list_nomal_item_image_big).into(image);
            } else {
                image.setImageResource(R.drawable.new_list_nomal_item_image_big);
            }
            return view;
        }
    }
}
