/*
 * Opens the profile behind a tapped row by handing the row view to the activity, which reads its
 * holder tag; position and id are not used.
 */
package com.zalravex.app.business.livevideo.my_live;

import android.view.View;
import android.widget.AdapterView;

class MyFocusItemClickListener implements AdapterView.OnItemClickListener {
    final MyFocusActivity activity;

    MyFocusItemClickListener(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openFriendInfo(view);
    }
}
