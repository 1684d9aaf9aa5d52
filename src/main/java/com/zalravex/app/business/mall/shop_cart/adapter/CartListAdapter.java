/*
 * Backs a shopping-cart list in which each row is a map holding an Integer "type" and a "data"
 * object. Type 0 is a supplier header, 1 a goods row, 2 the invalid-goods header and 3 an invalid
 * goods row. updateData replaces the rows along with the supplier and error lists, which getView
 * uses to find the last row of each group, and then asks the list to redraw. The query methods
 * scan the rows for CartGoodsItem or ErrorListData and either join ids with commas or build
 * GoodsItem lists. Quantity fields share per-position GoodsCountWatcher objects, and a touch
 * listener records which row's field keeps focus across rebinds.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order_confirm.request.GoodsItem;
import com.zalravex.app.model.mall.shop_cart.list.CartGoodsItem;
import com.zalravex.app.model.mall.shop_cart.list.ErrorListData;
import com.zalravex.app.model.mall.shop_cart.list.SupplierListData;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.base.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartListAdapter extends BaseAdapter {
  private Context context = null;
  /**
   * Row list. Goods rows also carry "parent_position", the index of their supplier in suppliers.
   */
  private List<Map<String, Object>> items = null;
  private int selectedIndex = -1;
  /**
   * Key listener supplied by the caller and attached to every quantity field at inflation.
   */
  private View.OnKeyListener keyListener;
  /**
   * One handler for supplier checkboxes, arrows and store links, goods select/add/reduce buttons
   * and the clear-invalid text. Most of these views carry their holder as tag, so the handler can
   * tell which row was hit.
   */
  private final View.OnClickListener clickListener;
  /**
   * Text watchers keyed by list position. A watcher is created only the first time a position is
   * bound. After that it is moved to the field shown and pointed at the current holder and goods on
   * each bind.
   */
  private HashMap<Integer, GoodsCountWatcher> countWatchers = new HashMap<Integer, GoodsCountWatcher>();
  /**
   * Rounded-corner image options with a default white placeholder, built once and shared by all
   * goods and invalid rows.
   */
  private final DisplayImageOptions imageOptions;
  private final int colorPink;
  private final int colorGray3;
  private final int colorGray;
  /**
   * Default name and price colors taken from the first inflated goods row, before any recoloring.
   * They are restored on rows in normal stock so a recycled view does not keep grey or pink text.
   */
  private ColorStateList nameTextColors;
  private ColorStateList priceTextColors;
  /**
   * Supplier groups set by updateData. Goods rows index into it with parent_position, so it must
   * be set before any goods row is bound.
   */
  private ArrayList<SupplierListData> suppliers;
  /**
   * Invalid goods set by updateData. An empty list hides the invalid header, and its last element
   * marks the last invalid row.
   */
  private ArrayList<ErrorListData> errors;

  /**
   * The given list becomes the row list itself, so a later updateData clears and refills that same
   * list object.
   */
  public CartListAdapter(Context context, View.OnClickListener clickListener, View.OnKeyListener keyListener, List<Map<String, Object>> list) {
    this.context = context;
    this.items = list;
    this.clickListener = clickListener;
    this.keyListener = keyListener;
    this.imageOptions = ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_default_white, CommonUtils.dpToPx(4f));
    // Colors are resolved once here rather than on every bind.
    colorGray = this.context.getResources().getColor(R.color.gray);
    colorGray3 = this.context.getResources().getColor(R.color.gray3);
    colorPink = this.context.getResources().getColor(R.color.pink);
  }

  /**
   * Stores the new watcher under position so later binds of that position reuse it instead of
   * stacking new ones.
   */
  private GoodsCountWatcher createCountWatcher(GoodsViewHolder holder, int position, CartGoodsItem goods) {
    GoodsCountWatcher watcher = new GoodsCountWatcher(this, holder, position, goods);
    countWatchers.put(position, watcher);
    return watcher;
  }

  /**
   * 遍历列表的商品，统计选中或未选中的商品个数
   *
   * @param isChecked true：统计选中的商品
   *                  false：统计未选中的商品
   */
  public int countSelected(boolean isChecked) {
    // Only CartGoodsItem rows count, because the instanceof test skips headers and invalid rows. A
    // row must match the wanted selection and have a non-empty attr_link_id, and a null or empty
    // list gives 0.
    int count = 0;
    if (items == null || items.size() < 1) {
      return count;
    }
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof CartGoodsItem) {
        CartGoodsItem goods = (CartGoodsItem) data;
        if (goods == null) {
          continue;
        }
        if (isChecked != goods.isSelect()) {
          continue;
        }
        if (TextUtils.isEmpty(goods.getAttrLinkId())) {
          continue;
        }
        ++count;
      }
    }
    return count;
  }

  /**
   * 遍历购物车数据列表的商品对象，获取选中/未选中的商品的attr_link_id，以逗号分隔拼成一个字符串
   *
   * @param isChecked    true时表示选中的商品的attr_link_id；false代表未选中的商品的attr_link_id
   * @param checkedState true：按isChecked筛选<br>
   *                     false：只取选中的商品
   */
  public String joinAttrLinkIds(boolean isChecked, boolean checkedState) {
    // Example with goods a selected, b unselected and c selected: checkedState true with isChecked
    // true gives "a,c", isChecked false gives "b", and checkedState false gives "a,c" whatever
    // isChecked is.
    if (items == null || items.size() < 1) {
      return "";
    }
    StringBuffer idsBuf = new StringBuffer();
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof CartGoodsItem) {
        CartGoodsItem goods = (CartGoodsItem) data;
        if (checkedState) {
          if (goods == null) {
            continue;
          }
          if (isChecked != goods.isSelect()) {
            continue;
          }
          if (TextUtils.isEmpty(goods.getAttrLinkId())) {
            continue;
          }
          idsBuf.append(goods.getAttrLinkId()).append(",");
        } else {// 只获取已选的商品的attr_link_id
          if (goods == null) {
            continue;
          }
          if (!goods.isSelect()) {
            continue;
          }
          if (TextUtils.isEmpty(goods.getAttrLinkId())) {
            continue;
          }
          idsBuf.append(goods.getAttrLinkId()).append(",");
        }
      }
    }
    // Strips the trailing comma the loop leaves after the last id. When nothing matched, the
    // buffer is empty and "" is returned.
    if (idsBuf.indexOf(",") != -1 && idsBuf.lastIndexOf(",") == idsBuf.length() - 1) {
      return idsBuf.substring(0, idsBuf.length() - 1);
    }
    return idsBuf.toString();
  }

  /**
   * @return 购物车数据列表
   */
  public List<Map<String, Object>> getItems() {
    return items;
  }

  /**
   * Rows are copied into the adapter's own list, which is created only if the constructor got
   * none, and a null or empty argument leaves no rows. The supplier and error lists are stored
   * before notifyDataSetChanged so getView sees them.
   */
  public void updateData(List<Map<String, Object>> items, ArrayList<SupplierListData> sup_data, ArrayList<ErrorListData> err_data) {
    this.suppliers = sup_data;
    this.errors = err_data;
    if (this.items == null) {
      this.items = new ArrayList<Map<String, Object>>();
    }
    this.items.clear();
    if (items != null && items.size() > 0) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  /**
   * 遍历购物车数据列表，拼接出选中的商品id
   */
  public String joinSelectedGoodsIds() {
    // Joins goods ids, not attr_link_ids, and keeps repeats, so two selected sizes of one goods
    // put its id in the string twice.
    if (items == null || items.size() < 1) {
      return "";
    }
    StringBuffer idsBuf = new StringBuffer();
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof CartGoodsItem) {
        CartGoodsItem goods = (CartGoodsItem) data;
        if (goods == null) {
          continue;
        }
        if (!goods.isSelect()) {
          continue;
        }
        if (TextUtils.isEmpty(goods.getGoodsId())) {
          continue;
        }
        idsBuf.append(goods.getGoodsId()).append(",");
      }
    }
    if (idsBuf.indexOf(",") != -1 && idsBuf.lastIndexOf(",") == idsBuf.length() - 1) {
      return idsBuf.substring(0, idsBuf.length() - 1);
    }
    return idsBuf.toString();
  }

  /**
   * 遍历购物车数据列表，将该商品中选择购买的款式和数量拼接到List<GoodsItem>中
   */
  public ArrayList<GoodsItem> getSelectedGoodsItems() {
    // A null or empty row list gives null, but rows with nothing selected give an empty list, so
    // callers see both cases.
    ArrayList<GoodsItem> goodsItems = null;
    if (items == null || items.size() < 1) {
      return goodsItems;
    }
    goodsItems = new ArrayList<GoodsItem>();
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof CartGoodsItem) {
        CartGoodsItem goods = (CartGoodsItem) data;
        if (goods == null) {
          continue;
        }
        if (!goods.isSelect()) {
          continue;
        }
        GoodsItem goodsItem = new GoodsItem();

        // Unlike the join methods, this copies attr_link_id even when it is empty, and it turns
        // the buy count into text, so 3 becomes "3".
        goodsItem.setAttr_link_id(goods.getAttrLinkId());
        goodsItem.setBuy_number("" + goods.getBuyNumber());
        goodsItem.setGoods_id(goods.getGoodsId());
        goodsItems.add(goodsItem);
      }
    }
    return goodsItems;
  }

  /**
   * 返回购物车数据列表所有商品的attr_link_id的字符串，以逗号分隔
   */
  public String joinAllAttrLinkIds() {
    // Ignores selection and takes every goods row that has a non-empty attr_link_id.
    if (items == null || items.size() < 1) {
      return "";
    }
    StringBuffer idsBuf = new StringBuffer();
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof CartGoodsItem) {
        CartGoodsItem goods = (CartGoodsItem) data;
        if (goods == null) {
          continue;
        }
        if (TextUtils.isEmpty(goods.getAttrLinkId())) {
          continue;
        }
        idsBuf.append(goods.getAttrLinkId()).append(",");
      }
    }
    if (idsBuf.indexOf(",") != -1 && idsBuf.lastIndexOf(",") == idsBuf.length() - 1) {
      return idsBuf.substring(0, idsBuf.length() - 1);
    }
    return idsBuf.toString();
  }

  /**
   * @return 返回{@link #items}中成员的Map为ErrorListData类型的attr_link_id，以逗号分隔组成的字符串，没有则返回空字符串
   */
  public String joinErrorAttrLinkIds() {
    // Appends the attr_link_id of every invalid row without an emptiness check.
    if (items == null || items.size() < 1) {
      return "";
    }
    StringBuffer idsBuf = new StringBuffer();
    int n = items.size();
    for (int i = 0; i < n; i++) {
      Map item = items.get(i);
      Object data = item.get("data");
      if (data instanceof ErrorListData) {
        ErrorListData errorData = (ErrorListData) data;
        idsBuf.append(errorData.getAttrLinkId()).append(",");
      }
    }
    if (idsBuf.indexOf(",") != -1 && idsBuf.lastIndexOf(",") == idsBuf.length() - 1) {
      return idsBuf.substring(0, idsBuf.length() - 1);
    }
    return idsBuf.toString();
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Every row's "type" must be below this count for ListView recycling to hold; getView binds
    // types 0 to 3.
    return 6;
  }

  @Override
  public int getItemViewType(int position) {
    // Every row map must hold an Integer under "type", because it is unboxed here.
    return (Integer) items.get(position).get("type");
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Each case casts convertView's tag to its own holder kind, which works because ListView only
    // recycles views of the same type. Listeners are attached once at inflation, while position,
    // tags and data are refreshed on every bind because a recycled holder now shows another row.
    int type = getItemViewType(position);
    SupplierViewHolder holder = null;
    GoodsViewHolder goodsHolder = null;
    InvalidGoodsViewHolder invalidGoodsHolder = null;
    InvalidGroupViewHolder invalidGroupHolder = null;
    switch (type) {
    case 0: // 店铺分组
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_group, parent, false);
        holder = new SupplierViewHolder(convertView);
        holder.checkBox.setOnClickListener(clickListener);
        holder.arrow.setOnClickListener(clickListener);
        holder.toMallView.setOnClickListener(clickListener);
        // Set only at inflation because the holder object stays with its view for life.
        holder.toMallView.setTag(holder);
        convertView.setTag(holder);
      } else {
        holder = (SupplierViewHolder) convertView.getTag();
      }
      holder.position = position;
      // The checkbox tag and the holder's position and supplier are updated so a click handler
      // reading the tag acts on the row now shown.
      holder.checkBox.setTag(holder);
      Map<String, Object> map = (Map<String, Object>) getItem(position);
      SupplierListData sup = (SupplierListData) map.get("data");
      holder.supplier = sup;
      if (sup != null) {
        holder.storeName.setText(sup.getSupName());
        // Selection is the string "1"; anything else, including null, shows as unselected.
        holder.checkBox.setSelected("1".equals(sup.getIsSelect()));
      }
      break;
    case 2: // 失效商品分组
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_group_invalid, parent, false);
        invalidGroupHolder = new InvalidGroupViewHolder(convertView);
        invalidGroupHolder.clearInvalid.setOnClickListener(clickListener);
        convertView.setTag(invalidGroupHolder);
      } else {
        invalidGroupHolder = (InvalidGroupViewHolder) convertView.getTag();
      }
      // The header is only hidden with GONE when there are no invalid goods; the row still
      // occupies a list position.
      if (errors.size() < 1) {
        convertView.setVisibility(View.GONE);
      } else {
        convertView.setVisibility(View.VISIBLE);
      }
      break;
    case 1: // 商品
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
        goodsHolder = new GoodsViewHolder(convertView);
        // Default colors are captured from a freshly inflated row only, so they are never taken
        // from a view that has already been recolored.
        if (nameTextColors == null) {
          nameTextColors = goodsHolder.goodsName.getTextColors();
          priceTextColors = goodsHolder.goodsPrice.getTextColors();
        }

        goodsHolder.selectImage.setOnClickListener(clickListener);
        goodsHolder.addButton.setOnClickListener(clickListener);
        goodsHolder.reduceButton.setOnClickListener(clickListener);
        goodsHolder.countEdit.setOnTouchListener(touchListener);
        goodsHolder.countEdit.setOnKeyListener(keyListener);
        convertView.setTag(goodsHolder);
      } else {
        goodsHolder = (GoodsViewHolder) convertView.getTag();
      }
      goodsHolder.position = position;
      goodsHolder.selectImage.setTag(goodsHolder);
      goodsHolder.addButton.setTag(goodsHolder);
      goodsHolder.reduceButton.setTag(goodsHolder);
      // Unlike the buttons, the count field's tag is the plain Integer position, which
      // CartTouchListener reads.
      goodsHolder.countEdit.setTag(position);

      Map<String, Object> item = (Map<String, Object>) getItem(position);
      CartGoodsItem goods = (CartGoodsItem) item.get("data");
      // The last goods of its supplier group shows mallLast, matched with equals. For a supplier
      // with goods [x, y], only y's row shows it.
      int parentPosition = (Integer) item.get("parent_position");
      List<CartGoodsItem> childrenItems = suppliers.get(parentPosition).getItem();
      CartGoodsItem lastItem = childrenItems.get(childrenItems.size() - 1);
      if (goods.equals(lastItem)) {
        goodsHolder.mallLast.setVisibility(View.VISIBLE);
      } else {
        goodsHolder.mallLast.setVisibility(View.GONE);
      }
      if (goods != null) {
        if ("1".equals(goods.getIsSelect())) {
          goodsHolder.selectImage.setSelected(true);
        } else {
          goodsHolder.selectImage.setSelected(false);
        }
        if ("1".equals(goods.getIsSeckill())) {
          goodsHolder.stockText.setVisibility(View.VISIBLE);
        } else {
          goodsHolder.stockText.setVisibility(View.GONE);
        }
        // 商品区域字体颜色设置
        if (goods.getSkuGoodsNumber() <= 0) {
          // Stock at or below 0 is checked first and greys both texts. Otherwise the out-of-stock
          // flag gives a grey3 name and a pink price, and all other rows get the captured defaults
          // back.
          goodsHolder.goodsName.setTextColor(colorGray);
          goodsHolder.goodsPrice.setTextColor(colorGray);
        } else if (goods.isOutOfStock()) {
          goodsHolder.goodsName.setTextColor(colorGray3);
          goodsHolder.goodsPrice.setTextColor(colorPink);
        } else {
          goodsHolder.goodsName.setTextColor(nameTextColors);
          goodsHolder.goodsPrice.setTextColor(priceTextColors);
        }
        ImageLoaderHelper.getImageLoader(context).displayImage(goods.getGoodsImg(), goodsHolder.goodsImage, imageOptions);
        goodsHolder.goodsName.setText(goods.getGoodsName());
        goodsHolder.goodsSize.setText(goods.getAttrValueName());
        goodsHolder.goodsPrice.setText(TextFormatter.formatPrice(context, goods.getSkuRetailPrice(), 11));
        goodsHolder.marketPrice.setText(TextFormatter.formatPrice(context, goods.getMarketPrice(), 11));
        CommonUtils.setStrikeThrough(goodsHolder.marketPrice);
        // Watchers are keyed by position, not by view. The one found or created here is pointed
        // below at this holder and goods, so typing edits the goods now at this position.
        GoodsCountWatcher watcher = countWatchers.get(position);
        if (watcher == null) {
          watcher = createCountWatcher(goodsHolder, position, goods);
        }
        // The field shown for this position gets its watcher (and loses those of rows it showed before).
        for (GoodsCountWatcher other : countWatchers.values()) {
          // Without this, a stale watcher left on a recycled field would also react to the setText
          // below and write into another row's goods.
          goodsHolder.countEdit.removeTextChangedListener(other);
        }
        goodsHolder.countEdit.addTextChangedListener(watcher);
        if (watcher != null) {
          watcher.setViewHolder(goodsHolder);
          watcher.setPosition(position);
          watcher.setGoods(goods);
          // 把数据传到监听器
        }
        // This setText fires the watcher. The text equals the buy count, so onTextChanged returns
        // at once and only afterTextChanged sets the buttons.
        goodsHolder.countEdit.setText("" + goods.getBuyNumber());
        // focusedPosition is set by the touch listener. It keeps focus on the touched row's field
        // through rebinds, and every other row clears focus so a recycled field does not keep it.
        if (focusedPosition == position) {
          goodsHolder.countEdit.requestFocus();
        } else {
          goodsHolder.countEdit.clearFocus();
        }

        // This overrides the reduce state chosen by afterTextChanged and disables it at a count of
        // 1 or less; add keeps the stock-based state.
        if (goods.getBuyNumber() <= 1) {
          goodsHolder.reduceButton.setEnabled(false);
        } else {
          goodsHolder.reduceButton.setEnabled(true);
        }
      }
      break;
    case 3: // 失效商品
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_invalid, parent, false);
        invalidGoodsHolder = new InvalidGoodsViewHolder(convertView);
        convertView.setTag(invalidGoodsHolder);
      } else {
        invalidGoodsHolder = (InvalidGoodsViewHolder) convertView.getTag();
      }
      ErrorListData errorData = (ErrorListData) ((Map<String, Object>) getItem(position)).get("data");
      // Only the last entry of errors, matched with equals, shows mallLast.
      if (errorData.equals(errors.get(errors.size() - 1))) {
        invalidGoodsHolder.mallLast.setVisibility(View.VISIBLE);
      } else {
        invalidGoodsHolder.mallLast.setVisibility(View.GONE);
      }
      ImageLoaderHelper.getImageLoader(context).displayImage(errorData.getGoodsImg(), invalidGoodsHolder.goodsImage, imageOptions);
      invalidGoodsHolder.goodsName.setText(errorData.getGoodsName());
      invalidGoodsHolder.goodsSize.setText(errorData.getAttrValueName());
      // Invalid rows show the count as read-only text, so 2 appears as "x2".
      invalidGoodsHolder.invalidCount.setText("x" + errorData.getBuyNumber());
      break;
    }
    return convertView;
  }

  /**
   * Package-private so CartTouchListener can write it; -1 means no row's field has been touched.
   */
  int focusedPosition = -1;
  /**
   * Shared by every quantity field. It is built at field initialization with this adapter, so it
   * writes into focusedPosition.
   */
  private View.OnTouchListener touchListener = new CartTouchListener(this);
}
