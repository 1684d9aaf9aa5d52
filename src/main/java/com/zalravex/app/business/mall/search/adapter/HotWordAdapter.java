/*
 * Shows hot search keywords, with each cell's text view sized to a third of the screen width left
 * after a fixed margin. One cell can be shown pressed as the current choice, and setKeywords
 * replaces the contents in place and refreshes.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

import java.util.ArrayList;

/**
 * 搜索热词
 */
public class HotWordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> keywords;
    private int selectedPosition = -1;

    public HotWordAdapter(Context context, ArrayList<String> keywords) {
        this.context = context;
        // The list is stored by reference; setKeywords clears and refills that same object.
        this.keywords = keywords;
    }

    public int getItemWidth() {
        // Subtracts dpToPx(60) from the screen width and splits the rest in three with integer
        // division; on a 1080-pixel screen where dpToPx(60) is 180, each cell is 300 pixels wide.
        return (context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(60.0F)) / 3;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setKeywords(ArrayList<String> keywords) {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        this.keywords.clear();
        if (null != keywords && keywords.size() > 0) {
            this.keywords.addAll(keywords);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HotWordHolder holder = null;
        if (null == convertView) {
            holder = new HotWordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, viewGroup, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_search_hot);
            convertView.setTag(holder);
        } else {
            holder = (HotWordHolder) convertView.getTag();
        }
        holder.position = position;


        TextView view = holder.textView;
        // The text view must sit in a LinearLayout inside the row layout, or this cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = getItemWidth();
        view.setLayoutParams(layoutParams);
        // The pressed state, not the selected state, marks the chosen keyword, and it is
        // recomputed on each bind.
        view.setPressed(selectedPosition == position);
        view.setText(keywords.get(position));
        return convertView;
    }
}
