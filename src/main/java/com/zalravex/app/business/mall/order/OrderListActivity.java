/*
 * Shows the user's mall orders as a paged list under four status tabs, and runs the cancel and
 * confirm-receipt requests started from list rows. loadOrders, cancelOrder and confirmShipping
 * share one OrderApi and one callback, and onSuccess routes replies by task id: 2201 feeds
 * handleOrderListResult, while 2202 and 2203 reload page 1 on success. Package helper listeners
 * set status, pageNum and refreshPage directly before calling loadOrders. onFailure and
 * onNetUnavailable step the page counters back and swap in an error or no-network view.
 */
package com.zalravex.app.business.mall.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.order.adapter.OrderListAdapter;
import com.zalravex.app.business.mall.order.api.OrderApi;
import com.zalravex.app.business.mall.order.widght.OrderEventBus;
import com.zalravex.app.business.mall.order_detail.view.CancelOrderDialog;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.mall.order.OrderData;
import com.zalravex.app.model.mall.order.OrderItemList;
import com.zalravex.app.model.mall.order.OrderResultData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also the click listener for the four tabs, the browse button and the pull-refresh view; onClick
 * branches on the view id.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private PullToRefreshView pullRefreshView;
    private TextView allTab;
    private TextView toPayTab;
    private TextView toReceiveTab;
    private TextView toDeliverTab;
    /**
     * 订单数据请求
     */
    private OrderApi orderRequest;
    /**
     * 订单数据
     */
    private OrderResultData orderResult;
    /**
     * 布局控制器
     */
    LayoutController layoutController;
    /**
     * Package-visible so FooterRefreshListener can read its page count.
     */
    OrderListAdapter orderAdapter;

    /**
     * Created on first use by showCancelDialog and reused for every later order.
     */
    private CancelOrderDialog cancelDialog;
    /**
     * The page that loadOrders sends, starting at 1. Tab switches, events, activity results and
     * successful cancel or confirm reset it to 1, and the footer pull sets it from the adapter.
     * Failures step it back by one but never below 1, so a failed page 3 leaves 2.
     */
    int pageNum = 1;
    /**
     * Set to 1 by tab switches and the header pull, and stepped back on failure like pageNum;
     * loadOrders itself sends only pageNum.
     */
    int refreshPage = 1;
    /**
     * 订单状态 0：全部 1：待付款 2：待发货 3：待收货
     */
    private String status = "0";


    /**
     * Puts the tab code under the "status" extra that onCreate reads; values other than "0" to "3"
     * match no case in highlightTab.
     */
    public static Intent createIntent(Context context, String status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("status", status);
        return intent;
    }

    /**
     * Builds the OrderApi on first use, tied to instanceTag, and keeps it for the other requests.
     * The loading dialog shown here is closed by the callbacks or by handleOrderListResult.
     */
    final void loadOrders() {
        if (orderRequest == null) {
            orderRequest = new OrderApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        orderRequest.getOrderList(UserSession.getInstance().getAccessToken(), status, pageNum, 20, httpCallback);
    }

    /**
     * 显示加载的数据
     *
     * @param result json数据
     */
    private void handleOrderListResult(OKResponseResult result, int page) {
        // A null result only closes loading. page is pageNum at reply time. Page 1 replaces the
        // rows and uses the layout controller's error and empty views, while any later page
        // appends rows and reports problems by toast, keeping the rows already shown.
        if (result == null) {
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        OrderData resultObj = (OrderData) result.resultObj;

        if (page == 1) {
            // With the first page failed there is nothing to show, so the error view takes over
            // and the method returns before the shared ending below.
            if (resultObj == null || !resultObj.isSuccess()) {
                if (layoutController != null) {
                    layoutController.showError();
                }
                return;
            }
            //当获取到的是默认数据的时候 或 没有数据的时候
            if (resultObj.getData() == null || resultObj.getData().getTotalPage() < 1) {
                if (layoutController != null) {
                    layoutController.showEmpty();
                }
                return;
            }
            OrderResultData data = resultObj.getData();
            if (data == null) {
                return;
            }
            // Stored before the row check, so even an empty first page replaces the previous reply
            // that showCancelDialog reads.
            orderResult = data;
            ArrayList<OrderItemList> listData = data.getListData();
            if (listData == null || listData.size() < 1) {
                if (layoutController != null) {
                    layoutController.showEmpty();
                }
                return;
            }
            // Load-more is switched on here when the first page returns at least 10 of the 20
            // requested rows, and switched off otherwise.
            if (listData.size() >= 10) {
                if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(true);
                }
            } else if (pullRefreshView != null) {
                pullRefreshView.setEnablePullLoadMoreDataStatus(false);
            }
            if (orderAdapter != null) {
                orderAdapter.setOrderItems(listData, status);
            }
        } else {
            // A failed later page keeps the shown rows. It steps pageNum back (page 3 becomes 2,
            // page 1 stays) and ends both pull animations.
            if (resultObj == null || !resultObj.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                if (pageNum > 1) {
                    pageNum--;
                }
                if (pullRefreshView != null) {
                    pullRefreshView.finishHeaderRefresh();
                    pullRefreshView.finishFooterRefresh();
                }
                return;
            }
            //当获取到的是默认数据的时候 或 没有数据的时候
            if (resultObj.getData() == null || resultObj.getData().getTotalPage() < 1) {
                // A reply with no pages switches load-more off and ends both pull animations.
                showShortToast(getString(R.string.load_no_more_data));
                if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (pullRefreshView != null) {
                    pullRefreshView.finishHeaderRefresh();
                    pullRefreshView.finishFooterRefresh();
                }
                return;
            }

            OrderResultData data = resultObj.getData();
            if (data == null) {
                return;
            }
            ArrayList<OrderItemList> listData = data.getListData();
            // orderResult is kept even when the page is empty, so showCancelDialog reads cancel reasons
            // from the latest reply.
            orderResult = data;
            if (listData == null || listData.size() < 1) {
                showShortToast(getString(R.string.load_no_more_data));
                if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (pullRefreshView != null) {
                    pullRefreshView.finishHeaderRefresh();
                    pullRefreshView.finishFooterRefresh();
                }
                if (layoutController != null) {
                    layoutController.showContent();
                }
                return;
            }

            // Appends after the existing rows; the row-count check that turns load-more on is made
            // only for page 1.
            if (orderAdapter != null) {
                orderAdapter.addOrderItems(listData, status);
            }
        }

        // Shared ending for a successful first or later page: stop both pull animations, show the
        // list and close loading.
        if (pullRefreshView != null) {
            pullRefreshView.finishHeaderRefresh();
            pullRefreshView.finishFooterRefresh();
        }

        if (layoutController != null) {
            layoutController.showContent();
        }
        LoadingDialogManager.getInstance().dismiss();
    }
    /**
     * Closes any open cancel dialog, then reuses the single instance. It is shown only when the
     * latest list reply holds cancel reasons; otherwise the call ends with nothing shown. A new
     * CancelReasonHandler per call ties the chosen reason to this orderId.
     */
    void showCancelDialog(String orderId) {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        if (cancelDialog == null) {
            cancelDialog = new CancelOrderDialog(this, 0);
        }
        if (orderResult != null && orderResult.getCancelResult().size() != 0) {
            cancelDialog.setCancelReasons(orderResult.getCancelResult());
            cancelDialog.setListener(new CancelReasonHandler(this,orderId));
            cancelDialog.show();
        }
    }
    /**
     * Called by CancelReasonHandler. Unlike the list and confirm requests, it identifies the user
     * by user id rather than access token. Its reply is task 2202.
     */
    void cancelOrder(String orderId, String reason) {
        if (orderRequest == null) {
            orderRequest = new OrderApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        orderRequest.cancelOrder(UserSession.getInstance().getUserId(), orderId, reason, httpCallback);
    }


    /**
     * Must run after setContentView, since it looks views up by id. A null or empty status becomes
     * "0" before highlightTab, because a switch on a null String throws NullPointerException.
     * Load-more starts off until handleOrderListResult turns it on.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.my_orders));
        }
        View v_header=findViewById(R.id.v_header);
        allTab = (TextView) findViewById(R.id.tv_all);
        toPayTab = (TextView) findViewById(R.id.tv_to_pay);
        toReceiveTab = (TextView) findViewById(R.id.tv_to_receive);
        toDeliverTab = (TextView) findViewById(R.id.tv_to_deliver);
        findViewById(R.id.tv_look).setOnClickListener(this);
        allTab.setOnClickListener(this);
        toPayTab.setOnClickListener(this);
        toReceiveTab.setOnClickListener(this);
        toDeliverTab.setOnClickListener(this);
        if (TextUtils.isEmpty(status)){
            status = "0";
        }
        highlightTab(status);
        /**start 初始化 订单列表用控件*/
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pv_orders);
        pullRefreshView.setOnClickListener(this);
        pullRefreshView.setEnablePullTorefresh(true);
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        pullRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        //订单列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_order);
        recyclerView.setFocusable(false);
        // Row actions go to an OrderItemListener bound to this activity.
        orderAdapter = new OrderListAdapter(this,this, new OrderItemListener(this), null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(orderAdapter);
        /**end 初始化 订单列表用控件*/
        v_header.setVisibility(View.VISIBLE);
    }
    /**
     * Called from ConfirmReceiptListener with the access token; the reply is task 2203.
     */
    void confirmShipping(String orderId) {
        if (orderRequest == null) {
            orderRequest = new OrderApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        orderRequest.confirmShipping(UserSession.getInstance().getAccessToken(), orderId, httpCallback);
    }

    /**
     * 切换 全部 - 待付款 - 待发货 - 待收货 的选中状态
     *
     * @param status 订单状态 0：全部 1：待付款 2：待发货 3：待收货
     */
    private void highlightTab(String status) {
        // Each case puts the indicator drawable under the chosen tab and clears the other three.
        // It colours the chosen tab's text 0xFFFF5666 and the rest 0xFF666666. A status outside
        // "0" to "3" changes nothing.
        Drawable d = getResources().getDrawable(R.drawable.icon_bg);
        // 这一步必须要做, 否则不会显示
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        switch (status) {
            case "0":
                allTab.setCompoundDrawables(null, null, null, d);
                toDeliverTab.setCompoundDrawables(null, null, null, null);
                toReceiveTab.setCompoundDrawables(null, null, null, null);
                toPayTab.setCompoundDrawables(null, null, null, null);
                allTab.setTextColor(0xFFFF5666);
                toDeliverTab.setTextColor(0xFF666666);
                toReceiveTab.setTextColor(0xFF666666);
                toPayTab.setTextColor(0xFF666666);
                break;
            case "1":
                toPayTab.setCompoundDrawables(null, null, null, d);
                allTab.setCompoundDrawables(null, null, null, null);
                toDeliverTab.setCompoundDrawables(null, null, null, null);
                toReceiveTab.setCompoundDrawables(null, null, null, null);
                allTab.setTextColor(0xFF666666);
                toDeliverTab.setTextColor(0xFF666666);
                toReceiveTab.setTextColor(0xFF666666);
                toPayTab.setTextColor(0xFFFF5666);
                break;
            case "2":
                toDeliverTab.setCompoundDrawables(null, null, null, d);
                toPayTab.setCompoundDrawables(null, null, null, null);
                toReceiveTab.setCompoundDrawables(null, null, null, null);
                allTab.setCompoundDrawables(null, null, null, null);
                allTab.setTextColor(0xFF666666);
                toDeliverTab.setTextColor(0xFFFF5666);
                toReceiveTab.setTextColor(0xFF666666);
                toPayTab.setTextColor(0xFF666666);
                break;
            case "3":
                toReceiveTab.setCompoundDrawables(null, null, null, d);
                allTab.setCompoundDrawables(null, null, null, null);
                toDeliverTab.setCompoundDrawables(null, null, null, null);
                toPayTab.setCompoundDrawables(null, null, null, null);
                allTab.setTextColor(0xFF666666);
                toDeliverTab.setTextColor(0xFF666666);
                toReceiveTab.setTextColor(0xFFFF5666);
                toPayTab.setTextColor(0xFF666666);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK reloads from page 1; any other result leaves the list
        // as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            pageNum = 1;
            loadOrders();
        } else if (resultCode == RESULT_OK && requestCode == 123) {
            pageNum = 1;
            loadOrders();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_pay://待付款
                status = "1";
                pageNum = 1;
                refreshPage = 1;
                highlightTab(status);
                loadOrders();
                break;
            case R.id.tv_all://全部
                status = "0";
                pageNum = 1;
                refreshPage = 1;
                highlightTab(status);
                loadOrders();
                break;
            case R.id.tv_to_deliver://待发货
                status = "2";
                pageNum = 1;
                refreshPage = 1;
                highlightTab(status);
                loadOrders();
                break;
            case R.id.tv_to_receive://待收货
                status = "3";
                pageNum = 1;
                refreshPage = 1;
                highlightTab(status);
                loadOrders();
                break;
            case R.id.tv_look:
                //逛一逛
                Intent intent = new Intent(this, MainActivity.class);
                // Only opens MainActivity with a "position" extra of 1; the list is not reloaded.
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy. The layout controller gets the pull-refresh
        // view as its content, and its retry reloads through EmptyRetryListener.
        EventBus.getDefault().register(this);
        layoutController = new LayoutControllerBuilder(this).build(R.layout.layout_order_list_empty);
        layoutController.setOnRetryListener(new EmptyRetryListener(this));
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_order_list, null);
        layoutController.createContentView(ll.findViewById(R.id.pv_orders));
        setContentView(ll);
        // Saved state or the launch intent supplies status; it must be read before
        // initViews calls highlightTab.
        status = CommonUtils.getString(savedInstanceState, getIntent(), "status");
        initViews();
        // Content shows before the first request; handleOrderListResult swaps in the error or
        // empty view if page 1 has nothing.
        layoutController.showContent();
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes loading, cancels requests still held by orderRequest and stops EventBus delivery.
        LoadingDialogManager.getInstance().dismiss();
        if (orderRequest != null) {
            orderRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息通知器(EventBus框架处理器)
     * 处理发送的信息
     */
    @Subscribe //订阅事件的属性方法
    public void onEventMainThread(EventBus event) {
        //判断发送消息的类型
        if (event instanceof OrderEventBus) {
            // Any OrderEventBus event returns to the all tab at page 1 and reloads; refreshPage is
            // left as it is.
            status = "0";
            highlightTab(status);
            pageNum = 1;
            loadOrders();

        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // There is no task id check, so failed list, cancel and confirm requests all show the
        // error view. Both counters step back unless already 1: a failed footer load of page 3
        // leaves pageNum at 2.
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (pageNum > 1) {
            pageNum--;
        }
        if (refreshPage > 1) {
            refreshPage--;
        }
        if (layoutController != null) {
            layoutController.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Several early returns in handleOrderListResult do not close loading themselves.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean dialogOrToast, OKHttpTask task) {
        // Same rollback as onFailure, but shows the no-network view with its tip text.
        super.onNetUnavailable(dialogOrToast, task);
        LoadingDialogManager.getInstance().dismiss();
        if (pageNum > 1) {
            pageNum--;
        }
        if (refreshPage > 1) {
            refreshPage--;
        }
        if (layoutController != null) {
            layoutController.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves status for onCreate to restore; an empty status is both saved and kept as "0".
        if (!"".equals(status)) {
            outState.putSerializable("status", status);
        } else {
            status = "0";
            outState.putSerializable("status", status);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // 2201 passes the reply and the current pageNum to handleOrderListResult. 2202 and 2203
        // close loading; on success they toast and reload from page 1, otherwise they toast the
        // request error, adding the server message when there is one.
        switch (task.getId()) {
            case 2201: // 订单列表
                handleOrderListResult(result, pageNum);
                break;
            case 2202: // 取消订单
                LoadingDialogManager.getInstance().dismiss();
                BaseResult rObj = (BaseResult) result.resultObj;
                if (rObj != null && rObj.isSuccess()) {
                    showShortToast(getString(R.string.order_cancel_order_success));
                    pageNum = 1;
                    loadOrders();
                } else {
                    if (rObj != null && rObj.getMsg() != null) {
                        showShortToast(getString(R.string.request_err) + "   " + rObj.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                }
                break;
            case 2203: // 确认收货
                LoadingDialogManager.getInstance().dismiss();
                BaseResult receiptResult = (BaseResult) result.resultObj;
                if (receiptResult != null && receiptResult.isSuccess()) {
                    showShortToast(getString(R.string.order_confirm_success));
                    pageNum = 1;
                    loadOrders();
                } else {
                    if (receiptResult != null && receiptResult.getMsg() != null) {
                        showShortToast(getString(R.string.request_err) + "   " + receiptResult.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                }
                break;

        }

    }



}
