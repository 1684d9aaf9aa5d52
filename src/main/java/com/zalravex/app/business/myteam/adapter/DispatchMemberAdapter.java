/*
 * Lists team members in rank order on a pull-to-refresh adapter base. setData replaces the copied
 * list and addData appends a loaded page. getNextPage works out the next page number from how many
 * rows are held. Each bind stores the row's position in its ViewHolder, tags the container with
 * that holder and attaches the shared click listener. This lets the listener read the position
 * from the tapped view's tag and look the member up with getItem.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.myteam.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 派送排行: members in rank order with their forward count. A row's v_item_contain carries its
 * ViewHolder as tag and reports taps to the click listener.
 */
public class DispatchMemberAdapter extends BaseRecyclerAdapter<DispatchMemberAdapter.ViewHolder> {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final List<TeamMemberInfo> members = new ArrayList<>();
    private final DisplayImageOptions imageOptions;

    public DispatchMemberAdapter(Context context, List<TeamMemberInfo> members, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        // Copies the given list; null gives an empty list.
        setData(members);
    }

    public void setData(List<TeamMemberInfo> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<TeamMemberInfo> list) {
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The page after the loaded ones, e.g. 40 members in pages of 20 gives 3.
     */
    public int getNextPage(int pageSize) {
        // This uses integer division, so pageSize must be above zero. 45 members in pages of 20
        // also gives 3.
        return members.size() / pageSize + 1;
    }

    public TeamMemberInfo getItem(int position) {
        return members.get(position);
    }

    @Override
    public int getAdapterItemCount() {
        return members.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        TeamMemberInfo item = members.get(position);
        // Stored on every bind because holders are reused for other rows. The listener reads it
        // through the tag set below.
        holder.itemPosition = position;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatarImage, imageOptions);
        holder.nameText.setText(item.getUserName());
        // The rank shown is the list position plus one, so the list order is the ranking and the
        // first member shows 1.
        holder.typeText.setText(String.valueOf(position + 1));
        // The forward count is formatted through the team_dispatch_count string resource.
        holder.countText.setText(context.getString(R.string.team_dispatch_count, item.getForwardNum()));
        holder.itemContainer.setTag(holder);
        holder.itemContainer.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int itemPosition;
        final View itemContainer;
        final ImageView avatarImage;
        final TextView nameText;
        final TextView typeText;
        final TextView countText;

        ViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.v_item_contain);
            avatarImage = (ImageView) view.findViewById(R.id.iv_image);
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            countText = (TextView) view.findViewById(R.id.tv_add_time);
        }
    }
}
