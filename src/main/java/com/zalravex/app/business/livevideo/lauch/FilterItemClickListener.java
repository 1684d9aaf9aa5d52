/*
 * Toggles the selected brand in the activity's brand adapter when an item is tapped, and sends no
 * request.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

/**
 * 品牌筛选条目的点击Listener
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMallSearchActivity activity;

    FilterItemClickListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.brandAdapter != null) {
            // If the tapped item's id equals the current selection (null counts as empty), the
            // selection is cleared with -1; otherwise the tapped item becomes selected.
            if ((activity.brandAdapter.getSelectedCatId() == null ? "" : activity.brandAdapter.getSelectedCatId()).equals(activity.brandAdapter.getCategory(position).getCatId())) {
                activity.brandAdapter.setSelectedPosition(-1);
            } else {
                activity.brandAdapter.setSelectedPosition(position);
            }
        }
    }
}
