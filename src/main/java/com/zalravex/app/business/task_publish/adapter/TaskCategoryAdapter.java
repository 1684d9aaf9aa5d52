/*
 * Lists task categories as tappable text rows. The row whose cateId equals selectedCateId is
 * marked selected and shows a right-side drawable. Selection state lives only in selectedCateId;
 * setSelectedCateId and TaskCategoryClickListener both change it and refresh the list, and the
 * click listener also reports the chosen category to the OnCategorySelectedListener.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalravex.app.R;
import com.zalravex.app.business.task_home.adapter.OnCategorySelectedListener;
import com.zalravex.app.model.task.category.TaskCategoryItem;

import java.util.ArrayList;

public class TaskCategoryAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    ArrayList<TaskCategoryItem> categories;
    OnCategorySelectedListener listener;
    private int lastIndex = -1;
    /**
     * Must never be null, since getView and the click listener call equals on it.
     */
    String selectedCateId = "";

    public TaskCategoryAdapter(Context context, OnCategorySelectedListener listener, ArrayList<TaskCategoryItem> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listener = listener;
    }

    public void setSelectedCateId(String selectedCateId) {
        this.selectedCateId = selectedCateId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is built on every call but kept only when a row is inflated; for a recycled row
        // it is replaced by the row's tag.
        TaskCategoryHolder holder = new TaskCategoryHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_task_type, null, false);
            holder.textView = convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (TaskCategoryHolder) convertView.getTag();
        }
        TaskCategoryItem category = categories.get(position);
        holder.textView.setText(category.getCateName());
        // Both branches set the selected state and the drawable because a recycled row still shows
        // whatever state it was last bound with.
        if (selectedCateId.equals(category.getCateId())) {

            holder.textView.setSelected(true);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_task_rwhover), null);
        } else {
            holder.textView.setSelected(false);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A fresh listener per bind captures the current position and holder, so a recycled row
        // never reports its old index.
        holder.textView.setOnClickListener(new TaskCategoryClickListener(this, position, holder));

        return convertView;
    }
}
