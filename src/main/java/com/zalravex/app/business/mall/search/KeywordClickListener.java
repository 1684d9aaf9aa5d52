/*
 * Handles a tap on a hot keyword: it marks that cell as chosen, then opens search results for the
 * keyword unless the keyword is empty.
 */
package com.zalravex.app.business.mall.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class KeywordClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    KeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The chosen state is set even when the keyword turns out to be empty.
        activity.hotAdapter.setSelectedPosition(position);
        String keyword = (String) activity.hotAdapter.getItem(position);
        if (!TextUtils.isEmpty(keyword)) {
            activity.openSearchResult(keyword);
        }
    }
}
