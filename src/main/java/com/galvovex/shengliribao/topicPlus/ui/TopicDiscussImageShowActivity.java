/*
 * Shows a list of picture URLs in a ViewPager, one picture per page, with a position label such as
 * "2/5". readArguments fills images and the start index before initView builds the pager. A
 * page-change listener keeps the label on the shown page, and tapping any picture finishes the
 * activity.
 */
package com.galvovex.shengliribao.topicPlus.ui;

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

import java.util.ArrayList;

/**
 * The pictures of a discussion, one a page, from the one tapped (extras
 * topic_discuss_images_list and current_image_positon); a tap on a picture closes the viewer.
 */
public class TopicDiscussImageShowActivity extends BaseActivity {
    /**
     * Stays an empty list when the extra is missing, so the pager has no pages and the label is
     * blank.
     */
    private ArrayList<String> images = new ArrayList<>();
    private int current;
    private TextView indexTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_discuss_image_show;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            ArrayList<String> list = arguments.getStringArrayList("topic_discuss_images_list");
            if (list != null) {
                images = list;
            }
            // Keys are read as spelled; a missing start index means the first picture.
            current = arguments.getInt("current_image_positon", 0);
        }
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.topic_image_show_vp);
        indexTv = (TextView) findViewById(R.id.topic_image_show_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built each time a page comes into range, and destroyItem
                // removes it again, so views are not reused.
                ImageView image = new ImageView(TopicDiscussImageShowActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(TopicDiscussImageShowActivity.this).load(images.get(position)).fitCenter().into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index outside the list is ignored and the pager stays on the first page. false skips
        // the scroll animation.
        if (current >= 0 && current < images.size()) {
            pager.setCurrentItem(current, false);
        }
        // Needed for the starting label, since no page change fires when the pager stays on page
        // 0. With 3 pictures and index 1 the label reads "2/3".
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages are 0-based and the label is 1-based.
        indexTv.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
