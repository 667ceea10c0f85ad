/*
 * Builds a multi-pick picture grid from the MediaStore. The query fills paths once in initViews,
 * the adapter shows each path's thumbnail by position, and the GridView's own checked state
 * records which pictures are chosen. Paths handed in by the caller start checked, each tap
 * refreshes the count on the done button, and done maps the checked positions back to paths.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures for a discussion (started for result 200 by the discussion dialog). Lists the
 * device's pictures, newest first; a tap chooses or unchooses one, the paths in the extra
 * "dataList" start chosen. Done returns the chosen local paths as the ArrayList extra "dataList".
 */
public class PhotoPickerActivity extends BaseActivity {
    /**
     * All picture paths in query order. A path's index is its grid position, which the checked
     * state and done both rely on.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> given;
    private GridView grid;
    private Button done;

    @Override
    protected void readArguments(Bundle arguments) {
        // Null when the activity got no arguments or no "dataList" extra; nothing is then
        // pre-checked.
        given = arguments == null ? null : arguments.getStringArrayList("dataList");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.photo_picker_title);
    }

    @Override
    protected void initViews() {
        grid = (GridView) findViewById(R.id.gv_photo_picker);
        done = (Button) findViewById(R.id.btn_photo_picker_done);
        grid.setEmptyView(findViewById(R.id.tv_photo_picker_empty));
        // Only the DATA column is requested, so column 0 of each row is the file path. Sorting by
        // DATE_ADDED descending puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty, and the grid shows its empty view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are. Only new cells get the 110 dp height, the
                // crop, the padding and the background.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(PhotoPickerActivity.this);
                    int size = DensityUtil.dip2px(PhotoPickerActivity.this, 110);
                    image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setPadding(6, 6, 6, 6);
                    image.setBackgroundResource(R.drawable.ph_photo_picker_item);
                }
                Glide.with(PhotoPickerActivity.this).load(new File(paths.get(position))).centerCrop().into(image);
                return image;
            }
        });
        // Runs after setAdapter so the positions exist. A given path that is no longer on the
        // device matches no cell and is simply lost.
        for (int i = 0; given != null && i < paths.size(); i++) {
            grid.setItemChecked(i, given.contains(paths.get(i)));
        }
        showCount();
        // The grid toggles the checked state itself; this listener only updates the count.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCount();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come out in grid order, newest first, not in tap order. Tapping the third
                // picture and then the first returns the first, then the third.
                ArrayList<String> chosen = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (grid.isItemChecked(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("dataList", chosen));
                finish();
            }
        });
    }

    private void showCount() {
        // The done label's format string takes the number of checked cells, for example 0 on a
        // first open with no given paths.
        done.setText(getString(R.string.photo_picker_done, grid.getCheckedItemCount()));
    }
}
