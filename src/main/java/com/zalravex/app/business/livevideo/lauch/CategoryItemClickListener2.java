/*
 * Item click handler for the brand adapter's list that selects one category at a time or clears
 * the selection, matching items by category id.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener2 implements AdapterView.OnItemClickListener {
   final LiveGoodsSearchFragment fragment;

   CategoryItemClickListener2(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // With no brand adapter the click is ignored.
      if(this.fragment.brandAdapter != null) {
         // Clicking the already selected category clears the selection
         if((this.fragment.brandAdapter.getSelectedCatId() == null ? "" : this.fragment.brandAdapter.getSelectedCatId()).equals(this.fragment.brandAdapter.getCategory(position).getCatId())) {
            // A null selected id is compared as an empty string, so with nothing selected the
            // first click on an item with a non-empty id selects it; position -1 clears the
            // selection.
            this.fragment.brandAdapter.setSelectedPosition(-1);
         } else {
            this.fragment.brandAdapter.setSelectedPosition(position);
         }
      }

   }
}
