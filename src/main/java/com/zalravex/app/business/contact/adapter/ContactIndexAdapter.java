/*
 * Adds SectionIndexer to the plain contact list so a fast-scroll index can jump by first letter.
 * Sections are the 27 single-character strings of SECTIONS. The letter of each row comes from
 * ContactLetterAdapter.letterOf.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;

import com.zalravex.app.model.contact.SimpleContact;

import java.util.List;

/**
 * Phone contacts for IndexableListView: sections are "#" and A-Z, read from the first letter of
 * the name (pinyin for Chinese names).
 */
public class ContactIndexAdapter extends ContactListAdapter implements SectionIndexer {

    /**
     * Index 0 is "#" and index 1 to 26 are A to Z. Section numbers are positions in this string.
     */
    private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final String[] sections = new String[SECTIONS.length()];

    public ContactIndexAdapter(Context context, List<SimpleContact> contacts, View.OnClickListener clickListener) {
        super(context, contacts, clickListener);
        for (int i = 0; i < SECTIONS.length(); i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
    }

    /**
     * Here the match is on mobile number, not on user id as in ContactListAdapter.markPending.
     */
    public void markPending(String mobile) {
        if (TextUtils.isEmpty(mobile)) return;
        for (SimpleContact contact : contacts) {
            if (contact != null && mobile.equals(contact.getMobile())) {
                contact.setState(2);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose section is at or past the asked one. With rows
        // "Bob", "Carl" and section 3 ("C"), row 0 gives section 2 and row 1 gives 3, so 1 is
        // returned. If no row reaches the section, the last index is returned, which is -1 on an
        // empty list.
        for (int i = 0; i < contacts.size(); i++) {
            if (getSectionForPosition(i) >= section) {
                return i;
            }
        }
        return contacts.size() - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // letterOf only yields "#" or A to Z, so the index lies in 0 to 26. For example, "Bob"
        // gives 'B' and index 2. A miss would fall back to section 0, "#".
        int index = SECTIONS.indexOf(ContactLetterAdapter.letterOf(getContact(position)));
        return index < 0 ? 0 : index;
    }
}
