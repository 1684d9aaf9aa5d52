/*
 * Binds a list of task submissions to rows that show the submitter's name and avatar, the check
 * status as coloured text, the submitted images in a grid and, for status 1 only, a pair of action
 * buttons. getView reuses rows through a ViewHolder kept in the view tag. It attaches per-row
 * listeners that read the package-visible callback and context fields, to report the row's item or
 * to open the image viewer. The list is set by the constructor and changed through replaceItems or
 * appendItems, and each of these notifies the list view.
 */
package com.zalravex.app.business.task_manager.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.business.task_detail.adapter.StepImageAdapter;
import com.zalravex.app.business.task_manager.api.TaskSubmitListener;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.task_manager.info.TaskSubmitItem;

import java.util.ArrayList;

public class TaskSubmitAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    Context context;
    TaskSubmitListener callback;
    /**
     * May be null when the constructor is given null; getCount then reports 0 and the first
     * replaceItems or appendItems creates the list.
     */
    private ArrayList<TaskSubmitItem> items;
    private DisplayImageOptions imageOptions;
    /**
     * Overwritten on every getView call, so it only ever holds the grid adapter of the row bound
     * last.
     */
    private StepImageAdapter imageAdapter;

    // Maps a submission's check status to its label; unknown statuses get an empty label.
    private String getStatusText(int checkStatus) {
        String text = "";
        switch (checkStatus) {
            case 1:
                text = context.getString(R.string.task_manage_detail_tip7);
                break;
            case 2:
                text = context.getString(R.string.task_manage_detail_tip8);
                break;
            case 3:
                text = context.getString(R.string.task_manage_detail_tip6);
                break;
        }
        return text;
    }

    /**
     * Empties the held list and copies the given items into it; null or empty input leaves an
     * empty list. clear() acts on whatever list is held, which after construction is the caller's
     * own list.
     */
    public void replaceItems(ArrayList<TaskSubmitItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the given items after the current ones; null or empty input adds nothing but still
     * notifies, so the list redraws.
     */
    public void appendItems(ArrayList<TaskSubmitItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only asked for positions below getCount, so items is non-null whenever this runs.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only when a row is inflated; for a recycled row it is replaced
        // at once by the holder stored in that row's tag.
        ViewHolder holder = new ViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_detail, null, false);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.tv_confirm);
            holder.opposeButton = (TextView) convertView.findViewById(R.id.tv_oppose);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.ll_btns);
            holder.buttonLine = convertView.findViewById(R.id.line_btns);
            holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_commits);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskSubmitItem item = items.get(position);
        if (item == null) {
            return null;
        }

        // Example: status 1 shows the tip7 label in green with the button row and its divider
        // visible; status 2 shows tip8 in green and status 3 shows tip6 in red, both with the
        // buttons hidden. Each colour branch sets a colour only for its own status, so a status
        // outside 1 to 3 sets none.
        int checkStatus = item.getCheckStatus();
        holder.statusText.setText(getStatusText(checkStatus));

        if (1 == checkStatus) {
            holder.buttonLine.setVisibility(View.VISIBLE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.green_bg));
        } else {
            holder.buttonLine.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.GONE);
        }
        if (2 == checkStatus) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.green_bg));
        }
        if (3 == checkStatus) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        }

        holder.userName.setText(item.getUserName());

        ImageLoaderHelper.getImageLoader(context).displayImage(
                item.getAvatar(), holder.avatar
                , imageOptions);

        // A missing task description or image list becomes an empty list, so the grid always gets
        // an adapter and the click listener never holds null.
        ArrayList<String> images = null;
        if (item.getTaskDesc() != null) {
            images = item.getTaskDesc().getTaskImg();
        }
        if (images == null) {
            images = new ArrayList<>();
        }

        imageAdapter = new StepImageAdapter(context, images);
        holder.imageGrid.setAdapter(imageAdapter);
        holder.imageGrid.setOnItemClickListener(new ImageItemClickListener(this,images));
        // Crossed on purpose: the callback's confirm sends check status 3 (failed) and its reject
        // sends 2 (passed), so the reject button takes the confirm listener and the pass button the
        // reject one.
        holder.opposeButton.setOnClickListener(new ConfirmClickListener(this,item));
        holder.confirmButton.setOnClickListener(new OpposeClickListener(this,item));
        return convertView;
    }

    /**
     * The given list is kept as it is, not copied. Avatars use the small default user icon while
     * loading, for an empty URI and on failure, and are drawn by RoundedBitmapDisplayer2.
     */
    public TaskSubmitAdapter(Context context, ArrayList<TaskSubmitItem> items, TaskSubmitListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.items = items;
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this.context, 2, -1))
                .build();
    }
}
