/*
 * Holds two lists: allMembers, everything loaded, and members, the rows shown, which the name
 * filter replaces. The constructor chosen sets the mode. With an OnMemberSelectListener, rows are
 * toggles tracked by user id and capped at maxSelect. With headOnly, rows are avatars followed by
 * a trailing add cell. Otherwise rows just pass taps to the click listener. setData resets both
 * lists and addData appends a page to both.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
 * Team members. Three uses: a pick list for new admins (up to maxSelect, reported to the
 * OnMemberSelectListener, filterable by name), a clickable member list (rows carry their
 * MemberViewHolder as tag), and a row of member heads ending with an add button (headOnly).
 */
public class MemberAdapter extends BaseRecyclerAdapter<MemberAdapter.MemberViewHolder> implements Filterable {

    public interface OnMemberSelectListener {
        void onMemberSelected(TeamMemberInfo item, boolean isSelect);

        void showMaxAdminLimit();
    }

    private final Context context;
    private final boolean headOnly;
    private final View.OnClickListener clickListener;
    private final OnMemberSelectListener selectListener;
    private final int maxSelect;
    /**
     * Everything loaded, guarded by its own lock because performFiltering copies it on the
     * Filter's worker thread.
     */
    private final List<TeamMemberInfo> allMembers = new ArrayList<>();
    /**
     * The rows shown. setData, addData and publishResults write it, and only setData does so
     * inside the lock.
     */
    private final List<TeamMemberInfo> members = new ArrayList<>();
    /**
     * Selection is kept by user id rather than position, so it survives filtering and new pages.
     */
    private final List<String> selectedUserIds = new ArrayList<>();
    private final DisplayImageOptions imageOptions;

    public MemberAdapter(Context context, int maxSelect, OnMemberSelectListener selectListener) {
        // Pick-list mode starts empty; members arrive through setData.
        this(context, false, null, null, maxSelect, selectListener);
    }

    public MemberAdapter(Context context, List<TeamMemberInfo> members, View.OnClickListener clickListener) {
        this(context, false, members, clickListener, 0, null);
    }

    public MemberAdapter(Context context, boolean headOnly, List<TeamMemberInfo> members,
                         View.OnClickListener clickListener) {
        this(context, headOnly, members, clickListener, 0, null);
    }

    private MemberAdapter(Context context, boolean headOnly, List<TeamMemberInfo> members,
                          View.OnClickListener clickListener, int maxSelect, OnMemberSelectListener selectListener) {
        this.context = context;
        this.headOnly = headOnly;
        this.clickListener = clickListener;
        this.maxSelect = maxSelect;
        this.selectListener = selectListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        setData(members);
    }

    public void setData(List<TeamMemberInfo> list) {
        synchronized (allMembers) {
            allMembers.clear();
            members.clear();
            if (list != null) {
                allMembers.addAll(list);
                members.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<TeamMemberInfo> list) {
        if (list != null) {
            synchronized (allMembers) {
                allMembers.addAll(list);
            }
            // New rows are added to the shown list without filtering, so they appear even while a
            // filter is active until it runs again.
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public TeamMemberInfo getItem(int position) {
        return members.get(position);
    }

    /**
     * The page after the loaded ones, e.g. 40 members in pages of 20 gives 3.
     */
    public int getNextPage(int pageSize) {
        // Counts allMembers, so a filter hiding rows does not change the next page. With 40 loaded
        // and 3 shown, page size 20 still gives 3.
        return allMembers.size() / pageSize + 1;
    }

    public List<String> getSelectedUserIds() {
        // Returns a copy, so callers cannot change the adapter's selection.
        return new ArrayList<>(selectedUserIds);
    }

    @Override
    public int getAdapterItemCount() {
        // The head row ends with an add-member button.
        return headOnly ? members.size() + 1 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell, just past the last member: with 4 members it is at position 4.
        return headOnly && position == members.size() ? 1 : 0;
    }

    @Override
    public MemberViewHolder getViewHolder(View view) {
        return new MemberViewHolder(view);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if (viewType == 1) {
            View addView = LayoutInflater.from(context).inflate(R.layout.item_team_member_add, parent, false);
            // The add cell shares the row click listener but never gets a holder tag, because
            // onBindViewHolder returns before tagging it.
            addView.setOnClickListener(clickListener);
            return new MemberViewHolder(addView);
        }
        // The layout follows the mode: a head avatar, a selectable row when a select listener
        // exists, or a plain member row otherwise.
        int layout = headOnly ? R.layout.item_team_member_head
                : selectListener != null ? R.layout.item_team_select_member : R.layout.item_team_member;
        return new MemberViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position, boolean isItem) {
        if (getItemViewType(position) == 1) {
            return;
        }
        final TeamMemberInfo item = members.get(position);
        // Position and tag are refreshed on every bind because holders are recycled.
        holder.position = position;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatarImage, imageOptions);
        holder.itemView.setTag(holder);
        if (headOnly) {
            // Head-only rows return here, before nameText is used, since their layout may lack it.
            holder.itemView.setOnClickListener(clickListener);
            return;
        }
        holder.nameText.setText(item.getUserName());
        if (selectListener == null) {
            holder.itemView.setOnClickListener(clickListener);
            return;
        }
        // The checkmark is drawn from selectedUserIds, so it is correct again after recycling or
        // filtering.
        holder.selectImage.setSelected(selectedUserIds.contains(item.getUserId()));
        // Members who are admins already cannot be picked again.
        holder.itemView.setEnabled(!item.isAdmin());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !selectedUserIds.contains(item.getUserId());
                // A new pick beyond the cap is refused and reported: with maxSelect 3 and three
                // chosen, a fourth tap only calls showMaxAdminLimit. Unpicking skips this check.
                if (select && selectedUserIds.size() >= maxSelect) {
                    selectListener.showMaxAdminLimit();
                    return;
                }
                if (select) {
                    selectedUserIds.add(item.getUserId());
                } else {
                    selectedUserIds.remove(item.getUserId());
                }
                // Only this row's checkmark is updated, with no rebind.
                holder.selectImage.setSelected(select);
                selectListener.onMemberSelected(item, select);
            }
        });
    }

    /**
     * Keeps the members whose name contains the typed text; empty text shows them all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<TeamMemberInfo> result = new ArrayList<>();
                List<TeamMemberInfo> source;
                // The list is copied under the lock so that setData or addData can change
                // allMembers while the loop runs on the copy.
                synchronized (allMembers) {
                    source = new ArrayList<>(allMembers);
                }
                for (TeamMemberInfo info : source) {
                    // This is a case-sensitive substring test on the user name. Members without a
                    // name show only when the text is empty.
                    if (TextUtils.isEmpty(constraint)
                            || (info.getUserName() != null && info.getUserName().contains(constraint))) {
                        result.add(info);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the shown list; allMembers and the selected ids are left as they
                // were.
                members.clear();
                members.addAll((List<TeamMemberInfo>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public int position;
        final ImageView avatarImage;
        final TextView nameText;
        final ImageView selectImage;

        MemberViewHolder(View view) {
            super(view);
            // A head-only row is the avatar itself.
            View image = view.findViewById(R.id.iv_image);
            // When there is no iv_image, the row's root view is used instead, and it must then be
            // an ImageView or this cast fails.
            avatarImage = (ImageView) (image != null ? image : view);
            // These stay null in layouts without these ids. onBindViewHolder reaches them only in
            // the list and pick-list modes.
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            selectImage = (ImageView) view.findViewById(R.id.iv_select_state);
        }
    }
}
