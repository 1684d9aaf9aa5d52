/*
 * Adapts phone contacts to the letter-sectioned LetterListView. The base LetterSectionAdapter
 * groups items by getSortKey and inserts letter items built by getLetterItem. isNormalItem then
 * sends letter items to getItemView, a plain header, and real contacts to getTitleView, which
 * reuses ContactListAdapter.bindRow. markPending edits the shared SimpleContact objects in place
 * and redraws.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.util.PinyinUtils;
import com.melrifen.base.widget.letterlist.LetterSectionAdapter;
import com.zalravex.app.R;
import com.zalravex.app.model.contact.SimpleContact;

import java.util.List;

/**
 * Phone contacts for LetterListView. As in ContactFriendAdapter, a letter row is an item without
 * a mobile number: it is the "normal item" of LetterSectionAdapter, drawn by getItemView.
 */
public class ContactLetterAdapter extends LetterSectionAdapter<SimpleContact> {

    private final Context context;
    private final View.OnClickListener clickListener;

    public ContactLetterAdapter(Context context, List<SimpleContact> contacts, View.OnClickListener clickListener) {
        super(contacts);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * An empty or null list only clears the items and redraws. Only a non-empty list goes through
     * setItemsAndNotify.
     */
    public void setContacts(List<SimpleContact> list) {
        items.clear();
        if (list != null && list.size() > 0) {
            setItemsAndNotify(list);
        } else {
            notifyDataSetChanged();
        }
    }

    public SimpleContact getContact(int position) {
        // Positions count letter rows too, so position is an index into items as laid out, not
        // into the list passed in.
        return items.get(position);
    }

    /**
     * Marks the contacts of this user (the id that the friend request was sent to) as "request sent".
     */
    public void markPending(String userId) {
        // Every item with this user id changes, so one person listed under several numbers is
        // marked on each row.
        if (TextUtils.isEmpty(userId)) return;
        for (SimpleContact contact : items) {
            if (contact != null && userId.equals(contact.getUserId())) {
                contact.setState(2);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * "#" for an empty name or one that does not start with a letter or a Chinese character.
     */
    static char letterOf(SimpleContact contact) {
        // Worked cases: "alice" gives 'A'. A leading Chinese character takes the first letter of
        // its first pinyin reading. A leading "1" ends as "#" either way, because a failed pinyin
        // lookup returns "#" and a non-letter after upper-casing fails the A to Z check.
        String name = contact == null ? null : contact.getName();
        if (TextUtils.isEmpty(name)) return '#';
        char c = name.charAt(0);
        if (!PinyinUtils.isLetter(c)) {
            String[] letters = PinyinUtils.toPinyin(c);
            // No reading, or an empty first reading, falls back to "#".
            if (letters == null || letters.length < 1 || TextUtils.isEmpty(letters[0])) return '#';
            c = letters[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    @Override
    public boolean isLetterValid(String letter) {
        // Returns false for every letter.
        return false;
    }

    @Override
    public String getSortKey(SimpleContact item) {
        // Grouping uses the same letter as the index adapter, so both views place a contact under
        // the same heading.
        return String.valueOf(letterOf(item));
    }

    @Override
    public SimpleContact getLetterItem(char letter) {
        // Only the name is set, so the item carries no mobile number and isNormalItem treats it as
        // a letter row.
        SimpleContact item = new SimpleContact();
        item.setName(String.valueOf(letter));
        return item;
    }

    @Override
    public boolean isNormalItem(SimpleContact item) {
        // A contact from the phone book that has no number would also be drawn as a header row.
        return item != null && TextUtils.isEmpty(item.getMobile());
    }

    @Override
    public boolean hasSections() {
        return true;
    }

    /**
     * The item_letter_header layout's root must be a TextView for this cast. Reused views are only
     * relabeled.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_letter_header, parent, false);
        }
        ((TextView) convertView).setText(getContact(position).getName());
        return convertView;
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        // Contact rows share the layout, view holder and button states of the plain list.
        return ContactListAdapter.bindRow(context, getContact(position), position, convertView, parent, clickListener);
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and letter rows are counted, so ids change whenever the list is
        // rebuilt.
        return position;
    }
}
