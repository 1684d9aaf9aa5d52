/*
 * Shows team members in a list, one row each with avatar, name, add time and a rank icon, and a
 * heading above the first two rows. replaceMembers loads a fresh first page and duplicates its
 * first entry, so row 0 holds the creator and row 1 starts the member section. appendMembers adds
 * later pages to the same list. getPageCount turns the number of rows held into the page number
 * used for the next load. Every change ends in notifyDataSetChanged, so the view redraws from the
 * shared members list.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.myteam.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：团队成员列表adapter
 */
public class TeamMemberAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null until replaceMembers or appendMembers runs; getCount then reports zero rows.
     */
    private ArrayList<TeamMember> members;//保存成员
    //配置显示的图片格式
    private DisplayImageOptions imageOptions;

    public TeamMemberAdapter(Context context, ArrayList<TeamMember> members) {
        this.context = context;
        this.members = members;
        // Built once here and reused by every getView call for the avatar load.
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public TeamMember getMember(int position) {
        // There is no bounds or null check: a null list or a position outside the list throws.
        return members.get(position);
    }

    public void appendMembers(ArrayList<TeamMember> list) {
        // The list is created lazily, so appending works even when the adapter was built with
        // null.
        if (null == members) {
            members = new ArrayList<>();
        }
        // Null or empty input leaves the rows unchanged, but the view is still told to refresh.
        if (null != list && list.size() > 0) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void replaceMembers(List<TeamMember> list) {
        if (null == members) {
            members = new ArrayList<>();
        }
        // Clearing first means the old rows disappear even when the new list is null or empty.
        members.clear();
        // The copy is added to the caller's own list, so that list must be mutable. For example,
        // [A, B, C] becomes [A, A, B, C], giving row 0 as creator A and rows 1 to 3 as members.
        if (null != list && list.size() > 0) {
            //该位置插入创建者信息
            list.add(0, list.get(0));
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据总条数和您设置的一页条数，得到总页数
     * @param divide        一页个数
     * @return 总页数
     */
    public int getPageCount(int divide) {
        // A null or empty list counts as one page.
        int count = 1;
        if (null == members || members.size() < 1) {
            return  count;
        }
        //不计replaceMembers插入的创建者
        int dataCount = members.size() - 1;
        // divide must not be zero, or the remainder throws ArithmeticException. Example: 16 held
        // rows give dataCount 15; with divide 10, left is 5, so count is 15/10+2 = 3. With 11 held
        // rows, dataCount is 10, left is 0, so count is 10/10+1 = 2.
        int left = dataCount % divide;
        if (left > 0) {
            count = dataCount / divide + 2;
        } else {
            count = dataCount / divide + 1;
        }
        return count;
    }

    @Override
    public int getCount() {
        return null == members ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamMemberViewHolder holder;
        // A row is inflated only when there is no recycled view. Its holder is kept in the view's
        // tag, so later calls skip the findViewById lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team_member, parent, false);
            holder = new TeamMemberViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamMemberViewHolder) convertView.getTag();
        }
        holder.position = position;

        //成员数据
        TeamMember member = getMember(position);
        // Row 0 gets the creator heading and row 1 the member heading, matching the duplicate
        // inserted by replaceMembers. Other rows hide and clear the text, because a recycled view
        // may still carry a heading.
        if (position == 0) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(R.string.team_member_creator_str);
        } else if (position == 1) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(R.string.team_member_title);
        } else {
            holder.typeText.setVisibility(View.GONE);
            holder.typeText.setText("");
        }
        //头像
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(member.getAvatar(), holder.avatarImage, imageOptions);
        //用户昵称名
        holder.userNameText.setText(member.getUserName());
        //添加时间
        holder.addTimeText.setText(context.getResources().getString(R.string.my_team_member_add_time_str, member.getAddTime()));
        //身份
        switch (member.getUserRank()) {
            // Rank 1 shows the member icon, and rank 2 shows the leader icon or its expired
            // variant. Any other rank hides the icon and sets resource 0, so a recycled row keeps
            // no stale image.
            case 1:
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.drawable.icon_info_member);
                break;
            case 2:
                holder.rankImage.setVisibility(View.VISIBLE);
                if (member.isExpire()) {
                    holder.rankImage.setImageResource(R.drawable.icon_info_leader_out);
                } else {
                    holder.rankImage.setImageResource(R.drawable.icon_info_leader);
                }
                break;
            default:
                holder.rankImage.setVisibility(View.GONE);
                holder.rankImage.setImageResource(0);
                break;
        }
        //分隔线
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
