/*
 * Makes the detail screen's retry button reload the data by calling loadData(true), which shows
 * the loading view again.
 */
package com.zalravex.app.business.redpacket;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * 功 能：红包详情刷新监听
 */
class RedPacketInfoRefreshListener implements OnRetryListener {
    final RedPacketInfoActivity activity;

    RedPacketInfoRefreshListener(RedPacketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadData(true);
    }
}
