/*
 * A category listener that ignores every selection. It leaves the activity's selectedItem and type
 * untouched and never reads the activity it holds.
 */
package com.zalravex.app.business.task_publish;

import com.zalravex.app.business.task_home.adapter.OnCategorySelectedListener;
import com.zalravex.app.model.task.category.TaskCategoryItem;

class SelectTaskTypeNoopListener implements OnCategorySelectedListener {
  final SelectTaskTypeActivity activity;

  SelectTaskTypeNoopListener(SelectTaskTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCategorySelected(TaskCategoryItem item, int position) {
  }
}
