/*
 * Shows the signed-in user's shopping cart. It loads the cart through CartApi and flattens the
 * supplier groups, goods and invalid items into typed rows for CartListAdapter. The user can
 * select items, change quantities, delete, collect and check out. Every request here passes the
 * shared httpCallback, and its result comes back to onSuccess, onFailure or onNetUnavailable,
 * which branch on the task id; each cart response with data also triggers refreshCart for the
 * title count. Edit mode lives only in the edit button's text, and changes made while editing set
 * needReload so the list is fetched again when editing ends. EventBus events for login, logout,
 * payment and cart success reload the list or hide it, with registration in onCreateView and
 * unregistration in onDestroyView.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.collect.api.CollectListApi;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.mall.order_confirm.OrderConfirmActivity;
import com.zalravex.app.business.mall.shop_cart.adapter.CartListAdapter;
import com.zalravex.app.business.mall.shop_cart.adapter.GoodsViewHolder;
import com.zalravex.app.business.mall.shop_cart.adapter.SupplierViewHolder;
import com.zalravex.app.business.mall.shop_cart.api.CartApi;
import com.zalravex.app.common.util.TextFormatter;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.CountDataResult;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.eventbus.pay.PaySuccessEvent;
import com.zalravex.app.model.eventbus.shoppingcart.ShoppingCartSuccessEvent;
import com.zalravex.app.model.mall.order_confirm.request.GoodsItem;
import com.zalravex.app.model.mall.shop_cart.list.CartDataResult;
import com.zalravex.app.model.mall.shop_cart.list.CartGoodsItem;
import com.zalravex.app.model.mall.shop_cart.list.ErrorListData;
import com.zalravex.app.model.mall.shop_cart.list.SelectStaBean;
import com.zalravex.app.model.mall.shop_cart.list.ShopCartItem;
import com.zalravex.app.model.mall.shop_cart.list.SupplierListData;
import com.zalravex.app.model.mall.shop_cart.list.UpDateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the click listener for the header buttons, the bottom bars and the row views: the
 * adapter receives this fragment, and every tap is dispatched in onClick by view id.
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Whether the back arrow is shown and enabled. It is read from the arguments on first creation
     * and from saved state after recreation, under the same "is_show_back" key that
     * onSaveInstanceState writes.
     */
    private boolean isShowBack = false;
    /**
     * Set when a supplier selection or a typed quantity changes while editing, instead of sending
     * a request; toggleEditMode clears it when editing ends.
     */
    private boolean needReload = false;
    private View containerView;
    private SwipeMenuListView listView;
    private TextView titleView;
    private ImageView backButton;
    private TextView editButton;

    private TextView goShoppingView;

    private TextView selectAllView;
    private View buyInfoView;
    private TextView sumMoneyView;
    private TextView extraMoneyView;
    private TextView buyButton;
    private View actionContainer;
    private TextView collectView;
    private TextView deleteView;

    private PullToRefreshView refreshView;

    private LayoutController emptyView;
    private CartApi cartPresenter;
    private CollectListApi collectPresenter;
    /**
     * Each row is a Map whose "type" key is 0 for a supplier header, 1 for goods, 2 for the row
     * before invalid items and 3 for an invalid item, and whose "data" key holds the model;
     * handleCartData builds them.
     */
    CartListAdapter adapter;

    /**
     * Last successful cart payload, stored by handleCartData.
     */
    private ShopCartItem shopCartItem;

    private String lastQuery = "";
    /**
     * Sent unchanged with every quantity update; nothing in this class reassigns it.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the flag comes from the arguments; otherwise the
        // saved value is used, keeping the arrow state across recreation.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                isShowBack = arguments.getBoolean("is_show_back", false);
            }
        } else {
            isShowBack = savedInstanceState.getBoolean("is_show_back", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        com.melrifen.base.util.EventBusHelper.register(this);
        View rootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        // The controller wraps containerView so it can switch between loading, empty, error,
        // no-network and content states; its retry hook gets a CartRefreshListener bound to this
        // fragment.
        emptyView = new LayoutControllerBuilder(getContext()).build(R.layout.layout_shopping_cart_empty);
        emptyView.setOnRetryListener(new CartRefreshListener(this));

        containerView = rootView.findViewById(R.id.v_container);
        emptyView.createContentView(containerView);

        initViews(rootView);

        // Logged-out users get a hidden container and no request; a later LoginEvent makes the
        // first load.
        if (UserSession.getInstance().hasValidLogin()) {
            containerView.setVisibility(View.VISIBLE);
            // 刷新购物车列表
            reloadCart(true);
        } else {
            containerView.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        // 返回按钮
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // Disabled as well as hidden with INVISIBLE rather than GONE, so the title bar keeps its
        // layout while the arrow cannot be tapped.
        backButton.setEnabled(isShowBack);
        backButton.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
        // 购物车数量
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // 编辑按钮
        editButton = (TextView) view.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        // 去逛逛
        goShoppingView = (TextView) view.findViewById(R.id.tv_go_shopping);
        goShoppingView.setOnClickListener(this);

        // 全选
        selectAllView = (TextView) view.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        // 下单信息面板
        buyInfoView = view.findViewById(R.id.v_buy_info);
        // 金额展示
        sumMoneyView = (TextView) view.findViewById(R.id.tv_sum_money);
        extraMoneyView = (TextView) view.findViewById(R.id.tv_extra_money);
        // 下单按钮
        buyButton = (TextView) view.findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);
        // 编辑状态的操作区
        actionContainer = view.findViewById(R.id.v_action_container);
        // 收藏按钮
        collectView = (TextView) view.findViewById(R.id.tv_collect);
        collectView.setOnClickListener(this);
        // 删除按钮
        deleteView = (TextView) view.findViewById(R.id.tv_delete);
        deleteView.setSelected(true);
        deleteView.setOnClickListener(this);

        refreshView = (PullToRefreshView) view.findViewById(R.id.prf_container);
        // 购物车列表
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_content);
        listView.setItemsCanFocus(true);
        // Swipe-menu creation and menu-item clicks are delegated to helper classes that receive
        // this fragment.
        CartSwipeMenuCreator menuCreator = new CartSwipeMenuCreator(this);
        listView.setSwipeDirection(1);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new CartSwipeMenuItemListener(this));
        // Only pull-down refresh is used; the cart comes back from one getCartList call with no
        // paging.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new CartPullRefreshListener(this));
        // The adapter receives this fragment as the click target for its row views and keyListener
        // for the quantity fields.
        adapter = new CartListAdapter(activity, this, keyListener, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CartItemClickListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the logged-out case is handled; showing the fragment again while logged in leaves
        // the current content untouched.
        if (!hidden && !UserSession.getInstance().hasValidLogin()) {
            if (containerView != null) {
                LogUtils.logError("test", "userhome onHiddenChanged");
                containerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean netUnable, OKHttpTask httpTask) {
        super.onNetUnavailable(netUnable, httpTask);
        if (httpTask != null) {
            // Only the cart-list task replaces the whole screen with the no-network state and
            // hides the edit button; other tasks keep the list and show a toast.
            if (httpTask.getId() == 3605) {
                if (emptyView != null) {
                    emptyView.showNoNetwork(getAppString(R.string.no_net_tip));
                }
                setEditVisible(false);
            } else {
                showToast(getAppString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult responseResult) {
        super.onFailure(httpTask, responseResult);
        if (httpTask != null) {
            // Same split as onNetUnavailable: a failed list task shows the full-screen error
            // state, other tasks only toast.
            if (httpTask.getId() == 3605) {
                if (emptyView != null) {
                    emptyView.showError();
                }
                setEditVisible(false);
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult responseResult) {
        super.onSuccess(httpTask, responseResult);
        if (httpTask != null) {
            int taskId = httpTask.getId();
            // Branches on the id each API call gives its task; ids not listed are ignored here.
            switch (taskId) {
                case 3605:
                    handleCartData(responseResult);
                    break;
                case 3601:
                    handleNumberResult(responseResult);
                    break;
                case 3603:
                    handleDeleteResult(responseResult);
                    break;
                case 3604:
                    handleUpdateResult(responseResult);
                    break;
                case 1803:
                    handleCollectResult(responseResult);
                    break;
                case 3606:
                    handleCartCountResult(responseResult);
                    break;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult responseResult) {
        super.onFinish(httpTask, responseResult);
        // Runs for every task regardless of outcome, closing the loading dialog that the request
        // methods open with showLoading.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_show_back", isShowBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one settle uses for order confirmation; on return only the title
        // count is refreshed, not the list.
        switch (requestCode) {
            case 0:
                refreshCart();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        Intent intent = null;
        // Row views reach this method as well and carry a ViewHolder as their tag, which the
        // branches below read.
        if (vid == R.id.iv_back) {
            if (activity != null) {
                activity.finish();
            }
        } else if (vid == R.id.tv_edit) {
            toggleEditMode();
        } else if (vid == R.id.tv_go_shopping) {
            intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
        } else if (vid == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (vid == R.id.tv_delete) {
            if (adapter == null) {
                return;
            }
            // The dialog opens only when at least one id is found; confirmDelete(-1) means delete
            // every selected goods row rather than one position.
            String recIds = adapter.joinAttrLinkIds(true, true);
            if (TextUtils.isEmpty(recIds)) {
                showToast(getAppString(R.string.shopping_cart_no_goods_tip));
            } else {
                confirmDelete(-1);
            }
        } else if (vid == R.id.tv_clear_invalid_product) {
            clearInvalidItems();
        } else if (vid == R.id.tv_collect) {
            collectSelected();
        } else if (vid == R.id.tv_buy) {
            settle();
        } else if (vid == R.id.iv_goods_add) {
            increaseGoodsNumber(view);
        } else if (vid == R.id.iv_goods_reduce) {
            decreaseGoodsNumber(view);
        } else if (vid == R.id.iv_goods_select) {
            toggleGoodsSelect(view);
        } else if (vid == R.id.v_shopping_cart_item_layout) {
            if (adapter != null && activity != null) {
                Object tagObj = view.getTag();
                if (tagObj instanceof GoodsViewHolder) {
                    GoodsViewHolder h = (GoodsViewHolder) tagObj;
                    LogUtils.logError("test", "click item position=" + h.position);
                    if (adapter.getCount() <= h.position) {
                        return;
                    }
                }
            }

        } else if (vid == R.id.iv_check) {
            toggleSupplierSelect(view);

        } else if (vid == R.id.v_tomall) {
            if (adapter != null && activity != null) {
                Object tagObj = view.getTag();
                if (tagObj instanceof SupplierViewHolder) {
                    SupplierViewHolder holder = (SupplierViewHolder) tagObj;
                    // The supplier id from the header row's holder opens that store's home page.
                    startActivity(StoreHomeActivity.createIntent(getActivity(), holder.supplier.getSupId()));
                }
            }
        }
    }

    /**
     * Flips the select-all view first, then sends the new state for every cart id in one update.
     * The view is set again from the server's allSelect flag whenever updateSelectStatistic runs
     * after a list load.
     */
    private void toggleSelectAll() {
        if (adapter != null) {
            boolean nowSelected = selectAllView.isSelected();
            selectAllView.setSelected(!nowSelected);
            String recIds = adapter.joinAllAttrLinkIds();
            if (TextUtils.isEmpty(recIds)) {
                showToast(getAppString(R.string.shopping_cart_no_goods_tip));
            } else {
                LogUtils.logError("test", "doSelectAll>>>recId:" + recIds + ", isSelected=" + !nowSelected);
                // CartApi is created lazily here and in each request method, bound to this
                // fragment's instanceTag, so every path shares one instance.
                if (cartPresenter == null) {
                    cartPresenter = new CartApi(activity, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(activity);
                cartPresenter.updateSelect(UserSession.getInstance().getUserId(), recIds, !nowSelected, "0", httpCallback);
            }
        }
    }

    private void toggleSupplierSelect(View v) {
        if (v != null && adapter != null) {
            // A hidden check view is ignored, so tapping an invisible icon changes nothing.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            Object tagObj = v.getTag();
            LogUtils.logError("test", "selectItem position=" + tagObj);
            if (tagObj instanceof SupplierViewHolder) {
                SupplierViewHolder h = (SupplierViewHolder) tagObj;
                LogUtils.logError("test", "selectItem position=" + h.position);
                // A holder position at or beyond getCount() is dropped, so getItem is never asked
                // for a missing row.
                if (adapter.getCount() <= h.position) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) adapter.getItem(h.position);
                SupplierListData supplier = (SupplierListData) map.get("data");
                if (supplier != null) {
                    boolean nowSelected = v.isSelected();
                    // Selection is stored as the strings "1" and "0" on the model. The icon and
                    // every goods row of this supplier change locally before any request, so the
                    // screen updates at once.
                    supplier.setIsSelect(!nowSelected? "1": "0");
                    v.setSelected(!nowSelected);
                    // Passes the old state; setSupplierItemsSelected writes the opposite to each
                    // goods item, redraws and recomputes the total.
                    setSupplierItemsSelected(nowSelected, supplier.getItem());

                    // While editing, the change stays local and needReload is set; otherwise the
                    // ids of all this supplier's goods are sent now.
                    if (isEditing()) {
                        needReload = true;
                    } else {
                        if (cartPresenter == null) {
                            cartPresenter = new CartApi(activity, instanceTag);
                        }
                        LoadingDialogManager.getInstance().showLoading(activity);
                        String recIds = joinAttrLinkIds(supplier);
                        cartPresenter.updateSelect(UserSession.getInstance().getUserId(), recIds, !nowSelected, "0", httpCallback);
                    }
                }
            }
        }
    }

    /**
     * Unlike the supplier toggle, a single goods selection is sent at once even in edit mode,
     * using that item's attr link id.
     */
    private void toggleGoodsSelect(View v) {
        if (v != null && adapter != null) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            Object tagObj = v.getTag();
            LogUtils.logError("test", "selectItem position=" + tagObj);
            if (tagObj instanceof GoodsViewHolder) {
                GoodsViewHolder h = (GoodsViewHolder) tagObj;
                LogUtils.logError("test", "selectItem position=" + h.position);
                if (adapter.getCount() <= h.position) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) adapter.getItem(h.position);
                CartGoodsItem item = (CartGoodsItem) map.get("data");
                if (item != null) {
                    boolean nowSelected = v.isSelected();
                    item.setIsSelect(!nowSelected? "1": "0");
                    v.setSelected(!nowSelected);
                    if (cartPresenter == null) {
                        cartPresenter = new CartApi(activity, instanceTag);
                    }
                    LoadingDialogManager.getInstance().showLoading(activity);
                    cartPresenter.updateSelect(UserSession.getInstance().getUserId(), item.getAttrLinkId(), !nowSelected, "0", httpCallback);
                }
            }
        }
    }

    /**
     * Adds the selected goods to the user's collection in one request; an empty id string only
     * shows the no-goods tip.
     */
    private void collectSelected() {
        if (adapter == null || adapter.getCount() < 1) {
            return;
        }
        String goodIds = adapter.joinSelectedGoodsIds();
        if (TextUtils.isEmpty(goodIds)) {
            showToast(getString(R.string.shopping_cart_no_goods_tip));
        } else {
            if (collectPresenter == null) {
                collectPresenter = new CollectListApi(activity, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            collectPresenter.addCollectGoods(UserSession.getInstance().getUserId(), goodIds, httpCallback);
        }
    }

    /**
     * Removes every invalid row at once, using the ids the adapter joins from the error rows,
     * through the same deleteCartItem call the other delete paths use.
     */
    private void clearInvalidItems() {
        if (adapter != null) {
            String recIds = adapter.joinErrorAttrLinkIds();
            if (TextUtils.isEmpty(recIds)) {
                showToast(getAppString(R.string.shopping_cart_no_invalid_tip));
            } else {
                if (cartPresenter == null) {
                    cartPresenter = new CartApi(activity, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(activity);
                cartPresenter.deleteCartItem(UserSession.getInstance().getUserId(), recIds, httpCallback);
            }
        }
    }

    /**
     * Edit mode exists only as the button's text. Showing the edit string means not editing, so a
     * tap switches to the done text and swaps the buy panel for the collect/delete bar; the next
     * tap reverses it.
     */
    private void toggleEditMode() {
        String editTxt = getAppString(R.string.edit);
        String currTxt = editButton.getText().toString().trim();
        if (editTxt.equals(currTxt)) {
            // edit mode
            editButton.setText(getAppString(R.string.done));
            buyInfoView.setVisibility(View.GONE);
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            // done mode
            editButton.setText(editTxt);
            buyInfoView.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
            // Both branches fetch the list again without the full-screen loading state, so server
            // data replaces what was changed locally while editing; needReload is cleared before
            // its branch runs.
            if (needReload) {
                needReload = false;
                if (cartPresenter == null) {
                    cartPresenter = new CartApi(activity, instanceTag);
                }
                cartPresenter.getCartList(UserSession.getInstance().getUserId(), httpCallback);
            } else {
                reloadCart(false);
            }
        }
    }

    /**
     * Passes the adapter's selected GoodsItem list to the order confirmation screen with request
     * code 0; an empty or null selection only shows a tip.
     */
    private void settle() {
        if (adapter != null && activity != null) {
            ArrayList<GoodsItem> selectedItems = adapter.getSelectedGoodsItems();
            if (selectedItems == null || selectedItems.size() < 1) {
                showToast(getAppString(R.string.shopping_cart_no_select_goods_tip));
                return;
            }
            Intent intent = OrderConfirmActivity.createIntent(activity, selectedItems);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Any button text other than the edit string counts as editing, matching the two states
     * toggleEditMode switches between.
     */
    private boolean isEditing() {
        return !getAppString(R.string.edit).equals(editButton.getText().toString().trim());
    }

    /**
     * Stock is checked twice: before the change, to refuse a tap on an out-of-stock item, and
     * after incrementing, because the new number itself may be out of stock.
     */
    private void increaseGoodsNumber(View v) {
        if (v != null && adapter != null) {
            Object tagObj = v.getTag();
            if (tagObj instanceof GoodsViewHolder) {
                GoodsViewHolder h = (GoodsViewHolder) tagObj;
                Map<String, Object> map = (Map<String, Object>) adapter.getItem(h.position);
                CartGoodsItem item = (CartGoodsItem) map.get("data");
                if (item != null) {
                    if (item.isOutOfStock()) {
                        showToast(getAppString(R.string.shopping_cart_no_stock_tip));
                        return;
                    }
                    int gn = item.getBuyNumber();
                    item.setBuyNumber(gn + 1);
                    // For example, if 5 becomes 6 and isOutOfStock now returns true, the number
                    // goes back to 5, only the tip is shown and no request is sent.
                    if (item.isOutOfStock()) {
                        item.setBuyNumber(gn);
                        showToast(getAppString(R.string.shopping_cart_no_stock_tip));
                        return;
                    }
                    String goodsNumber = item.getBuyNumber() + "";
                    // The count field is updated before the request, so the user sees the new
                    // number at once; the same number is sent as a string.
                    h.countEdit.setText(goodsNumber);
                    if (cartPresenter == null) {
                        cartPresenter = new CartApi(activity, instanceTag);
                    }
                    LoadingDialogManager.getInstance().showLoading(activity);
                    cartPresenter.updateCartItem(UserSession.getInstance().getUserId(), item.getGoodsId(),
                            goodsNumber, item.getAttrLinkId(), source, httpCallback);
                }
            }
        }
    }

    /**
     * The flag is the supplier's state before the tap: true writes "0" to every goods item and
     * false writes "1". A null list makes goods.size() throw NullPointerException.
     */
    public void setSupplierItemsSelected(boolean selected, List<CartGoodsItem> goods) {
        for (int i = 0; i < goods.size(); i++) {
            CartGoodsItem item = goods.get(i);
            item.setIsSelect(!selected? "1": "0");
        }
        adapter.notifyDataSetChanged();
        // The total is recomputed from the adapter rows, so the price changes without waiting for
        // the server.
        updateTotalPrice();
    }

    private void decreaseGoodsNumber(View v) {
        if (v != null && adapter != null) {
            Object tagObj = v.getTag();
            if (tagObj instanceof GoodsViewHolder) {
                GoodsViewHolder h = (GoodsViewHolder) tagObj;
                Map<String, Object> map = (Map<String, Object>) adapter.getItem(h.position);
                CartGoodsItem item = (CartGoodsItem) map.get("data");
                if (item != null) {
                    int gn = item.getBuyNumber();
                    // The number never drops below 1: at 1 a tap does nothing, while 2 becomes 1
                    // and is sent.
                    if (gn >= 2) {
                        gn--;
                        item.setBuyNumber(gn);
                        String goodsNums = item.getBuyNumber() + "";
                        h.countEdit.setText(goodsNums);
                        if (cartPresenter == null) {
                            cartPresenter = new CartApi(activity, instanceTag);
                        }
                        LoadingDialogManager.getInstance().showLoading(activity);
                        cartPresenter.updateCartItem(UserSession.getInstance().getUserId(), item.getGoodsId(),
                                goodsNums, item.getAttrLinkId(), source, httpCallback);
                    }
                }
            }
        }
    }

    // 提交输入框中修改后的商品数量，tag 为列表位置
    void submitGoodsNumber(View v) {
        if (v != null && adapter != null) {
            Object tagObj = v.getTag();
            int position;
            // The tag must be an Integer position. A missing tag gives -1 and nothing happens, and
            // a tag of another type throws ClassCastException.
            if (tagObj != null) {
                position = (Integer) tagObj;
            } else {
                position = -1;
            }
            if (position >= 0) {
                LogUtils.logError("test", "update goods number....position=" + position);
                CartGoodsItem item = (CartGoodsItem) ((Map<String, Object>) adapter.getItem(position)).get("data");
                if (item != null) {
                    // The typed number is already on the model. While editing nothing is sent;
                    // needReload makes toggleEditMode fetch the list when editing ends.
                    if (isEditing()) {
                        needReload = true;
                    } else {
                        LogUtils.logError("test", "update goods number....goodsNumber=" + item.getBuyNumber());
                        if (cartPresenter == null) {
                            cartPresenter = new CartApi(activity, instanceTag);
                        }
                        LoadingDialogManager.getInstance().showLoading(activity);
                        cartPresenter.updateCartItem(UserSession.getInstance().getUserId(), item.getGoodsId(),
                                "" + item.getBuyNumber(), item.getAttrLinkId(), source, httpCallback);
                    }
                }
            }
        }
    }

    /**
     * Takes an id string that is already joined, as confirmDelete builds it from the adapter.
     */
    void deleteItems(String ids) {
        if (cartPresenter == null) {
            cartPresenter = new CartApi(activity, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        cartPresenter.deleteCartItem(UserSession.getInstance().getUserId(), ids, httpCallback);
    }

    /**
     * Deletes the one goods row at pos by its attr link id. Positions at or beyond getCount() are
     * ignored, and a row with no data, such as the type 2 row, is skipped.
     */
    void deleteItem(int pos) {
        if (adapter != null && adapter.getCount() > pos) {
            Map<String, Object> data = (Map<String, Object>) adapter.getItem(pos);
            CartGoodsItem item = (CartGoodsItem) data.get("data");
            if (item != null) {
                if (cartPresenter == null) {
                    cartPresenter = new CartApi(activity, instanceTag);
                }
                LogUtils.logError("test", "item.name=" + item.getGoodsName() + ", position=" + pos);
                LoadingDialogManager.getInstance().showLoading(activity);
                cartPresenter.deleteCartItem(UserSession.getInstance().getUserId(), item.getAttrLinkId(), httpCallback);
            }
        }
    }

    /**
     * With true, the content is swapped for the full-screen loading state; with false, the current
     * list stays visible while the request runs.
     */
    void reloadCart(boolean showLoading) {
        if (emptyView != null && showLoading) {
            emptyView.showLoading();
        }
        if (cartPresenter == null) {
            cartPresenter = new CartApi(activity, instanceTag);
        }
        // 获取购物车列表
        cartPresenter.getCartList(UserSession.getInstance().getUserId(), httpCallback);

    }

    /**
     * Fetches only the item count for the title, with the loading dialog shown; handleCartData
     * calls it for each response with data, so a full load sends two requests.
     */
    public void refreshCart() {
        if (activity != null) {
            if (cartPresenter == null) {
                cartPresenter = new CartApi(activity, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            cartPresenter.getCartCount(UserSession.getInstance().getUserId(), httpCallback);
        }
    }

    /**
     * Hidden while there is nothing to edit: an empty cart, an error or no network.
     */
    private void setEditVisible(boolean visible) {
        if (editButton != null) {
            editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A deletePosition of -1 deletes every selected goods row, and any other value deletes the
     * single row at that position; both cases show the same text. Touching outside the dialog does
     * not dismiss it.
     */
    void confirmDelete(final int deletePosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_shoppingcar_delete, null);
        builder.setView(view);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_delete_des);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (deletePosition == -1) {
            tvDes.setText(Html.fromHtml(getFormattedAppString(R.string.shopping_cart_delete_des, new Object[]{})));
        } else {
            tvDes.setText(Html.fromHtml(getFormattedAppString(R.string.shopping_cart_delete_des, new Object[]{})));
        }
        //取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (adapter != null) {
                    if (deletePosition == -1) {
                        // The ids are joined again at confirm time, so the selection that exists
                        // when the user confirms is what gets deleted.
                        String attrIds = adapter.joinAttrLinkIds(true, true);
                        if (TextUtils.isEmpty(attrIds)) {
                            showToast(getAppString(R.string.shopping_cart_no_goods_tip));
                        } else {
                            deleteItems(attrIds);
                        }
                    } else {
                        deleteItem(deletePosition);
                    }
                }
            }
        });
        dialog.show();

    }

    /**
     * Sets the select-all state, the buy button count and the total from the server's statistic
     * rather than from the rows. A null statistic clears select-all and leaves the other views as
     * they were.
     */
    private void updateSelectStatistic(ShopCartItem shopCartItem) {
        if (shopCartItem != null || selectAllView == null || sumMoneyView == null) {
            SelectStaBean statistic = null;
            statistic = shopCartItem.getSelectStatistic();
            if (statistic == null || !"1".equals(statistic.getAllSelect())) {
                selectAllView.setSelected(false);
            }else{
                selectAllView.setSelected(true);
            }

            statistic = shopCartItem.getSelectStatistic();
            if (statistic != null) {
                buyButton.setText("" + statistic.getTotalNumber() + ")");

                // A null goods amount is formatted as 0.00.
                sumMoneyView.setText(TextFormatter.formatPrice(getActivity(), statistic.getGoodsAmount()==null ? "0.00" : statistic.getGoodsAmount(),
                        11));
                //购物车订单为空时
                if ("0".equals(statistic.getGoodsAmount())||statistic.getGoodsAmount()==null){
                    buyButton.setEnabled(false);
                    sumMoneyView.setText(TextFormatter.formatPrice(getActivity(),"0.00", 11));
                }else {
                    buyButton.setEnabled(true);
                }
            } else {
                selectAllView.setSelected(false);
            }
        }
    }

    /**
     * A cart-success event and a payment event both reload the list without the full-screen
     * loading state.
     */
    @Subscribe
    public void onEvent(ShoppingCartSuccessEvent event) {
        if (event != null) {
            reloadCart(false);
        }
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        if (event != null) {
            reloadCart(false);
        }
    }

    /**
     * A missing or failed result shows the error state. Success with no data, or with no suppliers
     * and no invalid items, shows the empty state; anything else becomes the flattened row list.
     */
    private void handleCartData(OKResponseResult result) {
        if (result != null) {
            CartDataResult data = (CartDataResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                if (data.getData() == null) {
                    if (emptyView != null) {
                        emptyView.showEmpty();
                    }
                    setEditVisible(false);
                } else {
                    // Requested before the rows are built, so the title count is fetched for every
                    // response with data, even when the cart turns out to have no rows.
                    refreshCart();

                    ShopCartItem item = data.getData();
                    shopCartItem = item;
                    ArrayList<SupplierListData> supplierList = item.getSupplierList();
                    if (supplierList.size() < 1 && item.getErrorList().size() < 1) {
                        if (emptyView != null) {
                            emptyView.showEmpty();
                        }
                        setEditVisible(false);
                    } else {
                        // Example: supplier A with two goods, supplier B with one goods and one
                        // invalid item give seven rows: A, goods, goods, B, goods, the type 2 row,
                        // the invalid item. Goods rows keep their supplier's index as
                        // parent_position and its id as parent_id; headers use -1.
                        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

                        for (int i = 0; i < supplierList.size(); i++) {
                            Map<String, Object> supData = new HashMap<>();
                            supData.put("type", 0);
                            supData.put("data", supplierList.get(i));
                            supData.put("parent_id", -1);
                            items.add(supData);
                            for (int j = 0; j < supplierList.get(i).getItem().size(); j++) {
                                Map<String, Object> goodsData = new HashMap<>();
                                CartGoodsItem goodsItem = supplierList.get(i).getItem().get(j);
                                goodsData.put("parent_position", i);
                                goodsData.put("parent_id", supplierList.get(i).getSupId());
                                goodsData.put("type", 1);
                                goodsData.put("data", goodsItem);
                                items.add(goodsData);
                            }

                        }
                        // Added even when the error list is empty, so this row always follows the
                        // last goods row.
                        Map<String, Object> styleData = new HashMap<>();
                        styleData.put("type", 2);
                        items.add(styleData);

                        for (int j = 0; j < item.getErrorList().size(); j++) {
                            Map<String, Object> invalidData = new HashMap<>();

                            ErrorListData goodsItem = item.getErrorList().get(j);
                            invalidData.put("type", 3);
                            invalidData.put("data", goodsItem);
                            items.add(invalidData);
                        }
                        setEditVisible(true);
                        // The adapter also gets the raw supplier and error lists alongside the
                        // rows.
                        if(listView!= null) {
                            adapter.updateData(items,supplierList,item.getErrorList());
                        }

                        // The statistic is applied after the adapter update; both finish calls end
                        // any pull-to-refresh animation.
                        updateSelectStatistic(item);
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (containerView!= null) {
                            containerView.setVisibility(View.VISIBLE);
                        }
                        if (emptyView != null) {
                            emptyView.showContent();
                        }
                    }
                }
            } else {
                if (emptyView != null) {
                    emptyView.showError();
                }
                setEditVisible(false);
            }
        }
    }

    /**
     * Sums buy number times retail price over selected goods rows only; headers, the type 2 row
     * and invalid rows hold no CartGoodsItem and are skipped. Example: 2 × "19.90" plus 1 × "5.00"
     * gives 44.80. A price string that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private void updateTotalPrice() {
        if (adapter != null) {
            double total = 0d;
            List<Map<String, Object>> items = adapter.getItems();
            int selectCount = 0;
            for (int i = 0; i < items.size(); i++) {
                Object objData = items.get(i).get("data");
                if (objData instanceof CartGoodsItem) {
                    CartGoodsItem cgi = (CartGoodsItem) objData;
                    if (cgi.isSelect()) {
                        selectCount++;
                        total += (cgi.getBuyNumber() * Double.parseDouble(cgi.getSkuRetailPrice()));
                    }
                }
            }
            // A total of exactly zero prints the fixed "0.00"; other totals are rounded to two
            // decimals by String.format, which follows the default locale.
            if (total != 0d) {
                sumMoneyView.setText(getFormattedAppString(R.string.common_price, new Object[]{String.format("%.2f", total)}));
            } else {
                sumMoneyView.setText(getFormattedAppString(R.string.common_price, new Object[]{"0.00"}));
            }
        }
    }

    private void handleDeleteResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                // On success the loading dialog is opened again and the list is reloaded without
                // the full-screen loading state.
                LoadingDialogManager.getInstance().showLoading(activity);
                reloadCart(false);
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    private void handleNumberResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                // Same reload-on-success flow as handleDeleteResult.
                LoadingDialogManager.getInstance().showLoading(activity);
                reloadCart(false);
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    private void handleUpdateResult(OKResponseResult result) {
        if (result != null) {
            // Same reload-on-success flow, but the result is read as UpDateResult.
            UpDateResult data = (UpDateResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                LoadingDialogManager.getInstance().showLoading(activity);
                reloadCart(false);
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    /**
     * 添加收藏结果
     */
    private void handleCollectResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            // Three outcomes: no parsed result gives the generic error text, a failed result shows
            // the server's message, and success shows the custom collect toast.
            if (data == null) {
                showToast(getAppString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showToast(data.getMsg());
            } else {
                showAddCollectToast(getActivity());
            }
        }
    }

    /**
     * Static, so any context can use it. It shows a short, centred toast with a custom layout and
     * does nothing for a null context.
     */
    public static void showAddCollectToast(Context context) {
        if (context != null) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_add_collect_toast, null);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Writes the count from the response into the title; a failed result leaves the previous title
     * in place.
     */
    private void handleCartCountResult(OKResponseResult result) {
        if (result != null) {
            CountDataResult data = (CountDataResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                //获取购物车商品数量
                titleView.setText("" + data.getData() + ")");
            }
        }
    }

    /**
     * Unlike the adapter's join helpers, this covers one supplier's goods only and leaves a
     * trailing comma: ids a and b give "a,b,".
     */
    private String joinAttrLinkIds(SupplierListData supplier) {
        List<CartGoodsItem> items = supplier.getItem();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            stringBuilder.append(items.get(i).getAttrLinkId()).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Login reloads with the full-screen loading state; the container becomes visible again when
     * handleCartData shows content.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event != null) {
            reloadCart(true);
        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Logout only hides the container; the old rows stay in the adapter until the next load.
        if (event != null && containerView != null) {
            LogUtils.logError("test", "userhome logout");
            containerView.setVisibility(View.GONE);
        }
    }



    /**
     * Matches the registration in onCreateView, calls cancel on the cart API and closes the
     * loading dialog, so none of them outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (cartPresenter != null) {
            cartPresenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Listener for keys in the quantity fields. As a field initializer it is set before
     * onCreateView runs, so initViews can hand it to the adapter.
     */
    private View.OnKeyListener keyListener = new GoodsCountKeyListener(this);
}
