/*
 * Toggles a tapped consume tag's selection in WaitAddFansEditActivity, so several tags can be on
 * at once, then updates the submit state.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.OnTagClickListener;

class WaitAddFansEditSecondTagListener implements OnTagClickListener {

    private final WaitAddFansEditActivity activity;

    WaitAddFansEditSecondTagListener(WaitAddFansEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Nothing changes while the adapter is null, but true is still returned, so the tap counts
        // as handled.
        if (null != activity.consumeAdapter) {
            activity.consumeAdapter.toggleSelected(position);
            activity.updateSubmitState();
        }

        return true;
    }
}
