/*
 * Shows the list of new-user tasks in a RecyclerView, with one item_new_task row for each
 * NewTaskItem. onCreateViewHolder builds a TaskViewHolder. bindViewHolder then fills it and
 * chooses the status button's text and style from the item's isFinish, isReceive and taskCode
 * values. Each bind attaches a TaskItemClickListener that reaches back into this adapter's context
 * and rewardListener fields, so both must be set before rows appear. setItems replaces the
 * contents of the held list and refreshes every row.
 */
package com.zalravex.app.business.task_new_join.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.business.task_new_join.api.RewardClickListener;
import com.zalravex.app.model.task_new.NewTaskItem;

import java.util.ArrayList;

public class NewTaskAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so that TaskItemClickListener can start activities and read strings through
     * it.
     */
    Context context;
    /**
     * Package-visible so that TaskItemClickListener can hand an unclaimed, finished item to it.
     */
    RewardClickListener rewardListener;
    /**
     * Held by reference, so the list given to the constructor is the same object that setItems
     * later clears and refills.
     */
    private ArrayList<NewTaskItem> items;
    private final LayoutInflater inflater;

    public NewTaskAdapter(Context context, RewardClickListener rewardListener, ArrayList<NewTaskItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.rewardListener = rewardListener;
    }

    public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View item = inflater.inflate(R.layout.item_new_task, parent,
                false);
        TaskViewHolder viewHolder = new TaskViewHolder(this, item);
        // The view's tag points back to its holder, so code holding only the row view can reach
        // the holder.
        item.setTag(viewHolder);
        return viewHolder;
    }

    public void bindViewHolder(TaskViewHolder holder, int position) {
        // A null entry skips every view update below, so the holder keeps whatever it showed when
        // it was last used.
        NewTaskItem item = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = item;
        if (item != null) {
            // The divider is reset to visible on each bind because holders are reused, and only
            // the last row hides it; with 3 items, only the row at position 2 loses its line.
            holder.lineView.setVisibility(View.VISIBLE);
            if (position == items.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            }
            holder.titleView.setText(item.getTaskTitle());
            holder.descView.setText(item.getTaskDesc());
            holder.moneyView.setText(context.getString(R.string.new_task_tip10, item.getMoney()));
            // The tip is hidden on every bind and shown again only for an unfinished task with a
            // non-empty message.
            holder.completeTipView.setVisibility(View.GONE);
            holder.completeTipView.setText(item.getMsg());
            // An isFinish of "0" takes the unfinished branch: the button text comes from taskCode
            // and is drawn in green_bg on selector_common_btn7.
            if ("0".equals(item.getIsFinish())) {
                // A taskCode outside these four values sets no text here.
                switch (item.getTaskCode()) {
                    case "personal":
                        holder.statusButton.setText(context.getString(R.string.new_task_tip3));
                        break;
                    case "share":
                        holder.statusButton.setText(context.getString(R.string.new_task_tip4));
                        break;
                    case "invite":
                        holder.statusButton.setText(context.getString(R.string.new_task_tip5));
                        break;
                    case "task":
                        holder.statusButton.setText(context.getString(R.string.new_task_tip6));
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(item.getMsg())) {
                    holder.completeTipView.setVisibility(View.VISIBLE);
                }
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.green_bg));
                holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_common_btn7));
            } else {
                // For finished tasks, an isReceive of "0" gets the new_task_tip7 text in white on
                // selector_btn9, and any other value gets new_task_tip8 in text_color_2 on
                // selector_common_btn8.
                if ("0".equals(item.getIsReceive())) {
                    holder.statusButton.setText(context.getString(R.string.new_task_tip7));
                    holder.statusButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_btn9));
                } else {
                    holder.statusButton.setText(context.getString(R.string.new_task_tip8));
                    holder.statusButton.setTextColor(context.getResources().getColor(R.color.text_color_2));
                    holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_common_btn8));
                }
            }
            // A new listener is made on each bind, so a click acts on the item now bound to this
            // holder rather than one it showed earlier.
            holder.statusButton.setOnClickListener(new TaskItemClickListener(this, item));
        }
    }

    public void setItems(ArrayList<NewTaskItem> items) {
        // When no list is held yet, a fresh one is created so that the clear and addAll below have
        // a target.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Passing the list the adapter already holds skips both the clear and the copy, which
        // would otherwise empty that list before copying from it. For example, a caller that
        // appends rows to the held list and calls setItems with it gets only the refresh.
        if (this.items != items) {
            this.items.clear();
        }
        // A null or empty argument leaves the held list empty after the clear above.
        if (items != null && items.size() > 0 && this.items != items) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TaskViewHolder instances.
        bindViewHolder((TaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createTaskViewHolder(parent, viewType);
    }
}
