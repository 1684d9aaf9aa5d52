/*
 * Backs a list of the user's auto-joined groups built from MyGroupInfoItem entries. setItems
 * replaces the rows, and appendItems adds a further page; both refresh through
 * notifyDataSetChanged. getView reuses rows through GroupItemViewHolder. It binds the QR image,
 * name, description, a styled download count and a review status line. getPageCount derives a page
 * number from the current item count.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.group.MyGroupInfoItem;

import java.util.ArrayList;

/**
 * Function:我自动加入的微信群
 */

public class MyGroupAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<MyGroupInfoItem> items;
    private View.OnClickListener clickListener;
    private final DisplayImageOptions imageOptions;

    /**
     * The listener is attached to every row's QR image, and the image's tag holds that row's
     * holder.
     */
    public MyGroupAdapter(Context context, ArrayList<MyGroupInfoItem> items, View.OnClickListener
            CheckedChangeClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = CheckedChangeClickListener;
        // Rounded display options, built once from a drawable and a 2dp size and shared by every
        // row.
        this.imageOptions = ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_user_default_small, CommonUtils.dpToPx(2.0F));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public MyGroupInfoItem getItemAt(int position) {
        return items.get(position);
    }

    public void setItems(ArrayList<MyGroupInfoItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The list given to the constructor is held, not copied, so it is cleared here too.
        // Passing the adapter's own list leaves it empty.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public int getPageCount(int pageSize) {
        int pages = 1;
        if (items == null || items.size() < 1) {
            return pages;
        }

        // Example with pageSize 10: 25 items give 25 / 10 + 2 = 4, and 20 items give 20 / 10 + 1 =
        // 3. An empty or null list gives 1. A pageSize of 0 with items present throws
        // ArithmeticException.
        final int len = items.size();
        if (len % pageSize > 0) {
            pages = len / pageSize + 2;
        } else {
            pages = len / pageSize + 1;
        }
        return pages;
    }

    public void appendItems(ArrayList<MyGroupInfoItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        if (items != null && items.size() > 0) {
            // Unlike setItems, nothing is cleared, so rows from earlier pages stay ahead of the
            // new ones.
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        GroupItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_group, parent, false);
            holder = new GroupItemViewHolder(convertView);
            convertView.setTag(holder);
            // Tagging the image with the holder lets the shared click listener tell which row was
            // tapped.
            holder.qrImage.setTag(holder);
            holder.qrImage.setOnClickListener(this.clickListener);
        } else {
            holder = (GroupItemViewHolder) convertView.getTag();
        }


        MyGroupInfoItem item = items.get(position);
        holder.position = position;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getQrCodeUrl(), holder.qrImage, imageOptions);

        holder.nameText.setText(context.getString(R.string.group_info_name_str, item.getWechat()));
        holder.descText.setText(item.getGroupdesc());

        final String downloadNum = item.getDownloadNum();
        // The spans cover characters 0 to downloadNum.length() of the formatted string. For "128",
        // the first three characters are drawn at 18sp, bold and green. downloadNum must be
        // non-null because its length is taken.
        SpannableString spannableString = new SpannableString(context.getString(R.string.active_add_group_download_count_str, downloadNum));
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 18.0f)), 0, downloadNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, downloadNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_green)), 0, downloadNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.downloadText.setText(spannableString);

        // Checked rows hide the status line and clear its text. Unchecked rows show it with the
        // check rank.
        if (item.isCheckStatus()) {
            holder.statusText.setVisibility(View.GONE);
            holder.statusText.setText("");
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.active_add_group_desc_str, item.getCheckRank()));
        }
        return convertView;
    }
}
