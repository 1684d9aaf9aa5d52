/*
 * Supplies a letter-sectioned friend list to LetterSectionAdapter, with friend rows built in
 * getTitleView and letter header rows built in getItemView, both read from the same items list.
 * getSortKey reduces a friend to the upper-cased first character of the user name, with digits and
 * empty names becoming "#". createLetterItem builds header entries without a user id, which
 * isNormalItem and the divider check use to tell headers from friends. Header text comes from
 * getCategoryTitle, which looks the category up in a JSON map read from a string resource.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.letterlist.LetterSectionAdapter;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友适配器
 */

public class ContactFriendAdapter extends LetterSectionAdapter<ContactFriendItem> {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Parsed once in the constructor, and left null if the resource string is not valid JSON, so
     * getCategoryTitle checks it before use.
     */
    private JSONObject letterMap;
    private DisplayImageOptions avatarOptions;

    public ContactFriendAdapter(Context context, List<ContactFriendItem> data) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A JSONException is only printed, so construction still succeeds and headers fall back to
        // the raw category.
        try {
            letterMap = new JSONObject(this.context.getString(R.string.letter_str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    /**
     * The inflated layout root is used directly as the TextView. An out-of-range position is
     * swallowed by the catch, which leaves the header blank instead of throwing.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_letter_header, parent, false);
        }
        ContactFriendItem item = null;
        try {
            item = this.items.get(position);
        } catch (Exception e) {
        }
        String category = "";
        if (item != null) {
            category = getCategoryTitle(item.getCategory());
        }
        TextView title = (TextView) view;
        title.setText(category);
        return view;
    }

    /**
     * Returns null instead of throwing when items is null or the position is out of range.
     */
    public ContactFriendItem getFriendItem(int position) {
        ContactFriendItem item = null;
        if (this.items != null) {
            try {
                item = this.items.get(position);
            } catch (Exception e) {

            }
        }
        return item;
    }

    @Override
    public boolean hasSections() {
        return true;
    }

    @Override
    public boolean isLetterValid(String letter) {
        return false;
    }

    /**
     * For example, "alice" gives "A" and "7even" gives "#". A null item or a null or empty name
     * also gives "#". Only the first character is examined.
     */
    @Override
    public String getSortKey(ContactFriendItem item) {
        String value = "";
        if (null == item) {
            value = "";
        } else if (item.getUserName() != null) {
            value += item.getUserName();
        }
        String letter;
        if (!TextUtils.isEmpty(value)) {
            letter = value.substring(0, 1);
            if (TextUtils.isDigitsOnly(letter)) {
                letter = "#";
            } else {
                // Logs at error level under the tag "test" on every call that reaches this branch.
                LogUtils.logError("test", "getItemString=" + letter);
                letter = letter.toUpperCase();
            }
        } else {
            letter = "#";
        }
        return letter;
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FriendItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_friend, parent, false);
            holder = new FriendItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (FriendItemHolder) view.getTag();
        }

        ContactFriendItem item = null;
        try {
            item = this.items.get(position);
        } catch (Exception e) {
        }
        ContactFriendItem nextItem = null;
        try {
            // For the last row this read throws, and the catch leaves nextItem null so the divider
            // is hidden.
            nextItem = this.items.get(position + 1);
        } catch (Exception e) {
        }

        // no divider before the last item or before a letter header (header items have no user id)
        if (nextItem == null) {
            holder.divider.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(nextItem.getUserId())) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (item != null) {
            // Runs only when the row exists; otherwise the recycled view keeps its old content
            // apart from the divider.
            holder.position = position;
            ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatar, avatarOptions);

            holder.nameText.setText(item.getUserName());
            // Relationships 1 and 2 pick different icons. Any other value sets resource 0, which
            // clears an icon left on a recycled row.
            switch (item.getRelationship()) {
                case 1:
                    holder.typeIcon.setImageResource(R.drawable.icon_friend_superior);
                    break;
                case 2:
                    holder.typeIcon.setImageResource(R.drawable.icon_friend_junior);
                    break;
                default:
                    holder.typeIcon.setImageResource(0);
                    break;
            }
            // User id "1" shows the official label. Every other id hides and blanks the label so
            // that recycled rows do not keep it.
            if ("1".equals(item.getUserId())) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(SocietyApplication.getAppContext().getString(R.string.message_official_str));
            } else {
                holder.typeText.setVisibility(View.GONE);
                holder.typeText.setText("");
            }
        }
        return view;
    }

    /**
     * For example, "" gives "#", "B" missing from letterMap gives "B", and a key mapped to an
     * empty string falls back to the key. Any digits-only result, such as "5", becomes "#".
     */
    public String getCategoryTitle(String category) {
        String title = "";
        if (TextUtils.isEmpty(category)) {
            title = String.valueOf('#');
        } else {
            if (null != letterMap && letterMap.has(category)) {
                String tmpTitle = letterMap.optString(category);
                if (!TextUtils.isEmpty(tmpTitle))
                    title = tmpTitle;
                else {
                    title = category;
                }
            } else {
                title = category;
            }
            if (TextUtils.isDigitsOnly(title)) {
                title = "#";
            }
        }
        return title;
    }

    @Override
    public boolean isNormalItem(ContactFriendItem item) {
        if (null == item) {
            return false;
        }
        return TextUtils.isEmpty(item.getUserId());
    }

    /**
     * A digit yields the category "#" while the letter keeps the original character, so '3' gives
     * category "#" and letter "3". No user id is set, so the item counts as a header.
     */
    public ContactFriendItem createLetterItem(char letter) {
        ContactFriendItem item = new ContactFriendItem();
        String value = String.valueOf(letter);
        if (TextUtils.isDigitsOnly(value))
            value = "#";
        item.setCategory(value);
        item.setLetter(String.valueOf(letter));
        return item;
    }

    /**
     * Clears and refills the existing list in place. A null or empty argument leaves it empty, and
     * the refresh always runs.
     */
    public void setData(List<ContactFriendItem> newItems) {
        if (null == this.items) {
            this.items = new ArrayList();
        }
        this.items.clear();
        if (newItems != null && newItems.size() > 0) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public ContactFriendItem getLetterItem(char letter) {
        return createLetterItem(letter);
    }

    @Override
    public Object getItem(int position) {
        return getFriendItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
