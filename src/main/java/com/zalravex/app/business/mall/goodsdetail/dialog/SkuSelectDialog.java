/*
 * Shows a bottom-anchored dialog in which the user picks one value per goods attribute group and a
 * quantity, then hands the result to whichever confirm, add-to-cart, buy-now or dismiss listener
 * is set. bindData loads the SKUs, attribute groups and gallery, and seeds the choice from value
 * ids given to the constructor. Each tag click stores a value under its group position in
 * selectedAttrValues and looks up the matching SKU to refresh price and stock. count and stock are
 * package-visible and shared with QuantityTextWatcher, which keeps them in step with the quantity
 * field. bindData must follow construction, since the constructor binds the views it fills.
 */
package com.zalravex.app.business.mall.goodsdetail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.OnTagClickListener;
import com.melrifen.base.widget.flowlayout.TagAdapter;
import com.melrifen.base.widget.flowlayout.TagFlowLayout;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.mall.goodsdetail.adapter.SpecAttrAdapter;
import com.zalravex.app.business.mall.goodsdetail.adapter.SpecValueAdapter;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrListBean;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrValuesBean;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailData;
import com.zalravex.app.model.mall.goods_detail.GoodsGalleryBean;
import com.zalravex.app.model.mall.goods_detail.GoodsSku;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SkuSelectDialog extends Dialog implements OnClickListener, OnTagClickListener {

    private LinearLayout skuLayout;
    private View bottomBarView;//bottombar view
    private TextView addCartView,buyNowView;
    private ImageView imageView;
    private ImageView closeButton;
    /**
     * Package-visible so QuantityTextWatcher can swap the add icon and enable or disable minus.
     */
    ImageView reduceButton;
    ImageView addButton;
    private TextView priceText, stockText;
    private TextView confirmButton;
    private ListView skuListView;
    private SpecAttrAdapter skuAdapter;

    /**
     * The quantity passed to the listeners; the minus button never lowers it below 1, but typed
     * text may set it above stock, which the action buttons then refuse.
     */
    int count = 1;
    EditText countEdit;

    private ConfirmListener confirmListener;//确认接口

    private AddCartListener addCartListener;

    private BuyNowListener buyNowListener;

    private DismissListener dismissListener;

    private GoodsDetailData goodsDetail;

    private boolean bottomBarMode;// true--bottombar  false-- confirm button

    /**
     * Keyed by attribute group position, so values() iterate in ascending group order, which is
     * the order getSelectedSkuId joins the ids in.
     */
    private TreeMap<Integer, GoodsAttrValuesBean> selectedAttrValues = new TreeMap<>();//已选择的属性，按照属性进行排序，即分类属性的排序，按照position

    /**
     * Stays 0 until bindData, so until then every action and the plus button report not enough
     * stock; a matching tag click replaces it with that SKU's stock.
     */
    int stock = 0;
    private final Context context;
    private List<GoodsSku> skuList = new ArrayList<>();
    private List<GoodsAttrListBean> attrList = new ArrayList<>();

    /**
     * When the constructor gets a non-null list, this field is that same list, and bindData hands
     * it on to SpecAttrAdapter.
     */
    ArrayList<String> selectedAttrIds = new ArrayList<>();//外界传入的已选择属性值的id集合

    public SkuSelectDialog(Context context, int theme, boolean bottomMode, ArrayList<String> selectedAttrIds) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.bottomBarMode = bottomMode;
        if (selectedAttrIds != null) {
            this.selectedAttrIds = selectedAttrIds;
        }
        View root = this.getLayoutInflater().inflate(R.layout.dialog_shopping_cart, null);
        setContentView(root);
        // Touching outside cancels the dialog without calling the dismiss listener, which only the
        // close button and the back key call.
        setCanceledOnTouchOutside(true);
        // set the dialog size and location
        Window window = this.getWindow();
        // The window is widened to the full screen width and pinned to the bottom with the bottom
        // animation style.
        LayoutParams lp = window.getAttributes();
        int width = CommonUtils.getScreenWidth(context);
        lp.width = width;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        // Binding comes after setContentView, since the dialog's findViewById calls in bindViews
        // need the content view in place.
        bindViews(root);
    }

    /**
     * 初始化已选属性
     */
    private void initSelectedAttrs() {
        // Runs only from bindData after attrList is set; with no preset ids or no groups, the
        // selection stays as it was.
        if (selectedAttrIds == null || selectedAttrIds.size() < 1 || attrList == null || attrList.size() < 1) {
            return;
        }
        // Every preset id is matched against every value of every group, and a match is stored
        // under that group's index in attrList, so two ids from one group leave only the later
        // id's value.
        for (int i = 0; i < selectedAttrIds.size(); i++) {
            String id = selectedAttrIds.get(i);
            for (GoodsAttrListBean bean : attrList) {
                if (bean != null) {
                    ArrayList<GoodsAttrValuesBean> values = (ArrayList<GoodsAttrValuesBean>) bean.getValues();
                    if (values != null && values.size() >= 1) {
                        for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                            GoodsAttrValuesBean value = values.get(valueIndex);
                            if (value != null && id.equals(value.getValueId())) {
                                selectedAttrValues.put(attrList.indexOf(bean), value);
                            }
                        }
                    }
                }
            }
        }
        if (selectedAttrValues != null) {
            selectedAttrValues = (TreeMap<Integer, GoodsAttrValuesBean>) CommonUtils.sortMapByKey(selectedAttrValues);
        }
    }

    private void bindViews(final View rootView) {
        skuLayout = (LinearLayout) findViewById(R.id.ll_sku);
        bottomBarView = findViewById(R.id.v_sku_bottom);
        addCartView = (TextView) findViewById(R.id.tv_sku_add_car);
        buyNowView = (TextView) findViewById(R.id.tv_sku_buy_now);
        imageView = (ImageView) rootView.findViewById(R.id.iv_goods_image);
        priceText = (TextView) rootView.findViewById(R.id.tv_goods_price);
        stockText = (TextView) rootView.findViewById(R.id.tv_goods_stock);
        skuListView = (ListView) rootView.findViewById(R.id.lv_sku);
        reduceButton = (ImageView) rootView.findViewById(R.id.iv_goods_reduce);
        countEdit = (EditText) rootView.findViewById(R.id.et_goods_count);
        addButton = (ImageView) rootView.findViewById(R.id.iv_goods_add);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_ok);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        // Bottom-bar mode shows add-to-cart and buy-now; otherwise only the confirm button shows,
        // and confirm is the one action that dismisses the dialog.
        if (bottomBarMode) {
            bottomBarView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.GONE);
        }
        buyNowView.setOnClickListener(this);
        addCartView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Registered here, so bindData's later setText of count already passes through the watcher
        // and sets the buttons against the loaded stock.
        countEdit.addTextChangedListener(new QuantityTextWatcher(this));
    }

    /**
     * 获取已选skuId
     * 已选择的属性，按照position排序，然后通过逗号拼接成字符串，与sku列表中的attrvalueid匹配，获取到skuid
     */
    private String getSelectedSkuId() {
        // Returns "" when nothing is selected, when no SKUs are loaded, when no SKU matches, or
        // when a null SKU is met before a match.
        String result = "";
        if (selectedAttrValues == null || selectedAttrValues.size() < 1) {
            return result;
        }
        StringBuffer attrId = new StringBuffer();
        // Null values are skipped, so they add no id to the joined string.
        for (GoodsAttrValuesBean value : selectedAttrValues.values()) {
            if (value != null) {
                attrId.append(value.getValueId()).append(",");
            }
        }
        String attrIdStr = attrId.toString();
        // Strips the one trailing comma; e.g. values 12 then 34 give "12,34," and then "12,34",
        // the form compared with each SKU's attrValueId.
        if (attrId.indexOf(",") != -1 && attrId.lastIndexOf(",") == attrId.length() - 1) {
            attrIdStr = attrId.substring(0, attrId.length() - 1);
        }
        LogUtils.logError("attrId retest", "" + attrIdStr);
        if (skuList == null || skuList.size() < 1) {
            return result;
        }
        for (int i = 0; i < skuList.size(); i++) {
            GoodsSku sku = skuList.get(i);
            if (sku == null) {
                return result;
            }
            // The first SKU whose attrValueId equals the joined ids wins.
            if (attrIdStr.equals(sku.getAttrValueId())) {
                return sku.getId();
            }
        }
        return result;
    }

    /**
     * 获取已选属性的ID列表
     */
    private ArrayList<String> getSelectedAttrIds() {
        // Holds value ids in ascending group order, one per selected group, and is empty when
        // nothing is selected.
        ArrayList<String> result = new ArrayList<>();
        if (selectedAttrValues == null || selectedAttrValues.size() < 1) {
            return result;
        }
        for (GoodsAttrValuesBean value : selectedAttrValues.values()) {
            if (value != null) {
                result.add("" + value.getValueId());
            }
        }
        return result;
    }

    /**
     * 添加到购物车事件
     */
    public void setAddCartListener(AddCartListener listener) {
        this.addCartListener = listener;
    }

    /**
     * 立即购买listener
     */
    public void setBuyNowListener(BuyNowListener listener) {
        this.buyNowListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void bindData(GoodsDetailData goodsDetail) {
        // A null detail is stored but nothing else changes, so earlier lists, stock and views
        // remain.
        this.goodsDetail = goodsDetail;
        if (goodsDetail == null) {
            return;
        }
        skuList = goodsDetail.getGoodsSku();
        attrList = goodsDetail.getAttrList();
        // Must run after attrList is set above, because it matches the preset ids against those
        // groups.
        initSelectedAttrs();
        stock = goodsDetail.getAllGoodsNumber();
        /**
         * 拿第一张做展示
         */
        if (goodsDetail.getGallery() != null && goodsDetail.getGallery().size() > 0) {
            GoodsGalleryBean gallery = goodsDetail.getGallery().get(0);
            if (gallery != null) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(gallery.getThumbUrl(), imageView, ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_img_default, CommonUtils.dpToPx(5.0F)));
            }
        }
        priceText.setText(SocietyApplication.getAppContext().getString(R.string.common_price, goodsDetail.getRetailPrice()));
        stockText.setText(SocietyApplication.getAppContext().getString(R.string.goods_detail_stock_str, stock + ""));
        List<GoodsAttrListBean> skuCategorys = goodsDetail.getAttrList();
        List<GoodsSku> skuGoods = goodsDetail.getGoodsSku();
        //设置默认的sku
        if (skuCategorys != null && skuCategorys.size() > 0 && skuGoods != null && skuGoods.size() > 0) {
            // This adapter is created only when both groups and SKUs exist; otherwise skuAdapter
            // stays null and the action buttons skip their full-selection and SKU-id checks.
            skuAdapter = new SpecAttrAdapter(context, this, skuCategorys, skuGoods, selectedAttrIds);
            skuListView.setAdapter(skuAdapter);
        }
        // This setText runs QuantityTextWatcher, so the plus icon and the minus state now reflect
        // the loaded stock.
        countEdit.setText("" + count);
        countEdit.setOnClickListener(this);
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Clicks from any other FlowLayout return false and change nothing.
        if (parent instanceof TagFlowLayout) {
            if (skuList == null || skuList.size() < 1 || attrList == null || attrList.size() < 1) {//存在两个数据均为空的情况
                return true;
            }
            TagAdapter tagAdapter = ((TagFlowLayout) parent).getAdapter();
            if (tagAdapter == null || !(tagAdapter instanceof SpecValueAdapter)) {
                return true;
            }
            SpecValueAdapter adapter = (SpecValueAdapter) tagAdapter;
            GoodsAttrValuesBean attr = adapter.getItem(position);
            // The parent's tag holds its group position. A disabled value changes neither the
            // selection nor the highlighted tag, but the SKU lookup below still runs on the
            // current choice.
            Integer groupPosition = (Integer) parent.getTag();
            if (groupPosition != null && attr.isEnable()) {
                // Putting under an existing group position replaces that group's earlier value, so
                // at most one value per group is kept.
                selectedAttrValues.put(groupPosition, attr);
                selectedAttrValues = (TreeMap<Integer, GoodsAttrValuesBean>) CommonUtils.sortMapByKey(selectedAttrValues);
            }
            if (attr.isEnable()) {
                if (skuAdapter != null) {
                    skuAdapter.setSelectedValues(selectedAttrValues);
                }
                adapter.setSelectedPosition(position);
            }
            String skuId = getSelectedSkuId();
            // Price and stock change only when a SKU id equals the joined selection; with an
            // incomplete choice skuId is "", and the previous values stay.
            for (int i = 0; i < skuList.size(); i++) {
                GoodsSku sku = skuList.get(i);
                if (sku != null && sku.getId().equals(skuId)) {
                    priceText.setText(sku.getSkuRetailPrice());
                    stock = sku.getSkuGoodsNumber();
                    // An out-of-stock SKU clears the stock text and turns it red. count is not
                    // adjusted here, so the action buttons' count > stock check catches it.
                    if (stock < 1) {
                        stockText.setText("");
                        stockText.setTextColor(Color.parseColor("#ff2851"));
                    } else {
                        stockText.setTextColor(Color.parseColor("#999999"));
                        stockText.setText(SocietyApplication.getAppContext().getString(R.string.goods_detail_stock_str, stock + ""));
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {//确认
            // Each action checks stock first. Only when its listener is set does it then check for
            // one selected value per skuAdapter row and for a SKU matching the choice. A failed
            // check shows a toast and returns.
            if (count > stock) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_no_enough_stock), Toast.LENGTH_SHORT);
                return;
            }
            if (confirmListener != null) {
                if (skuAdapter != null) {
                    // The selection must hold as many groups as the adapter has rows; e.g. 2 rows
                    // with only one group chosen gives 1 != 2 and a toast.
                    if (skuAdapter.getCount() != selectedAttrValues.size()) {
                        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                String skuId = getSelectedSkuId();//已选skuid
                if (skuAdapter != null && skuAdapter.getCount() > 0 && TextUtils.isEmpty(skuId)) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                    return;
                }
                confirmListener.onConfirm(count, getSelectedAttrIds(), skuId);
            }
            // Confirm dismisses after reporting, and also when no confirm listener is set.
            dismiss();
        } else if (id == R.id.iv_goods_reduce) {//减
            // count never drops below 1 here. The new text runs QuantityTextWatcher, which returns
            // early since count already matches, then updates the buttons.
            if (count - 1 >= 1) {
                count--;
                countEdit.setText(count + "");
            }
        } else if (id == R.id.iv_goods_add) {
            // For example, stock 3 and count 3 gives 4 > 3, so a toast shows and count stays 3.
            if (count + 1 > stock) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_no_enough_stock), Toast.LENGTH_SHORT);
                return;
            }
            count++;
            countEdit.setText(count + "");
        } else if (id == R.id.iv_close) {
            // Closing and the back key both pass the current value ids to the dismiss listener
            // before the dialog goes away.
            if (dismissListener != null) {
                dismissListener.onDismiss(getSelectedAttrIds());
            }
            dismiss();
        } else if (id == R.id.tv_sku_add_car) {// add to cart
            if (count > stock) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_no_enough_stock), Toast.LENGTH_SHORT);
                return;
            }
            if (addCartListener != null) {
                if (skuAdapter != null) {
                    if (skuAdapter.getCount() != selectedAttrValues.size()) {
                        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                String skuId = getSelectedSkuId();//已选skuid
                if (skuAdapter != null && skuAdapter.getCount() > 0 && TextUtils.isEmpty(skuId)) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                    return;
                }
                // Add-to-cart and buy-now leave the dialog open after calling their listener.
                addCartListener.onAddToCart(count, getSelectedAttrIds(), skuId);
            }
        } else if (id == R.id.tv_sku_buy_now) {// buy now
            if (count > stock) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_no_enough_stock), Toast.LENGTH_SHORT);
                return;
            }
            if (buyNowListener != null) {
                if (skuAdapter != null) {
                    if (skuAdapter.getCount() != selectedAttrValues.size()) {
                        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                String skuId = getSelectedSkuId();//已选skuid
                if (skuAdapter != null && skuAdapter.getCount() > 0 && TextUtils.isEmpty(skuId)) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_select_spe_tip), Toast.LENGTH_SHORT);
                    return;
                }
                // getSelectedSkuId is called again here and yields the same id as the check above,
                // since nothing changed in between.
                buyNowListener.onBuyNow(count, getSelectedAttrIds(), getSelectedSkuId());
            }
        } else if (id == R.id.et_goods_count) {
            countEdit.setCursorVisible(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        // The back key reports the selection like the close button, then leaves the default
        // handling to the super class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissListener != null) {
                dismissListener.onDismiss(getSelectedAttrIds());
            }
            onKeyDown = super.onKeyDown(keyCode, event);
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }
}
