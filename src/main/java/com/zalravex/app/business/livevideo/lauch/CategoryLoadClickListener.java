package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the top level category list. Picking a new category starts a category search and
 * leaves search mode.
 */
class CategoryLoadClickListener implements AdapterView.OnItemClickListener {
   final LiveGoodsSearchFragment fragment;

   CategoryLoadClickListener(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.fragment.categoryAdapter != null) {
         // Clicking the already selected category clears the selection and hides the sub categories
         if((this.fragment.categoryAdapter.getSelectedCatId() == null ? "" : this.fragment.categoryAdapter.getSelectedCatId()).equals(this.fragment.categoryAdapter.getCategory(position).getCatId())) {
            this.fragment.categoryAdapter.setSelectedPosition(-1);
            this.fragment.brandPanel.setVisibility(View.GONE);
         } else {
            this.fragment.categoryAdapter.setSelectedPosition(position);
            this.fragment.parentCategoryId = this.fragment.categoryAdapter.getCategory(position).getCatId();
            // Search type "1" is set here for category searches; the load more listener resets it
            // to empty.
            this.fragment.selectedCategoryId = "1";
            // Without a category request, the selection and stored category still change but no request
            // is sent.
            if(this.fragment.filterCategoryRequest != null) {
               this.fragment.filterCategoryRequest.loadCategories(this.fragment.parentCategoryId, this.fragment.selectedCategoryId, this.fragment.callback);
            }

            this.fragment.resetFilter = false;
         }
      }

   }
}
