/*
 * Builds a vertical block in one constructor: a title row whose "more" label starts the
 * recommended-list screen with the parent id, and below it a sideways-scrolling row with one cell
 * per recommended column. Each cell loads its image with Glide when a URL is present. Tapping a
 * cell starts the subscription detail screen with the column's id, name and logo URL as extras.
 * The list is read only once, in the constructor.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.bean.RecSubColumn;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubHomeMoreActivityK;

import java.util.List;

/**
 * The recommended-subscriptions row of a news list: a title with a "more" link to the parent's
 * recommended list, then the recommended columns side by side, each opening its subscription page.
 */
public class SubHorizotalList extends LinearLayout {

    /**
     * @param recName  the row title
     * @param parentId the column whose recommended list "more" opens
     * @param subs     the columns shown
     * @param style    the row style; the one style there is (1) is drawn
     */
    public SubHorizotalList(final Context context, String recName, final String parentId,
                            List<RecSubColumn.RecSubsBean> subs, int style) {
        super(context);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * dp);
        setPadding(pad, pad, pad, pad);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(recName);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A zero width with weight 1 lets the title take all the space the "more" label leaves,
        // which pushes that label to the right end.
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(context);
        more.setText(getResources().getString(R.string.widget_more) + " >");
        more.setTextColor(Color.GRAY);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubHomeMoreActivityK.class);
                intent.putExtra("cid", parentId);
                context.startActivity(intent);
            }
        });
        titleRow.addView(more);
        addView(titleRow);

        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        // Adds one cell per entry, in list order; an empty list gives an empty scroll row under
        // the title.
        for (final RecSubColumn.RecSubsBean sub : subs) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, 0);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LayoutParams((int) (56 * dp), (int) (56 * dp)));
            // Without a URL no load starts, leaving the 56 dp image slot empty but still sized.
            if (sub.getImgUrl() != null && !sub.getImgUrl().isEmpty()) {
                Glide.with(context).load(sub.getImgUrl()).into(image);
            }
            TextView name = new TextView(context);
            name.setText(sub.getColumnName());
            // Names are kept to one line so that long names do not make cells taller than the
            // others.
            name.setMaxLines(1);
            cell.addView(name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubDetailActivityK.class);
                    // The numeric column id becomes a string through concatenation with an empty
                    // string, the same extra type the "more" link sends as cid.
                    intent.putExtra("cid", "" + sub.getColumnID());
                    intent.putExtra("news_title", sub.getColumnName());
                    intent.putExtra("columnFullName", sub.getColumnName());
                    // The logo extra is the image URL with a fixed suffix appended.
                    intent.putExtra("logourl", sub.getImgUrl() + "@!md");
                    context.startActivity(intent);
                }
            });
            row.addView(cell);
        }
        scroller.addView(row);
        addView(scroller);
    }
}
