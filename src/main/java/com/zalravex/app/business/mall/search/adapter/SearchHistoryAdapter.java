/*
 * Shows the saved-search list, with each row showing one entry's text, a divider line under the
 * last row only, and one row that can be marked selected. setHistoryItems replaces the contents in
 * place and refreshes the list.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchHistory> historyItems;
    private int selectedPosition = -1;

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistory> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    public void setSelectedPosition(int position) {
        // This does not call notifyDataSetChanged, so the new selection appears only after the
        // next refresh.
        this.selectedPosition = position;
    }

    public void setHistoryItems(List<SearchHistory> items) {
        if (this.historyItems == null) {
            this.historyItems = new ArrayList<>();
        }
        // The list from the constructor is cleared and refilled, not replaced, and null or empty
        // input leaves it empty.
        this.historyItems.clear();
        if (null != items && items.size() > 0) {
            this.historyItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyItems == null ? 0 : historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SearchHistoryHolder holder = null;
        // Rows are recycled through convertView, with the holder kept as the view's tag.
        if (null == convertView) {
            holder = new SearchHistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, viewGroup, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_search_hot);
            holder.lineView = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        holder.position = position;
        // This is set on every bind, since a recycled row may have been the last one before.
        holder.lineView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        // A row's text is drawn selected when its position matches the stored index.
        holder.contentView.setSelected(selectedPosition == position);
        SearchHistory item = historyItems.get(position);
        holder.contentView.setText(item.getContent());
        return convertView;
    }
}
