/*
 * Lists friend requests, each row showing an avatar, a name, the request text and a button. The
 * button is an active "agree" button until the request's status becomes 1, and then it shows a
 * plain "added" label with no click handling. markAdded sets that status for one request, while
 * setFriends and appendFriends replace or extend the list for paged loading. The button's tag
 * holds the row holder, so the shared click listener can find the row.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.model.contact.FriendItem;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Text color for the "added" state, resolved once from resources.
     */
    private final int textColor;
    private ArrayList<FriendItem> friends;
    private View.OnClickListener clickListener;
    private DisplayImageOptions avatarOptions;

    public NewFriendAdapter(Context context, ArrayList<FriendItem> friends, View.OnClickListener clickListener) {
        this.context = context;
        this.friends = friends;
        this.clickListener = clickListener;
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        textColor = this.context.getResources().getColor(R.color.text_color_2);
    }

    public FriendItem getFriend(int position) {
        return this.friends.get(position);
    }

    /**
     * Marks only the first request whose friendsId equals id, and refreshes only when a match was
     * found. An empty id or an empty list does nothing.
     */
    public void markAdded(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (friends == null || friends.size() <= 0) return;
        boolean isChanged = false;
        for (FriendItem item : friends) {
            if (item != null && id.equals(item.getFriendsId())) {
                item.setStatus(1);
                isChanged = true;
                break;
            }
        }
        if (isChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a loaded page to the end. The refresh runs even when nothing is added.
     */
    public void appendFriends(ArrayList<FriendItem> ps) {
        if (null == this.friends) {
            this.friends = new ArrayList<>();
        }
        if (ps != null && ps.size() > 0) {
            this.friends.addAll(ps);
        }
        notifyDataSetChanged();
    }

    public void setFriends(List<FriendItem> ps) {
        if (null == friends) {
            friends = new ArrayList<>();
        }
        this.friends.clear();
        if (ps != null && ps.size() > 0) {
            friends.addAll(ps);
        }
        notifyDataSetChanged();
    }

    /**
     * pageSize must be nonzero. For example, 25 items with size 10 give 25/10+2 = 4, 20 items give
     * 20/10+1 = 3, and a null or empty list gives 1.
     */
    public int getPageCount(int pageSize) {
        int size = 1;
        if (null == friends || friends.size() < 1) {
            return size;
        }
        int tmp = friends.size();
        if (tmp % pageSize > 0) {
            tmp = tmp / pageSize + 2;
        } else {
            tmp = tmp / pageSize + 1;
        }
        size = tmp;
        return size;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NewFriendHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false);
            holder = new NewFriendHolder(view);
            view.setTag(holder);
        } else {
            holder = (NewFriendHolder) view.getTag();
        }
        holder.position = position;

        FriendItem item = getFriend(position);
        // The holder is stored on the button so the click listener can read holder.position.
        holder.addButton.setTag(holder);
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatar, avatarOptions);
        holder.nameText.setText(item.getUserName());
        holder.reasonText.setText(item.getDescription());
        switch (item.getStatus()) {
            case 1:
                // The listener and background are removed because a recycled view may still carry
                // the "agree" state of another row.
                holder.addButton.setOnClickListener(null);
                holder.addButton.setBackgroundResource(0);
                holder.addButton.setText(R.string.added);
                holder.addButton.setTextColor(textColor);
                break;
            default:
                holder.addButton.setOnClickListener(clickListener);
                holder.addButton.setBackgroundResource(R.drawable.selector_common_btn_green);
                holder.addButton.setText(R.string.agree);
                holder.addButton.setTextColor(Color.WHITE);
                break;
        }

        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
