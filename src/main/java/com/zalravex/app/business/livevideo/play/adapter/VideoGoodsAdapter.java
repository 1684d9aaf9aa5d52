/*
 * Binds RecommendGoodsItem rows that have an add-to-cart button. getView reuses recycled rows
 * through a VideoGoodsHolder in the row tag and wires one shared click listener to both the button
 * and the row. It fills rank, image, stock state, new and hot tags, the padded name and prices,
 * and setData replaces the list contents in place.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

import java.util.ArrayList;
import java.util.List;

public class VideoGoodsAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private ArrayList<RecommendGoodsItem> items;
    private DisplayImageOptions imageOptions;


    public VideoGoodsAdapter(Context context, ArrayList<RecommendGoodsItem> list,
                             View.OnClickListener clickListener) {
        this.context = context;
        // Held by reference, so setData also changes the caller's list; null gives a count of 0
        // until setData builds a new list.
        items = list;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public RecommendGoodsItem getGoodsItem(int position) {
        // Throws for positions outside 0..getCount()-1.
        return items.get(position);
    }

    public void setData(List<RecommendGoodsItem> list) {
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        // A null or empty list leaves the adapter empty.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodsItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow row order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoGoodsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_goods, parent, false);
            holder = new VideoGoodsHolder(convertView);
            // Both views share one listener, which has to tell them apart by the clicked view;
            // they are wired once per inflated row.
            holder.addCartView.setOnClickListener(clickListener);
            holder.itemView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (VideoGoodsHolder) convertView.getTag();
        }

        holder.position = position;
        // Set on each bind so an add-cart or row click can reach the current holder and its position.
        holder.addCartView.setTag(holder);
        holder.itemView.setTag(holder);
        RecommendGoodsItem goodsItem = getGoodsItem(position);
        // One-based rank: position 0 shows "1".
        holder.positionText.setText(position + 1 + "");
        if (holder.goodsImage != null) {
            ImageLoaderHelper.getImageLoader(context).displayImage(goodsItem.getGoodsImg()
                    , holder.goodsImage, imageOptions);
        }

        holder.sellOutText.setVisibility(goodsItem.getAllGoodsNumber() > 0 ?
                View.GONE : View.VISIBLE);
        // With a stock count of 0 or less the sold-out mark shows and the add-cart button is
        // disabled; with 3 the mark hides and the button is enabled.
        holder.addCartView.setEnabled(goodsItem.getAllGoodsNumber() > 0);

        boolean isNew = goodsItem.isNew();
        boolean isHot = goodsItem.isHot();
        String newStr = goodsItem.getNewText();
        if (isNew) {
            holder.newTagText.setVisibility(View.VISIBLE);
            holder.newTagText.setText(newStr);
        } else {
            holder.newTagText.setVisibility(View.GONE);
            // Hidden tags get empty text, so recycled rows keep no old label.
            holder.newTagText.setText("");
        }

        String hotStr = goodsItem.getHotText();
        if (isHot) {
            holder.hotTagText.setVisibility(View.VISIBLE);
            holder.hotTagText.setText(hotStr);
        } else {
            holder.hotTagText.setVisibility(View.GONE);
            holder.hotTagText.setText("");
        }

        String goodsNameStr = goodsItem.getGoodsName();
        String blankLength;
        // padToWidth gets 16 dp and the combined hot and new text when both tags show, or 8 dp and
        // the single tag's text when only one shows; its result replaces the plain name in
        // goodsNameText.
        if (!isHot && !isNew) {
            holder.goodsNameText.setText(goodsNameStr);
        } else if (isHot && isNew) {
            String newAndHotText = hotStr + newStr;
            blankLength = TextFormatter.padToWidth(holder.newTagText, newAndHotText, holder.goodsNameText, goodsNameStr, CommonUtils.dpToPx(16.0F));
            LogUtils.logError("test", "blankLength : str=" + blankLength);
            holder.goodsNameText.setText(blankLength);
        } else if (isHot) {
            blankLength = TextFormatter.padToWidth(holder.newTagText, hotStr, holder.goodsNameText, goodsNameStr, CommonUtils.dpToPx(8.0F));
            LogUtils.logError("test", "blankLength : str=" + blankLength);
            holder.goodsNameText.setText(blankLength);
        } else if (isNew) {
            blankLength = TextFormatter.padToWidth(holder.newTagText, newStr, holder.goodsNameText, goodsNameStr, CommonUtils.dpToPx(8.0F));
            LogUtils.logError("test", "blankLength : str=" + blankLength);
            holder.goodsNameText.setText(blankLength);
        }


        // The two prices use formatPrice with different last arguments, and the market price is
        // struck through on each bind.
        holder.priceText.setText(TextFormatter.formatPrice
                (context, goodsItem.getRetailPrice(), 15));
        holder.marketPriceText.setText(TextFormatter.formatPrice
                (context, goodsItem.getMarketPrice(), 12));
        CommonUtils.setStrikeThrough(holder.marketPriceText);
        return convertView;
    }
}
