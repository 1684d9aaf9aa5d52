/*
 * Holds the views of one submission row so that getView can take them from the row's tag instead
 * of looking them up on each bind; it also keeps its owning adapter.
 */
package com.zalravex.app.business.task_manager.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;

class ViewHolder {
    public ImageView avatar;
    public TextView userName;
    public TextView opposeButton;
    public TextView confirmButton;
    public TextView statusText;
    public NoScrollGridView imageGrid;
    public LinearLayout buttonLayout;
    public View buttonLine;
    final TaskSubmitAdapter adapter;

    ViewHolder(TaskSubmitAdapter adapter) {
        this.adapter = adapter;
    }
}
