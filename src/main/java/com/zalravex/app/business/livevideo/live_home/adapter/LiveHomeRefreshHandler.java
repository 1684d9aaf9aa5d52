/*
 * Receives the row index that LiveHomeAdapter.updateItem puts in arg1 and redraws that row's
 * follow button on this handler's thread.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.os.Handler;
import android.os.Message;

class LiveHomeRefreshHandler extends Handler {
    final LiveHomeAdapter adapter;

    LiveHomeRefreshHandler(LiveHomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.refreshAttentionButton(msg.arg1);
    }
}
