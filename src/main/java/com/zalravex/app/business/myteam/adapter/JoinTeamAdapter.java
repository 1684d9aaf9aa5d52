/*
 * Shows teams to join and tracks one selected index. setData replaces the teams and clears the
 * selection. toggleSelect moves or clears the selection using a tapped holder's position, then
 * redraws every cell. onBindViewHolder sets each cell's selected state from that index.
 * getSelectedTeam and getSelectedTeamId read the selection back and return null when nothing is
 * selected.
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
import com.zalravex.app.model.myteam.JoinTeamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of teams to join; one team at most is selected. Each cell (v_join_team_item) carries its
 * ViewHolder as tag and reports taps to the click listener, which calls toggleSelect.
 */
public class JoinTeamAdapter extends BaseRecyclerAdapter<JoinTeamAdapter.ViewHolder> {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final List<JoinTeamItem> teams = new ArrayList<>();
    private final DisplayImageOptions imageOptions;
    /**
     * -1 means nothing is selected; any other value is an index into teams.
     */
    private int selectedPosition = -1;

    public JoinTeamAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public void setData(List<JoinTeamItem> list) {
        teams.clear();
        if (list != null) {
            teams.addAll(list);
        }
        // An old index would point at a different team in the new list, so the selection is
        // dropped.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Selects the tapped team, or clears the selection when it was already selected.
     */
    public void toggleSelect(ViewHolder holder) {
        // With team 2 selected, tapping 2 gives -1 and tapping 4 gives 4. The whole list is
        // redrawn so the previously selected cell loses its look as well.
        selectedPosition = holder.position == selectedPosition ? -1 : holder.position;
        notifyDataSetChanged();
    }

    public JoinTeamItem getSelectedTeam() {
        // Returns null for -1 or for any index outside the list.
        return selectedPosition >= 0 && selectedPosition < teams.size() ? teams.get(selectedPosition) : null;
    }

    public String getSelectedTeamId() {
        JoinTeamItem team = getSelectedTeam();
        return team == null ? null : team.getTeamId();
    }

    @Override
    public int getAdapterItemCount() {
        return teams.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_join_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        JoinTeamItem item = teams.get(position);
        // Stored on every bind because holders are recycled; toggleSelect reads this field.
        holder.position = position;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatarImage, imageOptions);
        holder.nameText.setText(item.getName());
        // The selected look is recomputed from selectedPosition on each bind, so it stays right
        // after recycling.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        final ImageView avatarImage;
        final TextView nameText;

        ViewHolder(View view) {
            super(view);
            avatarImage = (ImageView) view.findViewById(R.id.iv_team_item_image);
            nameText = (TextView) view.findViewById(R.id.tv_team_item_name);
        }
    }
}
