/*
 * Holds one day row of the appointment list: the date header, the nested list of that day's
 * entries, and the data and position last bound to it. The constructor looks both views up by
 * tv_date and lv_details in the inflated item view.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.financial_detail.widget.ChildListView;
import com.zalravex.app.model.livevideo.live_home.AppointLiveData;

public class AppointDayViewHolder extends  RecyclerView.ViewHolder{


    public AppointLiveData data;
    final AppointDayAdapter adapter;
    public TextView date;
    public ChildListView list;
    public int position;

    public AppointDayViewHolder(final AppointDayAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(AppointDayViewHolder holder, View view){
        holder.date = (TextView) view.findViewById(R.id.tv_date);
        holder.list = (ChildListView) view.findViewById(R.id.lv_details);
    }
}
