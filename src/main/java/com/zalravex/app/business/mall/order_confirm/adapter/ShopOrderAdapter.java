/*
 * Drives the order-confirm list with one row per supplier, showing shop name, item count, total
 * price, a shipping line, a remark field and a nested goods list. Shipping choices live in
 * expressIds, keyed by supplier id. While shipping is enabled, getView fills that map with the
 * previously picked type or else the first one; ShipWaySelectListener overwrites it from the
 * dialog, and callers read it through getExpressIds. The package-visible fields are shared with
 * the small listener classes, which open, confirm and dismiss the single shipWayDialog.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order_confirm.SupplierSelectListener;
import com.zalravex.app.business.my_wallet.financial_detail.widget.ChildListView;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order_confirm.LogisType;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopOrderAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final View.OnClickListener itemClickListener;
    Context context;
    ArrayList<OrderConfirmList> shops;
    /**
     * False from construction until setShipWayEnabled is called. While false, the ship row shows a
     * fixed string and tapping it opens nothing.
     */
    boolean shipWayEnabled;
    /**
     * Only one dialog is tracked. showShipWayDialog builds a new one only when none exists or the
     * last one is no longer showing.
     */
    Dialog shipWayDialog;
    SupplierSelectListener callback;
    /**
     * Returned as the live map by getRemarks.
     */
    Map<String, String> remarks = new HashMap<>();
    /**
     * Maps supplier id to the chosen express id. ShipWayConfirmListener reads it to decide whether
     * the dialog may close.
     */
    Map<String, String> expressIds = new HashMap<>();
    private OrderGoodsAdapter goodsAdapter;
    private LogisTypeAdapter shipWayAdapter;

    public ShopOrderAdapter(Context context, View.OnClickListener itemClickListener, SupplierSelectListener callback, ArrayList<OrderConfirmList> shops) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shops = shops;
        this.callback = callback;
        this.itemClickListener = itemClickListener;
        this.shipWayEnabled = false;
    }

    public Map<String, String> getRemarks() {
        return remarks;
    }

    /**
     * When the held list itself is passed, it is copied first, because clearing this.shops would
     * otherwise empty the source before addAll. Null or empty input leaves zero rows. The list
     * object from the constructor is kept and refilled in place, so its owner sees the new
     * contents too.
     */
    public void setShops(ArrayList<OrderConfirmList> shops) {
        if (this.shops == null) {
            this.shops = new ArrayList<>();
        }
        if (shops == this.shops) {
            shops = new ArrayList<>(shops);
        }
        this.shops.clear();
        if (shops != null
                && shops.size() > 0) {
            this.shops.addAll(shops);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so that each ship line switches between the fixed string and the chosen
     * type.
     */
    public void setShipWayEnabled(boolean enabled) {
        this.shipWayEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder = new ShopViewHolder(this);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_supply_goods, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goodsNumText = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.shipFeeText = (TextView) convertView.findViewById(R.id.tv_ship_fee);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.tv_supply_number);
            holder.remarkEdit = (EditText) convertView.findViewById(R.id.et_leave_message);
            holder.goodsList = (ChildListView) convertView.findViewById(R.id.lv_goods);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_view);
            holder.shipView = convertView.findViewById(R.id.v_ship);
            // The watcher is attached only when the row is inflated, and it receives the holder.
            // Since getView rewrites holder.position and holder.shop on every bind, that holder
            // always carries the row's current shop.
            holder.remarkEdit.addTextChangedListener(new ShopRemarkWatcher(this, holder));
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        // Every row gets the same outer click listener that was given to the constructor.
        convertView.setOnClickListener(itemClickListener);

        OrderConfirmList shop = shops.get(position);
        // Position and shop are refreshed on every bind because the holder outlives any one
        // position once the row is recycled.
        holder.position = position;
        holder.position = position;
        holder.shop = shop;
        // A null entry leaves the recycled row's earlier text in place and attaches no new click
        // listeners.
        if (shop != null) {
            holder.shopNameText.setText(shop.getShopName());
            holder.goodsNumText.setText(context.getString(R.string.order_tip4) + shop.getTotalNumber() + context.getString(R.string.order_tip1));
            holder.priceText.setText(TextFormatter.formatPriceSmallDecimal(context,shop.getTotalMoney(),11));
            if (shipWayEnabled) {
                ArrayList<LogisType> logisType = shop.getLogisType();
                if (logisType != null && logisType.size() > 0) {
                    // For example, with types [A, B] and B's id stored for this supplier, B is
                    // shown. With no stored id, or one not in the list, A is shown.
                    LogisType type = logisType.get(0);
                    // The type picked for this supplier (ShipWaySelectListener) stays; the first
                    // one is taken until a type is picked.
                    for (LogisType picked : logisType) {
                        if (picked != null && picked.getExpressId().equals(expressIds.get(shop.getSupId()))) {
                            type = picked;
                        }
                    }
                    if(type != null){
                        holder.shipFeeText.setText(type.getExpressName() + context.getString(R.string.order_confirm_tip9) + type.getFreight());
                        // Writing the shown type back means the confirm check in
                        // ShipWayConfirmListener passes for a supplier with at least one type once
                        // its row has been drawn while shipping is enabled.
                        expressIds.put(shop.getSupId(), type.getExpressId());
                    }
                }
            } else {
                // With shipping disabled, a fixed string replaces the type line and expressIds is
                // left untouched.
                holder.shipFeeText.setText(context.getString(R.string.order_confirm_tip10));
            }
            if (shop.getItem() != null && shop.getItem().size() > 0) {
                // A fresh goods adapter is made on each bind, wired to refresh with this
                // supplier's position. The field keeps only the last one built.
                goodsAdapter = new OrderGoodsAdapter(this.context, shop.getItem(), new ShopGoodsCallback(this,position));
                holder.goodsList.setAdapter(goodsAdapter);
            }
            holder.contentLayout.setOnClickListener(new ShopSubmitClickListener(this,position));
            // Both listeners capture this bind's position or shop and holder, so a recycled row
            // acts for the shop it currently shows.
            holder.shipView.setOnClickListener(new ShipWayClickListener(this, shop, holder));
        }

        return convertView;
    }

    /**
     * Returns without doing anything for a null context, shop or type list, for an empty list, or
     * while the dialog is already showing, so a second tap cannot stack dialogs. Otherwise it
     * builds a new dialog whose list uses a fresh LogisTypeAdapter. A pick there goes to
     * ShipWaySelectListener, which stores the id, updates textView and closes the dialog.
     * selectedIndex must lie within types, because types.get(selectedIndex) is called without a
     * check.
     */
    final void showShipWayDialog(OrderConfirmList shop, ArrayList<LogisType> types, int selectedIndex, TextView textView) {
        if (context == null || types == null || types.size() < 1 || shop == null) return;
        if (shipWayDialog == null || !shipWayDialog.isShowing()) {
            shipWayDialog = new Dialog(context, R.style.MyDialog);
            View shipDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_ship_way, null);
            ListView listView = (ListView) shipDialogView.findViewById(R.id.lv_ship_way);
            TextView confirmView = (TextView) shipDialogView.findViewById(R.id.tv_confirm);
            View transparentView = shipDialogView.findViewById(R.id.v_transparent);
            confirmView.setOnClickListener(new ShipWayConfirmListener(this, shop));
            transparentView.setOnClickListener(new ShipWayDismissListener(this));
            shipWayAdapter = new LogisTypeAdapter(context, new ShipWaySelectListener(this, shop, textView), types);
            listView.setAdapter(shipWayAdapter);

            // ShipWayClickListener passes 0, so the first type starts marked. A null entry at that
            // index leaves no row marked.
            if (shipWayAdapter != null && types != null && types.get(selectedIndex) != null) {
                shipWayAdapter.setSelectedId(types.get(selectedIndex).getExpressId());
            }

            shipWayDialog.setContentView(shipDialogView);
            // Touching outside the dialog also cancels it, without going through the confirm
            // check.
            shipWayDialog.setCanceledOnTouchOutside(true);
            Window window = shipWayDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width and half the screen height. A half height below 5 pixels falls
            // back to 250: a reported height of 8 gives 4, which becomes 250.
            layoutParams.width = CommonUtils.getScreenWidth(context);
            int height = CommonUtils.getScreenHeight(context) / 2;
            layoutParams.height = height < 5 ? 10 * 25 : height;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(shipWayDialog);
        }
    }

    /**
     * Returns the live map from supplier id to chosen express id.
     */
    public Map<String, String> getExpressIds() {
        return expressIds;
    }
}
