/*
 * Handles taps in the brand list of the search result screen by toggling which brand is selected.
 */
package com.zalravex.app.business.mall.search;

import android.view.View;
import android.widget.AdapterView;

class SortClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SortClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.brandAdapter != null) {
            // brandId takes the id that was selected before this tap, with null turned into empty,
            // so it holds the previous choice rather than the tapped one.
            activity.brandId = activity.brandAdapter.getSelectedCatId() == null ? "" : activity.brandAdapter.getSelectedCatId();
            // Tapping the selected brand again clears the selection.
            if (activity.brandId.equals(activity.brandAdapter.getCategory(position).getCatId())) {
                activity.brandAdapter.setSelectedPosition(-1);
            } else {
                activity.brandAdapter.setSelectedPosition(position);
            }
        }
    }
}
