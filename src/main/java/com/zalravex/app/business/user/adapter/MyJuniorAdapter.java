/*
 * Keeps its own copy of the juniors list; setData replaces it and addData extends it, and both
 * redraw every row. Each bound row stores its MyJuniorInfo on the holder. The click listener reads
 * the holder from the view's tag, so it can tell which junior was tapped. getNextPageIndex works
 * out the next page from how many juniors are loaded.
 */
package com.zalravex.app.business.user.adapter;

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
import com.zalravex.app.model.my_junior.MyJuniorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下级列表；条目和“激活”按钮的点击交给 listener，view 的 tag 是 ViewHolder
 */
public class MyJuniorAdapter extends BaseRecyclerAdapter<MyJuniorAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final List<MyJuniorInfo> juniors = new ArrayList<MyJuniorInfo>();

    public MyJuniorAdapter(Context context, View.OnClickListener listener, List<MyJuniorInfo> juniors) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        if (juniors != null) {
            this.juniors.addAll(juniors);
        }
    }

    public void setData(List<MyJuniorInfo> list) {
        juniors.clear();
        if (list != null) {
            juniors.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<MyJuniorInfo> list) {
        if (list != null) {
            juniors.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The page after the last full page that is loaded.
     */
    public int getNextPageIndex(int pageSize) {
        // Uses integer division: with 45 loaded and a pageSize of 20 it returns 45/20 + 1 = 3, and
        // with 40 loaded it also returns 3. pageSize must not be 0.
        return juniors.size() / pageSize + 1;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so no row views are looked up and all of those
        // fields stay null. Only holders from onCreateViewHolder have them.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_my_junior, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        // The listener is set once per created holder. A recycled holder keeps it, and only its
        // tag and data change when it is bound again.
        holder.detailView.setOnClickListener(listener);
        holder.activeView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        MyJuniorInfo info = juniors.get(position);
        // Stored on the holder so that the listener, which receives the holder as the view's tag,
        // can read which junior the row shows.
        holder.juniorInfo = info;
        holder.nameView.setText(info.getUserName());
        holder.mobileView.setText(info.getMobile());
        // Uses the global ImageLoader instance, without display options of its own.
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatarView);
        holder.detailView.setTag(holder);
        holder.activeView.setTag(holder);
    }

    @Override
    public int getAdapterItemCount() {
        return juniors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MyJuniorInfo juniorInfo;
        View detailView;
        ImageView avatarView;
        TextView nameView;
        TextView mobileView;
        TextView activeView;

        ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                detailView = itemView.findViewById(R.id.v_detail);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                mobileView = (TextView) itemView.findViewById(R.id.tv_phone);
                activeView = (TextView) itemView.findViewById(R.id.tv_active);
            }
        }
    }
}
