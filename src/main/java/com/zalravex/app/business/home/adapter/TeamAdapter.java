/*
 * Shows teams with a name and a check mark taken from isSelect. setTeams copies the given teams
 * into the adapter's own list and refreshes. getTeams returns that same internal list, so a caller
 * can flip selections on it and then notify. Item clicks go to the shared listener, and the holder
 * set as the item's tag carries the team and its position.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.home.TeamInfo;

import java.util.ArrayList;

/**
 * 转发素材时的团队多选列表；条目点击交给 listener，条目 view 的 tag 是 TeamViewHolder
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final ArrayList<TeamInfo> teams = new ArrayList<TeamInfo>();

    public TeamAdapter(Context context, ArrayList<TeamInfo> teams, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // A null list leaves the adapter empty.
        setTeams(teams);
    }

    public void setTeams(ArrayList<TeamInfo> list) {
        teams.clear();
        if (list != null) {
            teams.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<TeamInfo> getTeams() {
        // This is the live internal list rather than a copy; changes made to it show only after
        // the caller notifies the adapter.
        return teams;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_material_team, parent, false);
        // The listener is attached once per created view; the tag set in onBindViewHolder tells
        // which team was clicked.
        view.setOnClickListener(listener);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        TeamInfo info = teams.get(position);
        holder.teamInfo = info;
        holder.position = position;
        holder.nameView.setText(info.getName());
        // The check image shows the selection through its selected state, so flipping the team's
        // flag needs a rebind before it is visible.
        holder.checkBox.setSelected(info.isSelect());
        // The holder is re-tagged on every bind so a recycled view always points at its current
        // team and position.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        public TeamInfo teamInfo;
        public int position;
        public ImageView checkBox;
        TextView nameView;

        TeamViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.iv_check);
            nameView = (TextView) itemView.findViewById(R.id.tv_team_name);
        }
    }
}
