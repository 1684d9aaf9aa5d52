package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.contact.SimpleContact;

/**
 * Caches the item_contact child views. addButton is tagged with this holder, so a click on it
 * finds its row through position.
 */
public class ContactViewHolder {

    public int position;
    public TextView nameText;
    public TextView mobileText;
    public TextView addButton;

    public ContactViewHolder(View view) {
        nameText = (TextView) view.findViewById(R.id.tv_name);
        mobileText = (TextView) view.findViewById(R.id.tv_mobile);
        addButton = (TextView) view.findViewById(R.id.tv_add);
    }

    /**
     * State 0: not registered (invite by SMS); 3: registered, not a friend (add); 2: request sent;
     * other: already a friend.
     */
    void bind(SimpleContact contact, int position, View.OnClickListener clickListener) {
        this.position = position;
        nameText.setText(contact.getName());
        mobileText.setText(contact.getMobile());
        addButton.setTag(this);
        addButton.setOnClickListener(clickListener);
        switch (contact.getState()) {
            case 0:
                addButton.setText(R.string.contact_state_invite);
                addButton.setEnabled(true);
                break;
            case 3:
                addButton.setText(R.string.contact_state_add);
                addButton.setEnabled(true);
                break;
            case 2:
                addButton.setText(R.string.contact_state_pending);
                addButton.setEnabled(false);
                break;
            default:
                addButton.setText(R.string.added);
                addButton.setEnabled(false);
                break;
        }
    }

}
