/*
 * Keeps the picked members' ids and avatar addresses in two parallel lists. updateItem grows or
 * shrinks them one entry at a time and tells the RecyclerView exactly which position changed. Both
 * lists change together at the same index, so a row position finds the avatar of the id stored at
 * that position.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar strip of the members picked as new admins, in the order they were picked.
 */
public class SelectedAdminAdapter extends RecyclerView.Adapter<SelectedAdminAdapter.AvatarHolder> {

    private final Context context;
    /**
     * Same length and order as avatars, so indexOf on this list also gives the avatar's index.
     */
    private final List<String> userIds = new ArrayList<>();
    private final List<String> avatars = new ArrayList<>();
    private final DisplayImageOptions imageOptions;

    public SelectedAdminAdapter(Context context) {
        this.context = context;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    /**
     * Adds the member at the end when selected, removes it when unselected.
     */
    public void updateItem(String userId, String avatar, boolean isSelect) {
        int index = userIds.indexOf(userId);
        // Selecting an id that is already listed, or unselecting one that is not, matches neither
        // branch and changes nothing. As a result, updateItem never adds a duplicate.
        if (isSelect && index < 0) {
            userIds.add(userId);
            avatars.add(avatar);
            notifyItemInserted(userIds.size() - 1);
        } else if (!isSelect && index >= 0) {
            // Example: with ids [a, b, c], unselecting b finds index 1 and removes it from both
            // lists, leaving [a, c]; row 1 is then announced as removed.
            userIds.remove(index);
            avatars.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return userIds.size();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_team_small_image, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        ImageLoaderHelper.getImageLoader(context).displayImage(avatars.get(position), holder.avatarImage, imageOptions);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarImage;

        AvatarHolder(View view) {
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.iv_team_item_image);
            view.findViewById(R.id.tv_team_item_name).setVisibility(View.GONE);
        }
    }
}
