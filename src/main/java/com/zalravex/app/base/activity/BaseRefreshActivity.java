/*
 * Activity base for screens with an XRefreshView. Its final onCreate runs preCreate, the parent
 * onCreate, initData and initView, then wires up the refreshView that the subclass assigned.
 * Pull-to-refresh reaches onRefresh only when the network is available, and load-more reaches
 * onLoadMore. RecyclerView scrolls go through ScrollPauseListener to the image loader and then to
 * the onRecyclerScrollState and onRecyclerScrolled hooks. The finish, reset and enable helpers
 * stop the view through XRefreshViewUtils with different flag pairs.
 */
package com.zalravex.app.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.image.ScrollPauseListener;
import com.zalravex.app.common.view.xrefreshview.XRefreshViewUtils;

public abstract class BaseRefreshActivity extends BaseActivity {
    protected XRefreshView refreshView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        initRefresh();
    }

    protected void preCreate(Bundle savedInstanceState) {
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected void initRefresh() {
        // Screens that never assign refreshView get no listeners and no header setup.
        if (refreshView == null) {
            return;
        }

        setupRefreshView(this, refreshView);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean pullToRefresh) {
                // When offline, a toast is shown, the refresh is stopped through finishRefresh and
                // the subclass's onRefresh is skipped.
                if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
                    showShortToast(getString(R.string.network_err_toast_home));
                    finishRefresh();
                    return;
                }
                BaseRefreshActivity.this.onRefresh(pullToRefresh);
            }

            @Override
            public void onLoadMore(boolean silence) {
                // Load-more is passed on only while refreshView.hasLoadCompleted() is false. Otherwise the view
                // is stopped.
                if (refreshView != null && !refreshView.hasLoadCompleted()) {
                    BaseRefreshActivity.this.onLoadMore(silence);
                } else {
                    XRefreshViewUtils.stopRefresh(refreshView, true, true);
                }
            }
        });
        // ScrollPauseListener is given the image loader and this listener; the loader is also
        // resumed explicitly on SCROLL_STATE_IDLE, and every state change is then passed to
        // onRecyclerScrollState.
        refreshView.setOnRecyclerViewScrollListener(new ScrollPauseListener(
                        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()), true, true,
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).resume();
                                        break;
                                    case RecyclerView.SCROLL_STATE_DRAGGING:
                                        break;
                                    case RecyclerView.SCROLL_STATE_SETTLING:
                                        break;
                                }

                                onRecyclerScrollState(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                onRecyclerScrolled(recyclerView, dx, dy);
                            }
                        })
        );
        // afterRefreshInit runs after the listeners are set and before the header from
        // createRefreshHeader is set up.
        afterRefreshInit();
        setupRefreshHeader(this, createRefreshHeader());
    }

    protected void afterRefreshInit() {

    }

    protected abstract com.andview.refreshview.recyclerview.BaseRecyclerAdapter createRefreshHeader();

    protected void setupRefreshView(Context context, XRefreshView refreshView) {
        if (refreshView == null || context == null) {
            return;
        }
        XRefreshViewUtils.initRefreshView(context, refreshView);
    }

    protected void setupRefreshHeader(Context context, com.andview.refreshview.recyclerview.BaseRecyclerAdapter header) {
        XRefreshViewUtils.initRefreshHeader(context, header);
    }

    /**
     * Passes enabled as the last argument where finishRefresh passes false; both pass true as the
     * second argument.
     */
    protected void setRefreshEnabled(boolean enabled) {
        XRefreshViewUtils.stopRefresh(refreshView, true, enabled);
    }

    protected void finishRefresh() {
        XRefreshViewUtils.stopRefresh(refreshView, true, false);
    }

    /**
     * finishLoadMore and resetRefresh make the identical call, which differs from finishRefresh
     * only in the second argument.
     */
    protected void finishLoadMore() {
        XRefreshViewUtils.stopRefresh(refreshView, false, false);
    }

    protected void resetRefresh() {
        XRefreshViewUtils.stopRefresh(refreshView, false, false);
    }

    /**
     * Empty hooks, so subclasses can react to scrolling without replacing the scroll listener.
     */
    protected void onRecyclerScrollState(RecyclerView recyclerView, int scrollMode) {

    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected abstract void onRefresh(boolean pullToRefresh);

    protected abstract void onLoadMore(boolean silence);
}
