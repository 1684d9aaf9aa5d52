/*
 * Binds the fans ranking list, where list order is the rank. The first three rows show rank
 * images, and later rows show their 1-based number as text. Each row also shows the avatar, the
 * name with a sex icon, the phone number as given, and the item's getAddTimes value formatted with
 * the count_str3 string. Rows are recycled through the FansRankViewHolder stored in the view tag,
 * and setRankItems refills the adapter's list in place before redrawing.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.rank.FansRankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝榜列表适配器
 */
public class FansRankAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FansRankItem> rankItems;
    private DisplayImageOptions avatarOptions;

    public FansRankAdapter(Context context, ArrayList<FansRankItem> items) {
        this.context = context;
        this.rankItems = items;
        this.avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public FansRankItem getRankItemAt(int position) {
        return rankItems.get(position);
    }

    public void setRankItems(List<FansRankItem> items) {
        // As in the fans list, a list passed to the constructor is cleared and refilled in place
        // rather than replaced.
        if (this.rankItems == null) {
            this.rankItems = new ArrayList<>();
        }
        this.rankItems.clear();
        if (items != null && items.size() > 0) {
            this.rankItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rankItems == null ? 0 : rankItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getRankItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansRankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_rank, parent, false);
            holder = new FansRankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FansRankViewHolder) convertView.getTag();
        }

        holder.position = position;

        FansRankItem fansRankItem = getRankItemAt(position);
        // 排行位置
        switch (position) {
            case 0:
                // Each branch both hides and clears the text, so a recycled row switching branches
                // shows no stale number.
                holder.rankPosition.setVisibility(View.GONE);
                holder.rankPosition.setText("");
                holder.rankImage.setImageResource(R.drawable.icon_fans_rank_one);
                break;
            case 1:
                holder.rankPosition.setVisibility(View.GONE);
                holder.rankPosition.setText("");
                holder.rankImage.setImageResource(R.drawable.icon_fans_rank_two);
                break;
            case 2:
                holder.rankPosition.setVisibility(View.GONE);
                holder.rankPosition.setText("");
                holder.rankImage.setImageResource(R.drawable.icon_fans_rank_three);
                break;
            default:
                // Resource id 0 clears an image left over from a recycled top-three row.
                holder.rankImage.setImageResource(0);
                holder.rankPosition.setVisibility(View.VISIBLE);
                // Position is zero-based, so +1 gives the shown rank; example: position 3 shows
                // "4".
                holder.rankPosition.setText("" + (position + 1));
                break;
        }
        // 头像
        ImageLoaderHelper.getImageLoader(context).displayImage(fansRankItem.getAvatar(), holder.avatarImage, avatarOptions);
        // 用户名
        holder.nameView.setText(fansRankItem.getUserName());
        // Sex codes: 1 shows the boy icon, 2 shows the girl icon, and anything else clears the
        // icon for recycled rows.
        switch (fansRankItem.getSex()) {
            case 1:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fans_boy, 0);
                break;
            case 2:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fans_girls, 0);
                break;
            default:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        // 电话
        holder.phoneView.setText(fansRankItem.getMobile());
        // 粉丝数
        holder.fansCountView.setText(context.getString(R.string.count_str3, fansRankItem.getAddTimes()));

        return convertView;
    }
}
