package com.zalravex.app.common.view.xrefreshview;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * The app's common setup of XRefreshView lists.
 */
public class XRefreshViewUtils {

    public static void initRefreshView(Context context, XRefreshView refreshView) {
        if (refreshView == null) {
            return;
        }
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
    }

    /**
     * The adapter redraws so its rows sit under the refresh header.
     */
    public static void initRefreshHeader(Context context, BaseRecyclerAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the refresh (or the load-more) and marks whether everything is loaded.
     */
    public static void stopRefresh(XRefreshView refreshView, boolean refresh, boolean loadComplete) {
        if (refreshView == null) {
            return;
        }
        if (refresh) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
        refreshView.setLoadComplete(loadComplete);
    }
}
