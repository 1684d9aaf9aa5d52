/*
 * Refreshes the countdown text of one visible row of a seckill list on the UI thread. Rows outside
 * the visible range are left alone.
 */
package com.zalravex.app.business.mall.seckill;

import android.view.View;

import com.zalravex.app.business.mall.seckill.adapter.GroupBuyHolder;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

class UpdateItemRunnable implements Runnable {
    final SeckillListFragment fragment;
    final int position;
    /**
     * The string passed to `buildCountdownText`.
     */
    final String text;

    UpdateItemRunnable(SeckillListFragment fragment, int position, String text) {
        this.fragment = fragment;
        this.position = position;
        this.text = text;
    }

    @Override
    public void run() {
        int headerViewCount = fragment.listView.getHeaderViewsCount();
        int first = fragment.listView.getFirstVisiblePosition();
        int last = fragment.listView.getLastVisiblePosition();
        // A position of -1, or one scrolled off screen, is skipped.
        if (this.position == -1 || this.position < first || this.position > last) {
            return;
        }

        // 得到当前item
        int dif = this.position - first;
        View v = fragment.listView.getChildAt(headerViewCount + dif);
        GroupBuyResultItem item = fragment.listAdapter.getItemAt(this.position);
        if (v != null) {
            GroupBuyHolder holder = (GroupBuyHolder) v.getTag();
            // `ignoreUpdates` is checked again because it may have changed between posting and
            // running.
            if (holder != null && !fragment.ignoreUpdates) {
                // The first argument is true when the item's stock count is zero or below.
                holder.timeText.setText(fragment.listAdapter.padTime(
                        fragment.listAdapter.buildCountdownText(item.getAllGoodsNumber() <= 0, this.text).toString()));
            }
        }
    }
}
