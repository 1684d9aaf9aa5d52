/*
 * Screen that shows shipping tracking for one order. onCreate wraps the layout in a state
 * controller, reads the order id, binds the company, number and list views, then calls
 * loadExpress. loadExpress shows a loading dialog and sends the express request. The overridden
 * onSuccess passes task 2601 to handleExpressResult, which picks the error, empty or content
 * state. Failure and no-network callbacks switch to error or no-network states, and retry from
 * those states calls loadExpress again. Each callback also dismisses the loading dialog.
 */
package com.zalravex.app.business.mall.order_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.order_detail.adapter.ShipExpressAdapter;
import com.zalravex.app.business.mall.order_detail.api.OrderExpressRequest;
import com.zalravex.app.model.mall.order_detail.ship.OrderShipInfo;
import com.zalravex.app.model.mall.order_detail.ship.OrderShipResult;

public class ShipDetailActivity  extends BaseActivity {

    private String orderId;
    private TextView companyView;
    private TextView numberView;
    private ListView expressListView;
    private ShipExpressAdapter expressAdapter;
    private LayoutController stateView;
    private OrderExpressRequest presenter;

    /**
     * The "orderId" extra key must match the key read in onCreate, or the request is sent without
     * an order id.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ShipDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built before setContentView because it produces the content view and
        // its error, empty and no-network states.
        stateView = new LayoutControllerBuilder(this).build();
        stateView.setOnRetryListener(new ShipDetailRetryListener(this));
        setContentView(stateView.createContentView(R.layout.activity_to_see_ship));

        // Read from saved state or the intent. This must come before loadExpress, which sends
        // orderId.
        this.orderId = CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        // Views must be bound before the request is sent, since handleExpressResult writes into
        // them.
        initViews();
        loadExpress();
    }

    private void initViews(){
        if (getActionBarHelper() != null){
            getActionBarHelper().setTitle(getString(R.string.to_see_ship));
        }

        companyView = (TextView)findViewById(R.id.tv_ship_company);
        numberView = (TextView)findViewById(R.id.tv_ship_number);
        expressListView = (ListView)findViewById(R.id.lv_ship);
        expressAdapter = new ShipExpressAdapter(null);
        expressListView.setAdapter(expressAdapter);
    }

    /**
     * The request object is created once and reused on each retry, so onDestroy has only one
     * instance to cancel.
     */
    final void loadExpress(){
        if(presenter == null){
            presenter = new OrderExpressRequest(this,instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this,false);
        this.presenter.requestExpress(UserSession.getInstance().getUserId(),orderId,this.httpCallback);
    }

    @Override
    protected void onDestroy() {
        // Canceling the pending request here keeps a late response from writing into views of a
        // destroyed screen.
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if(this.presenter != null){
            this.presenter.cancel();
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        // The loading dialog is dismissed before the super call, so it closes even if later
        // handling fails.
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(httpTask, result);
        if (httpTask != null) {
            // shipping info request
            if (httpTask.getId() == 2601) {
                // Responses with any other task id are ignored here.
                handleExpressResult(result);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
        // Dismissing again in onFinish closes the dialog on paths that reach only onFinish.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        LoadingDialogManager.getInstance().dismiss();
        if (stateView != null) {
            // The error state offers retry, which goes back through ShipDetailRetryListener to
            // loadExpress.
            stateView.showError();
        }
    }

    @Override
    public void onNetUnavailable(boolean isMainNet, OKHttpTask httpTask) {
        super.onNetUnavailable(isMainNet, httpTask);
        LoadingDialogManager.getInstance().dismiss();
        if (stateView != null) {
            stateView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    /**
     * Maps the response to a screen state: a null result changes nothing, a missing or
     * unsuccessful body shows the error state, a successful body with no data shows empty, and
     * otherwise the views are filled and the content is shown.
     */
    private void handleExpressResult(OKResponseResult result) {
        if (result == null) {
            return;
        }

        // The cast assumes task 2601 always yields an OrderShipResult; any other type throws
        // ClassCastException.
        OrderShipResult data = (OrderShipResult) result.resultObj;
        if (data == null || !data.isSuccess()) {
            if (stateView != null) {
                stateView.showError();
            }
            return;
        }
        OrderShipInfo orderShipInfo  = data.getData();
        if(orderShipInfo == null){
            if(stateView != null){
                stateView.showEmpty();
            }
        }else{
            companyView.setText(orderShipInfo.getShippingCompany());
            numberView.setText(orderShipInfo.getShippingNumber());
            // The shipping status becomes the adapter's status code; the value "2" highlights the
            // first tracking row.
            expressAdapter.setExpressData(orderShipInfo.getExpressData(),orderShipInfo.getShippingStatus());
            if(stateView != null){
                stateView.showContent();
            }
        }
    }

}
