/*
 * Shows the order confirmation screen for a list of goods, then submits the order and hands off to
 * payment. onCreate reads the goods from the intent or saved state and calls loadOrderConfirm. The
 * response with task id 2401 goes to handleConfirmResult, which fills the supplier and
 * invalid-goods adapters, the address header and the total, and records each supplier's goods in
 * goodsParams. Tapping commit pulls remarks and express choices from the adapter, merges them with
 * goodsParams into commitParams and posts the order. The 2301 response opens PayActivity, and
 * returning from it finishes this screen; address changes come back through onActivityResult and
 * trigger a fresh confirm request.
 */
package com.zalravex.app.business.mall.order_confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.order_confirm.adapter.InvalidGoodsAdapter;
import com.zalravex.app.business.mall.order_confirm.adapter.ShopOrderAdapter;
import com.zalravex.app.business.mall.order_confirm.api.OrderCommitRequest;
import com.zalravex.app.business.mall.order_confirm.api.OrderConfirmRequest;
import com.zalravex.app.business.mall.shipping_address.ShipAddressListActivity;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.eventbus.pay.PaySuccessEvent;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmData;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmItem;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmListItem;
import com.zalravex.app.model.mall.order_confirm.adress.OrderAddressItem;
import com.zalravex.app.model.mall.order_confirm.commit.OrderCommitData;
import com.zalravex.app.model.mall.order_confirm.request.CommitParam;
import com.zalravex.app.model.mall.order_confirm.request.GoodsItem;
import com.zalravex.app.model.mall.order_confirm.request.GoodsParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：订单提交界面
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the payment
     * flow and the two address flows apart.
     */
    private static final int PAY_RESULT = 123;

    /**
     * 收货地址管理
     */
    private static final int ADDRESS_MANAGER = 456;

    /**
     * 收货地址变更
     */
    private static final int ADDRESS_CHANGE = 789;

    /**
     * 订单操作接口
     */
    private OrderConfirmRequest commitApi;

    private OrderCommitRequest submitApi;

    /**
     * Empty means no delivery address is known yet; commitOrder refuses to submit while it is "",
     * and it is set from the confirm response or from an address picker result.
     */
    private String addressId = "";

    /**
     * 订单留言
     */
    private Map<String, String> remarks = new HashMap<>();

    /**
     * 订单快递选择
     */
    private Map<String, String> expressTypes = new HashMap<>();

    /**
     * 提交接口需传递的参数
     */
    private Map<String, GoodsParam> goodsParams = new HashMap<>();

    /**
     *立即购买订单提交类
     */
    private ArrayList<GoodsItem> goodsItems = new ArrayList<>();

    /**
     * Per-supplier payload for the commit request, keyed by the same supplier id as goodsParams;
     * buildCommitParams fills it right before commitOrder.
     */
    private HashMap<String, CommitParam> commitParams = new HashMap<>();

    /**
     * 页面所需控件
     */
    private LinearLayout addressLayout;
    private TextView phoneView;
    private TextView addressView;
    private TextView defaultTagView;
    private TextView nameView;
    private View addressHeaderView;
    private LinearLayout emptyAddressLayout;
    private TextView commitButton;
    private TextView priceView;

    /**
     * 订单列表
     */
    private NoScrollListView orderListView;

    /**
     * 订单Adapter
     */
    private ShopOrderAdapter orderAdapter;

    /**
     * 问题商品Adapter
     */
    private InvalidGoodsAdapter errorAdapter;

    /**
     * @param items   需要传递的参数
     */
    public static Intent createIntent(Context context, ArrayList<GoodsItem> items) {
        // The goods list travels as a serializable extra under "items", the key onCreate reads
        // back.
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("items", items);
        return intent;
    }

    /**
     * 请求订单确认信息
     */
    private void loadOrderConfirm() {

        // Reuses one request object for every reload triggered by address changes.
        if (commitApi == null) {
            commitApi = new OrderConfirmRequest(this, instanceTag);
        }

        // The loading dialog shown here is dismissed in onFinish once the response arrives.
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends the goods the screen was opened with and the current addressId, which is "" on the
        // first load.
        commitApi.requestOrderConfirm(UserSession.getInstance().getUserId(), goodsItems, addressId, httpCallback);

    }


    /**
     * 处理订单提交结果
     */
    private void handleCommitResult(OKResponseResult result) {
        // A null result is ignored silently, unlike in handleConfirmResult, which shows an error.
        if (result != null) {
            OrderCommitData orderCommitData = (OrderCommitData) result.resultObj;
            if (orderCommitData != null && orderCommitData.isSuccess()) {
                String orderId = orderCommitData.getData();
                // A success without an order id cannot be paid, so it is reported as a request
                // error.
                if (TextUtils.isEmpty(orderId)) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    //去支付
                    startActivityForResult(PayActivity.createIntent(this, orderId, "goods"), PAY_RESULT);

                }

            } else {
                // The server message is preferred; the generic error string covers a null body or
                // a missing message.
                if (orderCommitData != null && orderCommitData.getMsg() != null) {
                    showShortToast(orderCommitData.getMsg());
                } else {
                    showShortToast(getString(R.string.request_err));
                }

            }
        }
    }

    /**
     *  构建提交订单的参数
     * @param remarks 订单备注
     * @param expressTypes 物流方式
     */
    private void buildCommitParams(Map<String, String> remarks, Map<String, String> expressTypes) {
        // With no goods, the previous commitParams are left as they are.
        if (goodsItems == null || goodsItems.size() < 1){
            return;
        }
        // Walks every supplier recorded by handleConfirmResult; remarks and express choices are
        // looked up by the same supplier id, so the adapter's maps must use that key.
        Iterator entries = goodsParams.entrySet().iterator();

        while (entries.hasNext()){
            Map.Entry entry = (Map.Entry) entries.next();
            if (entry == null){
                continue;
            }
            GoodsParam goodsParam = (GoodsParam) entry.getValue();
            if (goodsParam == null){
                continue;
            }
            CommitParam param = new CommitParam();

            param.setGoods(goodsParam.getGoods());

            // A supplier without a remark or express choice gets ""; for example, goodsParams
            // {s1}, remarks {s1: gift} and expressTypes {} give message gift and express "".
            param.setMessage(remarks.get(entry.getKey()) == null ? "" : remarks.get(entry.getKey()));

            param.setExpress(expressTypes.get(entry.getKey()) == null ? "" : expressTypes.get(entry.getKey()));

            // put replaces any earlier entry for the same supplier, so tapping commit twice
            // rebuilds the entry rather than duplicating it.
            commitParams.put((String) entry.getKey(),param);

        }

    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // Blocks submission until an address has been set by a confirm response or by the address
        // picker.
        if ("".equals(addressId)) {
            showShortToast(getString(R.string.order_pay_tip0));
            return;
        }
        if (submitApi == null) {
            submitApi = new OrderCommitRequest(this, instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        // The reply arrives through httpCallback, and onSuccess routes it by task id.
        submitApi.commitOrder(UserSession.getInstance().getUserId(), addressId, commitParams, httpCallback);
    }



    /**
     * 处理订单确认信息
     */
    private void handleConfirmResult(OKResponseResult result) {
        // Each failed check ends with a toast and leaves the screen as it was.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        OrderConfirmData data = (OrderConfirmData) result.resultObj;
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!data.isSuccess()) {
            // When the request was rejected, the server message is shown as is.
            showShortToast(data.getMsg());
            return;
        }


        if (data.getData() == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        OrderConfirmItem item = data.getData();
        ArrayList<OrderConfirmList> list = item.getSupplierList();
        // An empty supplier list is treated as an error, so nothing below runs.
        if (list == null || list.size() < 1) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        if (orderAdapter != null) {
            orderAdapter.setShops(list);
        }

        if (errorAdapter != null) {
            errorAdapter.setGoods(item.getErrorList());
        }

        //构建
        for (int i = 0; i < list.size(); i++) {
            OrderConfirmList supplier = list.get(i);
            if (supplier == null || supplier.getItem() == null || supplier.getItem().size() < 1) {
                continue;
            }
            GoodsParam goodsParam = new GoodsParam();
            // This local list holds one supplier's goods and shadows the field goodsItems, which
            // keeps the list originally sent.
            ArrayList<GoodsItem> goodsItems = new ArrayList<>();
            ArrayList<OrderConfirmListItem> items = supplier.getItem();
            for (int j = 0; j < items.size(); j++) {
                OrderConfirmListItem goods = items.get(j);
                if (goods == null) {
                    continue;
                }

                // Copies the four fields the commit request needs from each confirmed goods row.
                GoodsItem param = new GoodsItem();
                param.setAnchor_id(goods.getAnchorId());
                param.setAttr_link_id(goods.getAttrLinkId());
                param.setBuy_number(goods.getBuyNumber());
                param.setGoods_id(goods.getGoodsId());
                goodsItems.add(param);
            }
            goodsParam.setGoods(goodsItems);
            // Keyed by supplier id; a reload overwrites the entry for the same supplier.
            goodsParams.put(supplier.getSupId(),goodsParam);
        }

        // Without an address id the order cannot be submitted: the empty-address prompt shows, the
        // total reads 0.00, shipping choice and commit are disabled, and addressId keeps its
        // previous value.
        if (item.getAddressInfo() == null || item.getAddressInfo().getAddressId() == null) {
            commitButton.setEnabled(false);

            addressLayout.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.VISIBLE);
            priceView.setText(TextFormatter.formatPriceSmallDecimal(this, "0.00", 13));
            if (orderAdapter != null) {
                orderAdapter.setShipWayEnabled(false);
            }
            return;
        }

        OrderAddressItem orderAddress = item.getAddressInfo();

        phoneView.setText(orderAddress.getMobile());
        nameView.setText(orderAddress.getConsignee());
        addressView.setText(orderAddress.getAddressName());
        // From here on, commitOrder passes its empty-address check.
        addressId = orderAddress.getAddressId();
        if (orderAddress.isDefault()) {
            defaultTagView.setVisibility(View.VISIBLE);
        } else {
            defaultTagView.setVisibility(View.GONE);
        }

        // A missing statistic shows 0.00 instead of a total.
        if (item.getStatistic() == null) {
            priceView.setText(TextFormatter.formatPriceSmallDecimal(this, "0.00", 13));
        } else {
            priceView.setText(TextFormatter.formatPriceSmallDecimal(this, item.getStatistic().getTotalAmount(), 13));
        }

        if (orderAdapter != null) {
            orderAdapter.setShipWayEnabled(true);
        }

        commitButton.setEnabled(true);


    }

    /**
     * 初始化界面
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.order_confirm_title1));
        }

        // The address header is inflated on its own and added to the order list as a header, so
        // its views are looked up on addressHeaderView, not on the activity.
        addressHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_address_head, null);
        NoScrollListView errorListView = (NoScrollListView) findViewById(R.id.lv_overdue);
        errorAdapter = new InvalidGoodsAdapter(new ArrayList<>());
        errorListView.setAdapter(errorAdapter);

        commitButton = (TextView) findViewById(R.id.tv_commit_order);
        priceView = (TextView) findViewById(R.id.tv_price);
        addressView = (TextView) addressHeaderView.findViewById(R.id.tv_address);
        defaultTagView = (TextView) addressHeaderView.findViewById(R.id.tv_default);
        nameView = (TextView) addressHeaderView.findViewById(R.id.tv_name);
        phoneView = (TextView) addressHeaderView.findViewById(R.id.tv_phone);
        addressLayout = (LinearLayout) addressHeaderView.findViewById(R.id.ll_address);
        emptyAddressLayout = (LinearLayout) addressHeaderView.findViewById(R.id.ll_address_empty);

        // Initial state before any response: the address row is shown without the default tag, and
        // the empty prompt is hidden.
        addressLayout.setVisibility(View.VISIBLE);
        defaultTagView.setVisibility(View.GONE);
        emptyAddressLayout.setVisibility(View.GONE);

        addressLayout.setOnClickListener(this);
        emptyAddressLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        orderListView = (NoScrollListView) findViewById(R.id.lv_order);

        // DefaultSupplierListener ignores supplier selections, so only remarks and express choices
        // are read back from this adapter.
        orderAdapter = new ShopOrderAdapter(this, this, new DefaultSupplierListener(this), null);
        orderListView.setAdapter(orderAdapter);

        orderListView.addHeaderView(addressHeaderView);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the empty-address prompt: the picked address switches the header to the
        // filled row, enables commit and reloads the totals for that address.
        if (requestCode == ADDRESS_MANAGER && resultCode == RESULT_OK) {
            //收货地址更新
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setVisibility(View.GONE);
            // Reads the picked address from the "data" extra of the returned intent.
            OrderAddressItem item = (OrderAddressItem) data.getExtras().getSerializable("data");
            phoneView.setText(item.getMobile());
            nameView.setText(item.getConsignee());
            addressView.setText(item.getAddressName());
            addressId = item.getAddressId();
            if (orderAdapter != null) {
                orderAdapter.setShipWayEnabled(true);
            }

            commitButton.setEnabled(true);
            loadOrderConfirm();

        } else if (requestCode == ADDRESS_CHANGE && resultCode == RESULT_OK && data != null) {
            //收货地址更新
            OrderAddressItem item = (OrderAddressItem) data.getExtras().getSerializable("data");
            // Same as the branch above, but the filled row is already visible because this path
            // starts from it.
            phoneView.setText(item.getMobile());
            nameView.setText(item.getConsignee());
            addressView.setText(item.getAddressName());
            addressId = item.getAddressId();
            if (orderAdapter != null) {
                orderAdapter.setShipWayEnabled(true);
            }

            commitButton.setEnabled(true);
            loadOrderConfirm();

        } else if (requestCode == ADDRESS_CHANGE) {
            // Any other return from the address list, such as a cancel, triggers a reload so the
            // server's current address is shown.
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setVisibility(View.GONE);
            loadOrderConfirm();
        } else if (requestCode == PAY_RESULT) {
            // Leaves the confirm screen after payment, whatever the result code.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address_empty:
                // Both address rows open the same picker with different request codes, so
                // onActivityResult knows which layout was showing.
                startActivityForResult(ShipAddressListActivity.createIntent(this, true), ADDRESS_MANAGER);
                break;
            case R.id.ll_address:
                startActivityForResult(ShipAddressListActivity.createIntent(this, true), ADDRESS_CHANGE);
                break;
            case R.id.tv_commit_order:
                if (orderAdapter != null) {
                    // Takes the adapter's current remarks and express choices, replacing the
                    // fields, then builds the payload before submitting.
                    remarks = orderAdapter.getRemarks();
                    expressTypes = orderAdapter.getExpressIds();
                    buildCommitParams(remarks, expressTypes);
                    commitOrder();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_supply_goods_list, null);

        setContentView(contentView);

        commitApi = new OrderConfirmRequest(this, instanceTag);

        // Looked up under "items" in both the saved state and the intent.
        goodsItems = (ArrayList<GoodsItem>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "items");

        // Views must exist before loadOrderConfirm, since the response writes to the header and
        // the adapters.
        initViews();

        loadOrderConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that would stay open if the screen closes before a response.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened by loadOrderConfirm or commitOrder.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetavailable, OKHttpTask task) {
        super.onNetUnavailable(isNetavailable, task);
        // This toast is shown in addition to whatever the base class does when the network is
        // down.
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (goodsItems != null) {
            // Saved under "items", the key onCreate reads on recreation.
            outState.putSerializable("items", goodsItems);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if (task == null) {
            return;
        }

        // Both request types share httpCallback, so the task id picks the handler: 2401 goes to
        // handleConfirmResult and 2301 to handleCommitResult.
        int taskId = task.getId();
        if (taskId == 2401) {
            handleConfirmResult(result);
        }

        if (taskId == 2301) {
            // A PaySuccessEvent is posted on the default bus for each 2301 response, before
            // handleCommitResult looks at it.
            EventBus.getDefault().post(new PaySuccessEvent());

            handleCommitResult(result);
        }

    }

}
