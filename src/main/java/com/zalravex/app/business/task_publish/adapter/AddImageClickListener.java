package com.zalravex.app.business.task_publish.adapter;

import android.view.View;

/**
 * Tap on the add tile; forwards to onAddImageClick only when a listener is set.
 */
class AddImageClickListener implements View.OnClickListener {

    final ImageSelectAdapter adapter;

    AddImageClickListener(ImageSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddImageClick();
        }
    }
}
