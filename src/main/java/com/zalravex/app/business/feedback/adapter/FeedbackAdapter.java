/*
 * Single-choice RecyclerView list of feedback types. All item views share one click listener. Each
 * bind stores the holder, with its current position, in the view's tag, so the listener can find
 * the row and call select. The selection is an index into types; getSelectedTypeId turns it into
 * the chosen type's id.
 */
package com.zalravex.app.business.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.feedback.FeedbackTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈类型单选列表；条目点击交给 listener，条目 view 的 tag 是 FeedbackTypeHolder
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackTypeHolder> {

    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final List<FeedbackTypeData> types = new ArrayList<FeedbackTypeData>();
    /**
     * Starts at 0, so the first type counts as chosen before any tap.
     */
    private int selectedPosition = 0;

    public FeedbackAdapter(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setData(List<FeedbackTypeData> list) {
        types.clear();
        if (list != null) {
            types.addAll(list);
        }
        // New data resets the choice to the first entry, since the old index may not fit the new
        // list.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void select(int position) {
        // No range check is made here. An index outside the list highlights nothing and makes
        // getSelectedTypeId return an empty string. Redrawing every row moves the highlight off
        // the old row.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public String getSelectedTypeId() {
        // Covers the empty list too: with no types, index 0 is out of range and an empty string is
        // returned.
        if (selectedPosition < 0 || selectedPosition >= types.size()) {
            return "";
        }
        return types.get(selectedPosition).getId();
    }

    @Override
    public FeedbackTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_feedback_type, parent, false);
        // The listener is attached once per created view and stays across rebinds. Only the tag
        // changes per bind.
        view.setOnClickListener(listener);
        return new FeedbackTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackTypeHolder holder, int position) {
        // Holders are recycled, so the position is refreshed on every bind for the click listener
        // to read.
        holder.position = position;
        holder.nameView.setText(types.get(position).getName());
        // The selected state drives the item's look, so exactly one bound row shows as chosen when
        // the index is in range.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class FeedbackTypeHolder extends RecyclerView.ViewHolder {
        public int position;
        TextView nameView;

        FeedbackTypeHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
