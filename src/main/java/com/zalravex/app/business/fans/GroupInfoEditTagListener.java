/*
 * Makes a tapped tag the single selected category in the activity's adapter, then updates whether
 * submit is enabled.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.OnTagClickListener;

class GroupInfoEditTagListener implements OnTagClickListener {

    private final GroupInfoEditActivity activity;

    GroupInfoEditTagListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Nothing changes while the adapter is null, but the tap is still reported as handled by
        // returning true.
        if (null != activity.categoryAdapter) {
            activity.categoryAdapter.setSelectedIndex(position);
            activity.updateSubmitEnabled();
        }

        return true;
    }
}
