/*
 * Binds team member items to a compact avatar-and-name row, reusing a holder kept in each row's
 * tag. The adapter only reads the list given to the constructor, and none of its methods change
 * that list.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.myteam.TeamMemberItem;

import java.util.ArrayList;

/**
 * 功能：团队成员列表适配器（用于团队列表的图片展示）
 */
public class TeamMemberItemAdapter extends BaseAdapter{
    private final Context context;
    /**
     * May be null; getCount then returns zero, so there are no rows to draw.
     */
    private ArrayList<TeamMemberItem> items;//保存成员数据
    //配置显示的图片格式
    private DisplayImageOptions imageOptions;

    public TeamMemberItemAdapter(Context context, ArrayList<TeamMemberItem> items) {
        this.context = context;
        this.items = items;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public TeamMemberItem getMemberItem(int position) {
        // There is no bounds check; a position outside the list throws.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMemberItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamMemberItemViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its holder is then stored
        // in the tag for reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team_small_image, parent, false);
            holder = new TeamMemberItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamMemberItemViewHolder) convertView.getTag();
        }
        holder.position = position;

        //成员数据
        TeamMemberItem item = getMemberItem(position);
        //头像
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getAvatar(), holder.avatarImage, imageOptions);
        //用户名
        holder.nameText.setText(TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());

        return convertView;
    }
}
