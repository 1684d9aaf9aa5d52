/*
 * Backs a list of user notices. Callers replace the list with setNotices or add a page with
 * appendNotices, and getView binds each notice into a recycled row through a NoticeItemHolder. The
 * holder is stored as the tag of the row, of its container and of its action view, so the shared
 * click listener can read holder.position from whichever view was tapped and fetch the notice with
 * getNotice. Only remind types 7 to 10 attach that listener, and every other type removes it.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.DateUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.contact.UserNotice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May stay null until setNotices or appendNotices creates a list; the constructor keeps the
     * caller's list reference rather than making a copy.
     */
    private ArrayList<UserNotice> notices;

    private View.OnClickListener itemClickListener;

    public NoticeAdapter(Context context, ArrayList<UserNotice> notices, View.OnClickListener l) {
        this.context = context;
        this.notices = notices;
        this.itemClickListener = l;
    }

    /**
     * Indexes straight into the list with no bounds or null check; getItem and getView both go
     * through here.
     */
    public UserNotice getNotice(int position) {
        return notices.get(position);
    }

    /**
     * Adds the page after the existing items; a null or empty page still triggers a refresh of the
     * list.
     */
    public void appendNotices(ArrayList<UserNotice> notices) {
        if (this.notices == null) {
            this.notices = new ArrayList<UserNotice>();
        }
        if (notices != null && notices.size() > 0) {
            this.notices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the adapter's list and copies the given items into it, so a null or empty argument
     * leaves the adapter showing nothing.
     */
    public void setNotices(List<UserNotice> notices) {
        if (this.notices == null) {
            this.notices = new ArrayList<UserNotice>();
        }
        this.notices.clear();
        if (notices != null && notices.size() > 0) {
            this.notices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    /**
     * With 40 items and pageSize 20 this returns 40/20+1 = 3; with 25 items, 25 % 20 = 5 > 0, so
     * it returns 25/20+2 = 3. A null or empty list returns 1, and a pageSize of 0 throws
     * ArithmeticException.
     */
    public int getPageCount(int pageSize) {
        int pageCount = 1;
        if (notices != null && notices.size() >= 1) {
            int count = notices.size();
            pageCount = count % pageSize > 0 ? (count / pageSize + 2) : (count / pageSize + 1);
        }
        return pageCount;
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeItemHolder holder;
        // A new row is inflated and gets a holder; a recycled row reuses the holder stored in its
        // tag, so the tag must always be a NoticeItemHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_notice, parent, false);
            holder = new NoticeItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoticeItemHolder) convertView.getTag();
        }

        // Set again on every bind because a recycled holder still carries the index of the row it
        // showed before.
        holder.position = position;
        UserNotice userNotice = getNotice(position);

        // Both tappable views carry the holder, so a click listener can recover the position from
        // the view it receives.
        holder.actionView.setTag(holder);
        holder.itemContainer.setTag(holder);

        holder.titleView.setText(userNotice.getTitle());
        holder.contentView.setText(userNotice.getContent());
        // The add time is taken as seconds and multiplied by 1000L into milliseconds for Date; the
        // long literal makes the multiplication use long arithmetic.
        holder.timeView.setText(DateUtils.formatTime("", new Date(userNotice.getAddTime() * 1000L)));

        // only these remind types are clickable and show an action label
        switch (userNotice.getRemindType()) {
            case 7:
            case 8:
                holder.itemContainer.setOnClickListener(itemClickListener);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText(R.string.user_notice_rank_update_str);
                break;
            case 9:
                holder.itemContainer.setOnClickListener(itemClickListener);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText(R.string.user_notice_send_group_msg);
                break;
            case 10:
                holder.itemContainer.setOnClickListener(itemClickListener);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText(R.string.user_notice_see_detail_str);
                break;
            // Other types must reset the listener, the text and the visibility, because the row
            // may be recycled from a clickable notice that set them.
            default:
                holder.itemContainer.setOnClickListener(null);
                holder.actionView.setText("");
                holder.actionView.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }
}
