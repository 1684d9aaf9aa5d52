/*
 * Feeds a list view with one row per TaskDemoItem, each row showing a numbered tip and the item's
 * image loaded through Universal Image Loader. getView inflates a row only when no recycled view
 * is passed in, keeps its views in a DemoImageHolder stored as the view tag, and reuses them on
 * later binds. Each bind attaches a DemoImageClickListener that reads this adapter's context and
 * demoItems, which is why those two fields are package-visible.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.task_detail.TaskDemoItem;

import java.util.ArrayList;

public class DemoImageAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports no rows; DemoImageClickListener also builds the
     * viewer's URL list from it.
     */
    ArrayList<TaskDemoItem> demoItems;
    /**
     * Built once with the default placeholder drawable and shared by every row's image load.
     */
    private DisplayImageOptions options;

    public DemoImageAdapter(Context context, ArrayList<TaskDemoItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.demoItems = items;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
    }

    public int getCount() {
        return demoItems == null ? 0 : demoItems.size();
    }

    public Object getItem(int position) {
        return demoItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DemoImageHolder holder = new DemoImageHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_demo_image, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_demo);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder made when it was inflated, so that one
            // replaces the holder built above.
            holder = (DemoImageHolder) convertView.getTag();
        }

        TaskDemoItem item = demoItems.get(position);
        // Tip text is the string resource followed by the 1-based position, so position 0 shows
        // the tip followed by 1.
        holder.tipView.setText(context.getString(R.string.task_demo_tip) + (position + 1));
        // An empty URL hides the image; the other branch must set VISIBLE again because a recycled
        // row may have been hidden by an earlier bind.
        if("".equals(item.getImgUrl())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getImageLoader(context).displayImage(item.getImgUrl(), holder.imageView, options);
        }
        // A fresh listener on every bind, so a recycled row opens the viewer at its current
        // position rather than the one it was first bound to.
        convertView.setOnClickListener(new DemoImageClickListener(this, position));
        return convertView;
    }
}
