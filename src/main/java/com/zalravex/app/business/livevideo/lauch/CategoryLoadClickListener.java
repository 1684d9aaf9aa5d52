package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the top level category list. Picking a new category starts a category search and
 * leaves search mode.
 */
class CategoryLoadClickListener implements AdapterView.OnItemClickListener {
   final LiveGoodsSearchFragment activity;

   CategoryLoadClickListener(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.activity.categoryAdapter != null) {
         // Clicking the already selected category clears the selection and hides the sub categories
         if((this.activity.categoryAdapter.getSelectedCatId() == null ? "" : this.activity.categoryAdapter.getSelectedCatId()).equals(this.activity.categoryAdapter.getCategoryItem(position).getCatId())) {
            this.activity.categoryAdapter.setSelectedPosition(-1);
            // 8 is View.GONE.
            this.activity.subCategoryView.setVisibility(8);
         } else {
            this.activity.categoryAdapter.setSelectedPosition(position);
            this.activity.catId = this.activity.categoryAdapter.getCategoryItem(position).getCatId();
            // Search type "1" is set here for category searches; the load more listener resets it
            // to empty.
            this.activity.searchType = "1";
            // Without a controller, the selection and stored category still change but no request
            // is sent.
            if(this.activity.controller != null) {
               this.activity.controller.searchGoods(this.activity.catId, this.activity.searchType, this.activity.callback);
            }

            this.activity.isSearchMode = false;
         }
      }

   }
}
