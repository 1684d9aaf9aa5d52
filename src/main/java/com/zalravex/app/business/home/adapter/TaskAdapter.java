/*
 * Shows recommended tasks in a list: each row inflates item_home_task, reuses a TaskViewHolder
 * stored in the view's tag, and fills avatar, user name, title, category, price, label, remaining
 * count and end time from a TaskRecommendItem. The adapter works directly on the list passed to
 * its constructor, and setTasks clears and refills that same list before notifying the view.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.home.TaskRecommendItem;

import java.util.ArrayList;

/**
 * 任务大厅适配器
 */
public class TaskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TaskRecommendItem> tasks;

    private final LayoutInflater inflater;
    private final DisplayImageOptions options;

    /**
     * Stores the given list as is; a null list yields zero rows until setTasks is called.
     */
    public TaskAdapter(Context context, ArrayList<TaskRecommendItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = data;
        options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public TaskRecommendItem getTask(int position) {
        return tasks.get(position);
    }

    /**
     * Null or empty data leaves the list empty but still triggers a refresh.
     */
    public void setTasks(ArrayList<TaskRecommendItem> data) {
        if (tasks == null) {
            tasks = new ArrayList<TaskRecommendItem>();
        }
        tasks.clear();
        if (null != data && data.size() > 0) {
            tasks.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        // A fresh view gets a new holder saved in its tag; a recycled view reuses the holder
        // already there.
        TaskViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_task, parent, false);
            holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // Reads straight from the list, so position must be below getCount.
        TaskRecommendItem item = tasks.get(position);
        holder.position = position;

        ImageLoaderHelper.getImageLoader(this.context).displayImage(item.getAvatar(),
                holder.avatarView, options);
        holder.userNameView.setText(item.getUserName());
        holder.taskNameView.setText(item.getTitle());
        holder.taskTypeView.setText(item.getCateName());
        holder.priceView.setText(TextFormatter.formatPriceSmallDecimal(this.context, item.getUnitPrice(),
                12));

        String label = item.getLabel();
        holder.tagView.setText(label);
        if ("".equals(label)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable
                    (R.drawable.shape_yellow));
            holder.tagView.setTextColor(context.getResources()
                    .getColor(R.color.white));
        } else if ("".equals(label)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable
                    (R.drawable.shape_red));
            holder.tagView.setTextColor(context.getResources()
                    .getColor(R.color.white));
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Everything from index 3 to the end is colored green: a 10-character string keeps indices
        // 0 to 2 in the default color and turns 3 to 9 green.
        String numText = String.format(context.getString(R.string.task_num_tip), item.getMarginNum());
        // When the formatted text is 3 characters or shorter, numView is not updated at all and
        // keeps any text from an earlier bind.
        if (numText != null && numText.length() > 3) {
            SpannableString sp = new SpannableString(numText);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_green)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.numView.setText(sp);
        }

        // The end time is filled into the string resource as a format argument; the same
        // 3-character rule applies, so shorter text leaves addTimeView unchanged.
        String addTimeText = context.getString(R.string.task_add_time_tip1, item.getEndTime());
        if (!TextUtils.isEmpty(addTimeText) && addTimeText.length() > 3) {
            SpannableString sp = new SpannableString(addTimeText);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_green)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.addTimeView.setText(sp);
        }

        return convertView;
    }
}
