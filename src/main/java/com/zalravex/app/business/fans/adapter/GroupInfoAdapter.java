/*
 * Shows group entries as square QR code images with names beneath, sized for three per row. The
 * square side is computed once from the screen width, and each newly inflated row is sized to it.
 * The first three entries also show a header view. The group list can be replaced with setGroups,
 * extended with appendGroups, counted in rows with getRowCount, or cut to its first entries with
 * getLeadingGroups.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.fans.group.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝群组信息适配器
 */
public class GroupInfoAdapter extends BaseAdapter {

    private int itemSize = 0;

    private final DisplayImageOptions qrOptions;
    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<GroupInfo> groups;

    public GroupInfoAdapter(Context context, ArrayList<GroupInfo> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        // Screen width minus 42 dp, split into three equal sides; example: if 42 dp is 126 px on a
        // 1080 px screen, each side is (1080 - 126) / 3 = 318 px.
        this.itemSize = (int) ((CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(42.0F)) / 3.0);
        this.qrOptions = ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_user_default_small, CommonUtils.dpToPx(2.0F));
    }

    public GroupInfo getGroupAt(int position) {
        return groups.get(position);
    }

    public void setGroups(ArrayList<GroupInfo> groups) {
        // Clears and refills the existing list in place, so a list passed to the constructor is
        // modified too.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        this.groups.clear();
        if (groups != null && groups.size() > 0) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when there are no groups. Otherwise it counts full rows, adds one for a partial
     * row and adds one extra row. Example: 7 groups in 3 columns give 7 / 3 + 1 + 1 = 4, and 6
     * give 6 / 3 + 1 = 3. numColumns must be above zero, or the modulo throws.
     */
    public int getRowCount(int numColumns) {
        int rowCount = 1;
        if (groups == null || groups.size() < 1) {
            return rowCount;
        }

        int size = groups.size();
        if (size % numColumns > 0) {
            rowCount = size / numColumns + 1 + 1;
        } else {
            rowCount = size / numColumns + 1;
        }
        return rowCount;
    }

    public void appendGroups(ArrayList<GroupInfo> groups) {
        // Adds to the existing list without clearing it, so a list passed to the constructor grows
        // as well.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        if (groups != null && groups.size() > 0) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public List<GroupInfo> getLeadingGroups(int max) {
        // Returns null for no groups or a non-positive max.
        if (groups == null || groups.size() < 1 || max <= 0) {
            return null;
        }
        // subList is a view backed by the adapter's list, and with fewer than max groups the list
        // itself is returned, so later changes to the adapter show through the result.
        return groups.size() >= max ? groups.subList(0, max) : groups;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGroupAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        GroupInfoViewHolder viewHolder;
        // Inflates anew when there is no view to reuse or its tag is not a GroupInfoViewHolder, so
        // a foreign recycled view is never cast.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof GroupInfoViewHolder)) {

            convertView = inflater.inflate(R.layout.item_group_info, parent, false);
            viewHolder = new GroupInfoViewHolder(convertView);

            // Sizing happens only on inflate; the cast requires the QR image's parent in
            // item_group_info to be a LinearLayout, or a ClassCastException follows.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewHolder.qrCodeImage.getLayoutParams();
            llp.width = itemSize;
            llp.height = itemSize;
            viewHolder.qrCodeImage.setLayoutParams(llp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupInfoViewHolder) convertView.getTag();
        }

        GroupInfo groupInfo = groups.get(position);

        viewHolder.position = position;
        // Only the first three entries, the top row at three per row, show the header.
        viewHolder.header.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        ImageLoaderHelper.getImageLoader(context).displayImage(groupInfo.getQrCodeUrl(), viewHolder.qrCodeImage, qrOptions);
        // The group's getWechat value is passed as the format argument of group_info_name_str.
        viewHolder.groupName.setText(context.getString(R.string.group_info_name_str, groupInfo.getWechat()));

        return convertView;
    }
}
