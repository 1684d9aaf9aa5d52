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
         if((this.activity.categoryAdapter.getSelectedCatId() == null ? "" : this.activity.categoryAdapter.getSelectedCatId()).equals(this.activity.categoryAdapter.getCategory(position).getCatId())) {
            this.activity.categoryAdapter.setSelectedPosition(-1);
            this.activity.brandPanel.setVisibility(View.GONE);
         } else {
            this.activity.categoryAdapter.setSelectedPosition(position);
            this.activity.parentCategoryId = this.activity.categoryAdapter.getCategory(position).getCatId();
            // Search type "1" is set here for category searches; the load more listener resets it
            // to empty.
            this.activity.selectedCategoryId = "1";
            // Without a category request, the selection and stored category still change but no request
            // is sent.
            if(this.activity.filterCategoryRequest != null) {
               this.activity.filterCategoryRequest.loadCategories(this.activity.parentCategoryId, this.activity.selectedCategoryId, this.activity.callback);
            }

            this.activity.resetFilter = false;
         }
      }

   }
}
