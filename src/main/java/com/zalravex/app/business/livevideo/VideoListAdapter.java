/*
 * Shows the activity's videos list as one plain text row per item. It reads the list directly from
 * VideoListTestActivity, so clearing and refilling that list and then calling notifyDataSetChanged
 * updates the rows.
 */
package com.zalravex.app.business.livevideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.LiveVideoItem;

class VideoListAdapter extends BaseAdapter {

    final VideoListTestActivity activity;

    VideoListAdapter(VideoListTestActivity activity) {
        this.activity = activity;
    }

    public LiveVideoItem getItemAt(int position) {
        return this.activity.videos.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return activity.videos == null ? 0 : activity.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveVideoItem item = this.activity.videos.get(position);

        // A fresh 48dp-high, screen-wide TextView is built on each call; convertView is not
        // consulted.
        TextView mainView = new TextView(this.activity);
        mainView.setHeight(CommonUtils.dpToPx(48.0F));
        mainView.setWidth(CommonUtils.getScreenWidth(SocietyApplication.getAppContext()));
        // Row text is the user name, a colon and the title; for example, user name A with title B
        // shows "A: B".
        mainView.setText(item.getUserName() + ": " + item.getTitle());
        mainView.setTextSize(16);
        mainView.setTextColor(activity.getResources().getColor(R.color.text_color_1));
        return mainView;
    }
}
