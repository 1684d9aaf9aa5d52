/*
 * Shows the team's admins in a RecyclerView and keeps its own copy of the list passed to setData.
 * getItemCount adds one extra position while the admin count is below maxAdmins. onBindViewHolder
 * draws any position past the last admin as the add cell. Taps go to the AdminActionListener: the
 * add cell calls onAddClick, and an admin cell calls onDeleteClick with that admin.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.myteam.TeamAdminItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员网格: one cell per admin (tap to delete) and, while below the limit, an add cell at the end.
 */
public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.AdminViewHolder> {

    public interface AdminActionListener {
        void onAddClick();

        void onDeleteClick(TeamAdminItem data);
    }

    private final Context context;
    private final int maxAdmins;
    private final AdminActionListener listener;
    /**
     * This is a private copy, so later changes to the caller's list do not show until setData is
     * called again.
     */
    private final List<TeamAdminItem> admins = new ArrayList<>();
    private final DisplayImageOptions imageOptions;

    public AdminAdapter(Context context, int maxAdmins, AdminActionListener listener) {
        this.context = context;
        this.maxAdmins = maxAdmins;
        this.listener = listener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public void setData(List<TeamAdminItem> list) {
        // A null list empties the grid, which then shows only the add cell, provided maxAdmins is
        // above zero.
        admins.clear();
        if (list != null) {
            admins.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With maxAdmins 5, three admins give 4 cells, the last being the add cell. Five admins
        // give 5 cells and no add cell.
        return admins.size() < maxAdmins ? admins.size() + 1 : admins.size();
    }

    @Override
    public AdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_small_image, parent, false);
        return new AdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdminViewHolder holder, int position) {
        // Only the extra position gets here, and it exists only while admins.size() < maxAdmins.
        if (position >= admins.size()) {
            holder.avatarImage.setImageResource(R.drawable.icon_team_add_admin);
            holder.nameText.setText(R.string.team_admin_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            return;
        }
        final TeamAdminItem item = admins.get(position);
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatarImage, imageOptions);
        holder.nameText.setText(item.getUserName());
        // Both branches set a listener on every bind because a recycled holder can switch between
        // the add cell and an admin cell. item is final, so the click reports the admin bound at
        // that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(item);
            }
        });
    }

    static class AdminViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarImage;
        final TextView nameText;

        AdminViewHolder(View view) {
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.iv_team_item_image);
            nameText = (TextView) view.findViewById(R.id.tv_team_item_name);
        }
    }
}
