/*
 * Grid click handler for a ModuleFragment that turns a cell position into an index across all
 * pages and passes it, with the gift, to the fragment's listener.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.livevideo.AnchorGift;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ModuleFragment fragment;

    FragmentItemClickListener(ModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.gifts != null && position <= (fragment.gifts.size() - 1) && position >= 0 && fragment.listener != null) {
            // Example: pageNo 2, pageSize 9 and position 4 give index 13.
            fragment.listener.onGiftClick(view, (fragment.pageNo - 1) * fragment.pageSize + position, fragment.gifts.get(position));
        }
    }
}
