/*
 * Shows the top three gift givers from a list of rankings as a podium. Each getView call maps a
 * list position to a ranking index, then binds name, money and avatar through a GiftRankHolder
 * kept as the row's tag, and sizes the row by its place. Position 0 shows the second-ranked entry,
 * position 1 the first and position 2 the third, so the winner sits in the middle. Rows for
 * positions past 2, or for places the list does not have, are hidden. getView also keeps
 * repeatCount and lastView between calls, so repeated requests for position 0 can skip rebinding.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.Gift;

import java.util.ArrayList;

public class GiftRankAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so when it is non-null, replaceRankings clears and refills the same list
     * object that was passed to the constructor.
     */
    private ArrayList<Gift.Ranking> rankings;
    private final DisplayImageOptions avatarOptions;

    public GiftRankAdapter(Context context, ArrayList<Gift.Ranking> rankings) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rankings = rankings;
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public Gift.Ranking getRanking(int position) {
        return rankings.get(position);
    }

    /**
     * Null or empty input leaves the adapter empty. The list is created on first use if the
     * constructor got null, and notifyDataSetChanged makes the list view call getView again.
     */
    public void replaceRankings(ArrayList<Gift.Ranking> gifts) {
        if (null == this.rankings) {
            this.rankings = new ArrayList<Gift.Ranking>();
        }

        this.rankings.clear();
        if (null != gifts && gifts.size() > 0) {
            this.rankings.addAll(gifts);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every ranking, but getView binds at most three, so rows from position 3 on are
        // laid out as GONE.
        return null != rankings ? rankings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Number of back-to-back getView calls for position 0 so far; a call for any other position
     * resets it. lastView is the view returned by the previous call.
     */
    private int repeatCount = 0;
    private View lastView;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        if(position == 0){
            repeatCount ++;
        }else{
            repeatCount = 0;
        }

        // From the second back-to-back request for position 0 onward, the view that the previous
        // request returned is returned as given, with no inflate or bind.
        if(repeatCount > 1 && convertView == lastView){
            return convertView;
        }
        GiftRankHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_gift_rank, parent, false);
            holder = new GiftRankHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftRankHolder) convertView.getTag();
        }

        // Stays null for positions above 2, or when get throws because the list is shorter than
        // the place asked for. For example, with two rankings, position 2 finds no third entry and
        // its row is hidden.
        Gift.Ranking ranking = null;
        // Example with rankings [A, B, C]: position 0 shows B with the second-place badge,
        // position 1 shows A with the first-place badge, and position 2 shows C. holder.rank and
        // the badge are set only after get succeeds.
        if(position == 1){ // 第一名
            try{
                ranking = rankings.get(0);
                holder.rank = 0;
                holder.rankValueView.setBackgroundResource(R.drawable.icon_gift_rank_first);
            }catch (Exception e){}
        }else if(position == 0){ // 第二名
            try{
                ranking = rankings.get(1);
                holder.rank = 1;
                holder.rankValueView.setBackgroundResource(R.drawable.icon_gift_rank_second);
            }catch (Exception e){}
        }else if(position == 2){ // 第三名
            try{
                ranking = rankings.get(2);
                holder.rank = 2;
                holder.rankValueView.setBackgroundResource(R.drawable.icon_gift_rank_third);
            }catch (Exception e){}
        }

        if (null == ranking) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            holder.userNameView.setText(ranking.getUserName());
            // 设置礼品金额
            holder.moneyView.setText(TextFormatter.formatPriceSmallDecimal(context, ranking.getGiftMoney(), 11));

            // Second and third place get 40dp top padding and a 59dp avatar, while first place
            // gets 22dp and 70dp, so the middle column stands higher with a larger picture. Both
            // branches set every value because a row can be reused at another position.
            if(position == 0 || position == 2){
                convertView.setPadding(convertView.getPaddingLeft(), CommonUtils.dpToPx(context, 40), convertView.getPaddingRight(), CommonUtils.dpToPx(context, 22));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)holder.avatarView.getLayoutParams();
                lp.height = CommonUtils.dpToPx(context, 59);
                lp.width = CommonUtils.dpToPx(context, 59);
            }else{
                convertView.setPadding(convertView.getPaddingLeft(), CommonUtils.dpToPx(context, 22), convertView.getPaddingRight(), CommonUtils.dpToPx(context, 22));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)holder.avatarView.getLayoutParams();
                lp.height = CommonUtils.dpToPx(context, 70);
                lp.width = CommonUtils.dpToPx(context, 70);
            }

            // 加载头像
            ImageLoaderHelper.getImageLoader(context).displayImage(ranking.getAvatar(), holder.avatarView, avatarOptions);
        }

        // Remembered for the repeat check at the top of the next call.
        lastView = convertView;
        return convertView;
    }

}
