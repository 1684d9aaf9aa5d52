/*
 * Backs a RecyclerView of join requests through BaseRecyclerAdapter. setData replaces the internal
 * list and addData appends to it, and getNextPage derives the page to request from the list's
 * size. Both action buttons of every row share one click listener supplied by the caller. At bind
 * time each row's holder records its request and position, so the listener can tell which row was
 * tapped. Requests with status 1 show the already-agreed label, and their agree button is
 * disabled.
 */
package com.zalravex.app.business.message_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.model.messagecenter.VerifyInfoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 入团验证列表；“同意”“删除”的点击交给 listener，按钮的 tag 是 VerifyInfoViewHolder
 */
public class VerifyInfoAdapter extends BaseRecyclerAdapter<VerifyInfoAdapter.VerifyInfoViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final List<VerifyInfoListInfo> data = new ArrayList<VerifyInfoListInfo>();

    public VerifyInfoAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The rows are copied into the adapter's own list. A null list clears the rows, and the view
     * is refreshed either way.
     */
    public void setData(List<VerifyInfoListInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<VerifyInfoListInfo> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show only after a notify
     * call.
     */
    public List<VerifyInfoListInfo> getData() {
        return data;
    }

    /**
     * Example: with 45 rows and a pageSize of 20, 45/20 is 2 and the result is 3. A pageSize of 0
     * throws ArithmeticException.
     */
    public int getNextPage(int pageSize) {
        return data.size() / pageSize + 1;
    }

    @Override
    public VerifyInfoViewHolder getViewHolder(View view) {
        // Holders made here skip the child view lookups, so their view fields stay null.
        return new VerifyInfoViewHolder(view, false);
    }

    @Override
    public VerifyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_verify_info, parent, false);
        VerifyInfoViewHolder holder = new VerifyInfoViewHolder(view, true);
        // The listener is attached once, when the holder is created. The tags set in
        // onBindViewHolder tell the listener which row it is handling.
        holder.agreeView.setOnClickListener(listener);
        holder.deleteView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VerifyInfoViewHolder holder, int position, boolean isItem) {
        VerifyInfoListInfo info = data.get(position);
        holder.info = info;
        holder.position = position;
        holder.nameView.setText(info.getUserName());
        holder.teamView.setText(info.getTeamName());
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatarView);
        // Disabling the button stops a second agree on a request that is already agreed.
        boolean agreed = info.getStatus() == 1;
        holder.agreeView.setEnabled(!agreed);
        holder.agreeView.setText(agreed ? R.string.verify_team_already_agree : R.string.verify_team_agree);
        // The tags are reset on every bind, so a recycled holder never carries an earlier row's
        // info.
        holder.agreeView.setTag(holder);
        holder.deleteView.setTag(holder);
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public static class VerifyInfoViewHolder extends RecyclerView.ViewHolder {
        public VerifyInfoListInfo info;
        public int position;
        ImageView avatarView;
        TextView nameView;
        TextView teamView;
        TextView agreeView;
        TextView deleteView;

        VerifyInfoViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Only holders built for item rows look up their child views from item_verify_info.
            if (isItem) {
                avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                teamView = (TextView) itemView.findViewById(R.id.tv_team_name);
                agreeView = (TextView) itemView.findViewById(R.id.tv_agree);
                deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            }
        }
    }
}
