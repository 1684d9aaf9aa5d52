/*
 * Backs a list of users in which each row shows a name, a money amount formatted through a string
 * resource, and an avatar loaded with the image loader. The constructor builds one set of display
 * options that every row reuses. addUsers appends to the backing list and asks the list to redraw.
 * getView inflates a row only when no recycled view is given, keeps its views in a UserViewHolder
 * stored as the view's tag, and refills those views for the requested position.
 */
package com.zalravex.app.business.red_packet_wars.receive_users.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.red_pac_users.UserNames;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;
    private ArrayList<UserNames> users;

    public UserListAdapter(Context context, ArrayList<UserNames> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        // The same default drawable is used while loading, for an empty URI and on failure, so the
        // avatar slot always shows the default image when no picture can be loaded.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable
                        .icon_user_default_small).showImageOnFail(R.drawable.icon_user_default_small).displayer(new RoundedBitmapDisplayer2(this.context, 2, -1)).build();

    }

    /**
     * Appends instead of replacing. The list is created lazily in case the constructor received
     * null. A null or empty argument leaves the rows unchanged, but the list is still told to
     * redraw.
     */
    public void addUsers(ArrayList<UserNames> users) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        if (users != null && users.size() > 0) {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list renders empty instead of failing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = new UserViewHolder(this);
        // A recycled view already carries its holder as the tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_red_pac_users, null, false);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        UserNames user = users.get(position);
        if (user == null) {
            return null;
        }

        holder.nameView.setText(user.getUserName());
        // The common_price resource is a format string, and getMoney() is passed in as its
        // argument.
        holder.moneyView.setText(context.getString(R.string.common_price, user.getMoney()));
        ImageLoaderHelper.getImageLoader(context).displayImage(user.getAvatar(), holder.avatarView, options);
        return convertView;
    }
}
