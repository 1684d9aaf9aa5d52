package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the sub category list. Only the selection changes here; no search is started.
 */
class CategoryItemClickListener2 implements AdapterView.OnItemClickListener {
   final LiveGoodsSearchFragment activity;

   CategoryItemClickListener2(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Taps are ignored until the sub category adapter exists.
      if(this.activity.brandAdapter != null) {
         // Clicking the already selected category clears the selection
         if((this.activity.brandAdapter.getSelectedCatId() == null ? "" : this.activity.brandAdapter.getSelectedCatId()).equals(this.activity.brandAdapter.getCategory(position).getCatId())) {
            // -1 means no position is selected.
            this.activity.brandAdapter.setSelectedPosition(-1);
         } else {
            this.activity.brandAdapter.setSelectedPosition(position);
         }
      }

   }
}
