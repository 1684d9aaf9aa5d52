/*
 * Records the category picked in the type list on SelectTaskTypeActivity.
 */
package com.zalravex.app.business.task_publish;

import com.zalravex.app.business.task_home.adapter.OnCategorySelectedListener;
import com.zalravex.app.model.task.category.TaskCategoryItem;

class SelectTaskTypeItemListener implements OnCategorySelectedListener {
  final SelectTaskTypeActivity activity;

  SelectTaskTypeItemListener(SelectTaskTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCategorySelected(TaskCategoryItem item, int position) {
    activity.selectedItem = item;
    // selectedItem is stored even when it is null, but type then keeps its previous id, so the two
    // can disagree.
    if (item != null) {
      activity.type = item.getCateId();
    }
  }
}
