/*
 * Handles taps in VideoListTestActivity's list. It copies the tapped LiveVideoItem's fields into a
 * new LivesItem and asks the activity to request that live stream.
 */
package com.zalravex.app.business.livevideo;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.livevideo.LiveVideoItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoListTestActivity activity;

    VideoItemClickListener(VideoListTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against the adapter's count, which is read from the same videos
        // list, so an out-of-range tap does nothing instead of throwing.
        if (this.activity.adapter != null
                && activity.adapter.getCount() > position
                && position >= 0) {
            LiveVideoItem item = activity.videos.get(position);
            // Only the share URL, cover, address, id, user id, user name and avatar are carried
            // over; no other LivesItem field is set here.
            LivesItem livesItem = new LivesItem();
            livesItem.setUrlShare(item.getShareUrl());
            livesItem.setCover(item.getCover());
            livesItem.setAddress(item.getAddress());
            livesItem.setId(item.getId());
            livesItem.setUserId(item.getUserId());
            livesItem.setUserName(item.getUserName());
            livesItem.setAvatar(item.getAvatar());
            this.activity.openLive(livesItem);
        }
    }
}
