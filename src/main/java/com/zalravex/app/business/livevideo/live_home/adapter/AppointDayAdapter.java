/*
 * Feeds a RecyclerView with one row per day of appointments, each row holding a date header and a
 * nested list of that day's entries. On bind, the header is hidden when the previous row has the
 * same date, and the nested list gets a fresh LiveAppointAdapter that shares the appointment
 * callback. setData replaces the held list's contents, addData appends to it, and both refresh
 * every row.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.live_home.AppointLiveData;

import java.util.ArrayList;

public class AppointDayAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<AppointLiveData> data;
    private AppointLiveListener callback;
    /**
     * Holds only the nested adapter made by the latest bind; each bind overwrites it, so it does
     * not belong to any particular row.
     */
    private LiveAppointAdapter adapter;

    public AppointDayAdapter(Context context, ArrayList<AppointLiveData> data, AppointLiveListener callback){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.callback = callback;
    }

    /**
     * The holder is also stored as the view's tag, so code that has only the row view can reach
     * its holder.
     */
    public AppointDayViewHolder createDayViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_live_appoint_list, parent, false);
        AppointDayViewHolder appointDayViewHolder = new AppointDayViewHolder(this, view);
        view.setTag(appointDayViewHolder);
        return appointDayViewHolder;
    }

    public void bindDayViewHolder(AppointDayViewHolder holder, int position){
        AppointLiveData item = data.get(position);
        holder.position = position;
        holder.position = position;
        holder.data = item;
        // A null entry leaves the recycled row's date text and nested list as they were from its
        // previous bind.
        if(item != null) {
            holder.date.setText(item.getDate());
            // The date header is shown only for the first entry of each day
            if(position == 0){
                holder.date.setVisibility(View.VISIBLE);
            }else{
                // Example: dates A, A, B show the header at row 0, hide it at row 1 (same date as
                // row 0), and show it at row 2. A null previous entry or an empty previous date
                // leaves the header shown.
                AppointLiveData mData = data.get(position-1);
                if(mData != null && !TextUtils.isEmpty(mData.getDate()) && mData.getDate().equals(item.getDate())) {
                    holder.date.setText("");
                    holder.date.setVisibility(View.GONE);
                }else {
                    holder.date.setVisibility(View.VISIBLE);
                }
            }
            // A new nested adapter is made on every bind. With a null or empty list, the nested
            // list's adapter is removed.
            if(item.getList() != null && item.getList().size() >= 1){
                adapter = new LiveAppointAdapter(this.context, item.getList(), callback);
                holder.list.setAdapter(adapter);
            }else{
                holder.list.setAdapter(null);
            }
        }
    }

    /**
     * Null or empty input leaves the adapter with no rows but still refreshes the list.
     */
    public void setData(ArrayList<AppointLiveData> data){
        if(this.data == null){
            this.data = new ArrayList<AppointLiveData>();
        }
        this.data.clear();
        if(data != null && data.size() > 0){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing; null or empty input adds nothing but still triggers a full
     * refresh.
     */
    public void addData(ArrayList<AppointLiveData> data){
        if(this.data == null){
            this.data = new ArrayList<AppointLiveData>();
        }
        if(data != null && data.size() > 0){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces AppointDayViewHolder,
        // whatever the view type.
        bindDayViewHolder((AppointDayViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }
}
