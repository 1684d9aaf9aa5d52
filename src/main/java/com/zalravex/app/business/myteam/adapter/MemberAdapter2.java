/*
 * Renders one round avatar per entry of a list of maps, using the small team item layout with its
 * name label hidden. The adapter keeps its own copy of the list. setData replaces the copy and
 * redraws every row. updateData also replaces the copy but announces only one insertion or
 * removal, so the list passed to it must already contain exactly that single change. Binding takes
 * the avatar address from the map's first value.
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
import java.util.Map;

/**
 * Avatar strip of the juniors picked to join the team. Each entry maps one user id to its avatar.
 */
public class MemberAdapter2 extends RecyclerView.Adapter<MemberAdapter2.AvatarHolder> {

    private final Context context;
    /**
     * Filled by addAll, so later changes to the caller's list show up only after setData or
     * updateData is called.
     */
    private final List<Map<String, String>> members = new ArrayList<>();
    private final DisplayImageOptions imageOptions;

    public MemberAdapter2(Context context, List<Map<String, String>> members) {
        this.context = context;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        if (members != null) {
            this.members.addAll(members);
        }
    }

    public void setData(List<Map<String, String>> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * list already holds the change: an entry was added at position (canAdd) or removed from it.
     */
    public void updateData(List<Map<String, String>> list, int position, boolean canAdd) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        // Position is where the entry now sits after an insert, or where it sat before a removal.
        // For example, removing the third of four avatars passes position 2 together with the
        // three-entry list.
        if (canAdd) {
            notifyItemInserted(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_team_small_image, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        Map<String, String> member = members.get(position);
        // Only the first value in the map's iteration order is read, so each entry is expected to
        // hold one id. An empty map yields null, and null is handed to the loader as the image
        // address.
        String avatar = member.isEmpty() ? null : member.values().iterator().next();
        ImageLoaderHelper.getImageLoader(context).displayImage(avatar, holder.avatarImage, imageOptions);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarImage;

        AvatarHolder(View view) {
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.iv_team_item_image);
            // The shared layout also has a name label; hiding it leaves only the avatar visible.
            view.findViewById(R.id.tv_team_item_name).setVisibility(View.GONE);
        }
    }
}
