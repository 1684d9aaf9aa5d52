/*
 * Plain BaseAdapter over phone contacts. Rows are drawn by the static bindRow, which
 * ContactLetterAdapter also uses for its contact rows. The adapter holds its own list of the same
 * SimpleContact objects, so markPending changes those shared objects' state and then redraws.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalravex.app.R;
import com.zalravex.app.model.contact.SimpleContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of phone contacts with their add/invite button.
 */
public class ContactListAdapter extends BaseAdapter {

    protected final Context context;
    protected final View.OnClickListener clickListener;
    /**
     * A private list, so later adds or removes on the caller's list do not change what is shown.
     */
    protected final List<SimpleContact> contacts = new ArrayList<>();

    public ContactListAdapter(Context context, List<SimpleContact> contacts, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        if (contacts != null) {
            // addAll copies references, so state changes on these contacts are seen wherever else
            // the objects are held.
            this.contacts.addAll(contacts);
        }
    }

    public void setContacts(List<SimpleContact> list) {
        // A null list leaves the adapter empty and still redraws.
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public SimpleContact getContact(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, as List.get
        // does.
        return contacts.get(position);
    }

    /**
     * Marks the contacts with this user id as "request sent".
     */
    public void markPending(String userId) {
        // Returns without redrawing when the id is empty or null. Otherwise every contact with
        // that id becomes state 2, even several rows.
        if (TextUtils.isEmpty(userId)) return;
        for (SimpleContact contact : contacts) {
            if (contact != null && userId.equals(contact.getUserId())) {
                contact.setState(2);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when setContacts replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(context, getContact(position), position, convertView, parent, clickListener);
    }

    /**
     * Standard view-holder reuse: a new row is inflated once and its ContactViewHolder stored in
     * the tag, while a recycled row reads it back. convertView must therefore have come from this
     * method, or the cast fails. position is stored for the click listener.
     */
    static View bindRow(Context context, SimpleContact contact, int position, View convertView, ViewGroup parent,
                        View.OnClickListener clickListener) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.bind(contact, position, clickListener);
        return convertView;
    }
}
