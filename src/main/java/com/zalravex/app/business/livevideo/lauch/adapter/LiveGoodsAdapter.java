/*
 * Recycler adapter that shows live goods as cards with sold out, hot and new markers, prices, an
 * add or added button and a marker on the last row. The caller supplies one click listener that
 * handles whole-card clicks and both add buttons. Each of these views carries its view holder as
 * its tag, so the listener can reach the item and position. setGoods replaces the list and
 * appendGoods extends it. getPageCount turns the list size into the next page number to request.
 * toggleAddState flips one item's add flag and redraws every row.
 */
package com.zalravex.app.business.livevideo.lauch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.launch.LiveGoodsItem;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsAdapter extends RecyclerView.Adapter {
   /**
    * May be null until setGoods or appendGoods creates a list, and getItemCount treats null as
    * empty. The constructor keeps the caller's list reference, so setGoods and appendGoods change
    * that same list.
    */
   private ArrayList<LiveGoodsItem> goodsList;
   /**
    * Records the position passed to the latest toggleAddState call.
    */
   private int lastToggledPosition;
   /**
    * One listener receives card, add and added clicks alike; each clicked view has the holder as
    * its tag.
    */
   private final View.OnClickListener itemClickListener;
   private Context context;
   private final LayoutInflater inflater;
   /**
    * Built once with createDisplayOptions(0) and reused for every image.
    */
   private final DisplayImageOptions displayOptions;

   public LiveGoodsAdapter(Context context, View.OnClickListener clickListener, ArrayList<LiveGoodsItem> data) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.goodsList = data;
      this.itemClickListener = clickListener;
      this.displayOptions = ImageLoaderHelper.createDisplayOptions(0);
   }

   @Override
   public int getItemCount() {
      return this.goodsList != null?this.goodsList.size():0;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindViewHolder((LiveGoodsViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createGoodsViewHolder(parent, viewType);
   }

   /**
    * Inflates a card, attaches the shared listener to the card root and tags the root with its
    * holder; this tagging happens once per holder, not on each bind.
    */
   public LiveGoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_search_live_goods, parent, false);
      LiveGoodsViewHolder holder = new LiveGoodsViewHolder(view);
      view.setOnClickListener(this.itemClickListener);
      view.setTag(holder);
      return holder;
   }

   public ArrayList<LiveGoodsItem> getGoodsList() {
      return this.goodsList;
   }

   /**
    * position is also the index into goodsList, so it must lie in 0..size-1. Each bind sets every
    * visibility either way, so a reused row keeps nothing from its earlier item.
    */
   public void bindViewHolder(LiveGoodsViewHolder holder, int position) {
      String paddedName;
      LiveGoodsItem item = this.goodsList.get(position);
      holder.position = position;
      holder.position = position;
      holder.item = item;
      ImageLoaderHelper.getImageLoader(this.context).displayImage(item.getGoodsImg(), holder.goodsImage, this.displayOptions);
      // The sold out label shows only when total stock is 0.
      if(item.getAllGoodsNumber() == 0) {
         holder.sellOutText.setVisibility(View.VISIBLE);
      } else {
         holder.sellOutText.setVisibility(View.GONE);
      }

      if("1".equals(item.getIsHot())) {
         holder.hotTag.setVisibility(View.VISIBLE);
      } else {
         holder.hotTag.setVisibility(View.GONE);
      }

      if("1".equals(item.getIsNew())) {
         holder.newTag.setVisibility(View.VISIBLE);
      } else {
         holder.newTag.setVisibility(View.GONE);
      }

      boolean isHot = "1".equals(item.getIsHot());
      boolean isNew = "1".equals(item.getIsNew());
      // Pad the name so that it starts after the hot/new tags
      if(!isHot && !isNew) {
         holder.nameText.setText(item.getGoodsName());
      } else if(isHot && isNew) {
         // With both tags the padding uses the two-label text and a 12 dp gap, while a single tag
         // uses its own label and 8 dp.
         paddedName = TextFormatter.padToWidth(holder.newTag, " 热卖  新品 ", holder.nameText, item.getGoodsName(), CommonUtils.dpToPx(12.0F));
         LogUtils.logError("test", "blankLength : str=" + paddedName);
         holder.nameText.setText(paddedName);
      } else if(isHot) {
         paddedName = TextFormatter.padToWidth(holder.newTag, " 热卖 ", holder.nameText, item.getGoodsName(), CommonUtils.dpToPx(8.0F));
         LogUtils.logError("test", "blankLength : str=" + paddedName);
         holder.nameText.setText(paddedName);
      } else if(isNew) {
         paddedName = TextFormatter.padToWidth(holder.newTag, " 新品 ", holder.nameText, item.getGoodsName(), CommonUtils.dpToPx(8.0F));
         LogUtils.logError("test", "blankLength : str=" + paddedName);
         holder.nameText.setText(paddedName);
      }

      // An add flag of "1" swaps the add button for the selected added button; any other value,
      // null included, shows add.
      if("1".equals(item.getIsAdd())) {
         holder.addButton.setVisibility(View.GONE);
         holder.addedButton.setSelected(true);
         holder.addedButton.setVisibility(View.VISIBLE);
      } else {
         holder.addButton.setVisibility(View.VISIBLE);
         holder.addButton.setSelected(false);
         holder.addedButton.setVisibility(View.GONE);
      }

      // Both buttons carry the holder as their tag so the shared listener can read its item and
      // position.
      holder.addButton.setTag(holder);
      holder.addedButton.setTag(holder);
      holder.addButton.setOnClickListener(this.itemClickListener);
      holder.addedButton.setOnClickListener(this.itemClickListener);
      // The earned amount is put into the common_price string resource.
      holder.earnText.setText(this.context.getString(R.string.common_price, item.getEarnedAmount()));
      // Retail price is formatted with 15 and market price with 11, and the market price is then
      // struck through.
      holder.priceText.setText(TextFormatter.formatPrice(this.context, item.getRetailPrice(), 15));
      holder.marketPriceText.setText(TextFormatter.formatPrice(this.context, item.getMarketPrice(), 11));
      CommonUtils.setStrikeThrough(holder.marketPriceText);
      // Only the last row shows moreView, so appending must rebind the old last row; the full
      // notifyDataSetChanged in appendGoods does that.
      if(this.goodsList.size() - 1 == position) {
         holder.moreView.setVisibility(View.VISIBLE);
      } else {
         holder.moreView.setVisibility(View.GONE);
      }

   }

   /**
    * Replaces the content: a null or empty list leaves the adapter empty, and all rows are
    * redrawn.
    */
   public void setGoods(List<LiveGoodsItem> list) {
      if(this.goodsList == null) {
         this.goodsList = new ArrayList<>();
      }

      this.goodsList.clear();
      if(list != null && list.size() > 0) {
         this.goodsList.addAll(list);
      }

      this.notifyDataSetChanged();
   }

   /**
    * Flips the add flag: "1" becomes "0" and any other value becomes "1", then all rows are
    * redrawn. position must be a valid index.
    */
   public void toggleAddState(int position) {
      this.lastToggledPosition = position;
      LiveGoodsItem item = this.goodsList.get(position);
      item.setIsAdd("1".equals(item.getIsAdd())?"0":"1");
      this.notifyDataSetChanged();
   }

   /**
    * Adds to the end. A null or empty list leaves the content unchanged, but rows are still
    * redrawn.
    */
   public void appendGoods(List<LiveGoodsItem> list) {
      if(this.goodsList == null) {
         this.goodsList = new ArrayList<>();
      }

      if(list != null && list.size() > 0) {
         this.goodsList.addAll(list);
      }

      this.notifyDataSetChanged();
   }

   /**
    * Returns the number of the page after the last page held, where a partial page counts as a
    * full one. With pageSize 20, 0 items give 1, 20 give 2, 25 give 3 and 40 give 3. A pageSize of
    * 0 throws ArithmeticException once any item is held.
    */
   public int getPageCount(int pageSize) {
      int pageCount = 1;
      if(this.goodsList != null && this.goodsList.size() >= 1) {
         int itemCount = this.goodsList.size();
         if(itemCount % pageSize > 0) {
            pageCount = itemCount / pageSize + 2;
         } else {
            pageCount = itemCount / pageSize + 1;
         }
      }

      return pageCount;
   }
}
