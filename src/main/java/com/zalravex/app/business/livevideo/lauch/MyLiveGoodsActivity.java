/*
 * Shows the current user's recommended live-video goods in a pull-to-refresh list, where a row can
 * be removed by swiping left and tapping delete. onCreate builds the layout controller, sets up
 * the views, then calls loadGoods. Both the list request and the cancel request go through one
 * shared LiveCommonRequest with httpCallback, and onSuccess routes the results by task id. A list
 * result fills the adapter or shows the empty or error state. A successful cancel shows a toast
 * and reloads the list.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.play.adapter.PushVideoGoodsAdapter;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.ToastUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.AnchorRecommendData;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

import java.util.ArrayList;

/**
 * 我的商品.
 */
public class MyLiveGoodsActivity extends BaseActivity {
    /**
     * Switches the screen among the content, empty, error and no-network states; its reload action
     * calls loadGoods.
     */
    private LayoutController layoutController;

    private PullToRefreshView refreshView;
    private SwipeMenuListView goodsListView;
    private PushVideoGoodsAdapter goodsAdapter;
    /**
     * Created on first use by loadGoods or removeGoodsAt, tagged with instanceTag, and reused for
     * all later requests.
     */
    private LiveCommonRequest goodsRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before setContentView because createContentView wraps the
        // activity layout. setupViews must come after setContentView so findViewById can find the
        // list and refresh views.
        layoutController = new LayoutControllerBuilder(this).build();
        layoutController.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadGoods();
            }
        });
        setContentView(layoutController.createContentView(R.layout.activity_mylive_goods));
        setupViews();
        loadGoods();
    }

    /**
     * 请求网络数据
     */
    final void loadGoods() {
        if (goodsRequester == null) {
            goodsRequester = new LiveCommonRequest(this, instanceTag);
        }
        // The current user id is passed as both of the first two arguments.
        goodsRequester.getRecommendGoods(UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * 删除指定商品
     *
     * @param index position
     */
    void removeGoodsAt(int index) {
        // A missing adapter, an index outside 0..count-1 or a null item is ignored and sends no
        // request. Otherwise the loading dialog is shown and a cancel request is sent for the
        // item's goods id.
        if (goodsAdapter != null && goodsAdapter.getCount() > index && index >= 0) {
            RecommendGoodsItem item = goodsAdapter.getGoodsItem(index);
            if (item != null) {
                if (goodsRequester == null) {
                    goodsRequester = new LiveCommonRequest(this, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(this);
                goodsRequester.cancelRecommendGoods(UserSession.getInstance().getUserId(), item.getGoodsId(), httpCallback);
            }
        }
    }

    /**
     * A failure of either request hides the loading dialog and switches the whole screen to the
     * error state.
     */
    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult responseResult) {
        super.onFailure(okHttpTask, responseResult);
        LoadingDialogManager.getInstance().dismiss();
        if (layoutController != null) {
            layoutController.showError();
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult responseResult) {
        // Task id 1110 is handled as the goods list. Task id 1115 is handled as the cancel result,
        // and its local object is cast to String as the goods id. Any other id, or a null task, is
        // ignored.
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(okHttpTask, responseResult);
        if (okHttpTask != null) {
            switch (okHttpTask.getId()) {
                case 1110:
                    handleGoodsListResult(responseResult);
                    break;
                case 1115:
                    handleCancelResult(responseResult, (String) okHttpTask.getLocalObj());
                    break;
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask okHttpTask) {
        // With no network, the loading dialog is hidden and the no-network state is shown with the
        // no_net_tip text.
        super.onNetUnavailable(showNoNetTip, okHttpTask);
        LoadingDialogManager.getInstance().dismiss();
        if (layoutController != null) {
            layoutController.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult responseResult) {
        super.onFinish(okHttpTask, responseResult);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 主播推荐商品列表返回
     *
     * @param result 返回结果
     */
    private void handleGoodsListResult(OKResponseResult result) {
        // A null result changes nothing. A failed result object shows the error state, a null data
        // object shows the empty state, and only a list with at least one item shows content.
        if (result != null) {
            AnchorRecommendGoodsResult resultObj = (AnchorRecommendGoodsResult) result.resultObj;
            if (resultObj != null && resultObj.isSuccess()) {
                AnchorRecommendData data = resultObj.getData();
                if (data != null) {
                    ArrayList<RecommendGoodsItem> goodsList = data.getGoodsList();
                    if (goodsList != null && goodsList.size() >= 1) {
                        if (refreshView != null) {
                            // Load more stays off, as it was set in setupViews, so
                            // only a pull-down reloads.
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        if (goodsAdapter != null) {
                            goodsAdapter.setData(goodsList);
                        }
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (layoutController != null) {
                            layoutController.showContent();
                        }
                    } else {
                        if (layoutController != null) {
                            layoutController.showEmpty();
                        }
                        // In every branch that does not show content, stopRefresh ends the
                        // refresh indicators so a pull-down does not keep spinning.
                        stopRefresh();
                    }
                } else {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                    }
                    stopRefresh();
                }
            } else {
                if (layoutController != null) {
                    layoutController.showError();
                }
                stopRefresh();
            }
        }
    }

    /**
     * The success toast and reload need both isSuccess and isActionSuccess. A null result, an
     * empty goods id or a null result object shows the generic request error. Any other outcome
     * shows the server's message.
     */
    private void handleCancelResult(OKResponseResult result, String goodsId) {
        if (result != null && !TextUtils.isEmpty(goodsId)) {
            CommonDataResult resultObj = (CommonDataResult) result.resultObj;
            if (resultObj == null) {
                showShortToast(getString(R.string.request_err));
            } else if (resultObj.isSuccess() && resultObj.isActionSuccess()) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), getString(R.string.live_video_cancel_add_goods_success_tip));
                loadGoods();
            } else {
                showShortToast(resultObj.getMsg());
            }
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }

    /**
     * 初始化标题栏和商品列表
     */
    private void setupViews() {
        // With an action bar helper, the title is set and an icon is added at the right that
        // closes this screen when clicked. Without one, the title bar is left as it is.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle("我的商品");
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.icon_add_goods_more);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getActionBarHelper().setRightView(view);
        }

        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        // Pull-down reloads through loadGoods. Pull-up loading is disabled and its listener has an
        // empty body.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                loadGoods();
            }
        });

        refreshView.setOnFooterRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {

            }
        });

        goodsListView = (SwipeMenuListView) findViewById(R.id.lv_content);
        // The adapter starts with null data and is given this activity. Its rows are filled when
        // handleGoodsListResult calls setData.
        goodsAdapter = new PushVideoGoodsAdapter(getApplicationContext(), null, MyLiveGoodsActivity.this);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setItemsCanFocus(true);  //添加该属性可以使button响应点击事件
        // Rows swipe left to show the single delete item built by SwipeDeleteMenuCreator. Tapping
        // that item reaches removeGoodsAt through GoodsMenuItemClickListener.
        SwipeMenuCreator menuCreator = new SwipeDeleteMenuCreator(this);
        goodsListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        goodsListView.setMenuCreator(menuCreator);
        goodsListView.setOnMenuItemClickListener(new GoodsMenuItemClickListener(this));
    }

    /**
     * Sets the refresh container visible and ends both the header and the footer refresh
     * indicators; it does nothing if refreshView is null.
     */
    private void stopRefresh() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }
}
