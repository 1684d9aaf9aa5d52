/*
 * Orders contact items by the first character of their letter field;
 * ContactFriendManager.getContactsForUser uses it to sort a user's contacts.
 */
package com.zalravex.app.business.contact.api;

import android.text.TextUtils;

import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.Comparator;

class LetterComparator implements Comparator {

    final ContactFriendManager owner;


    LetterComparator(ContactFriendManager contactFriendManager) {
        this.owner = contactFriendManager;
    }

    public int compareLetters(ContactFriendItem lhs, ContactFriendItem rhs) {
        // Null items and empty letters sort first. lhs is checked before rhs, so when both are
        // null, or both letters are empty, the result is -1.
        int result = -1;
        if (lhs == null) {
            return result;
        }
        if (rhs == null) {
            return 1;
        }
        String lhsText = lhs.getLetter();
        String rhsText = rhs.getLetter();
        if (TextUtils.isEmpty(lhsText)) {
            return result;
        }
        if (TextUtils.isEmpty(rhsText)) {
            return 1;
        }
        try {
            // Only the first character counts: "B" against "A" gives 1, "#" against "A" gives -1,
            // and "Ba" against "Bz" gives 0.
            if (lhsText.toCharArray()[0] > rhsText.toCharArray()[0]) {
                result = 1;
            } else if (lhsText.toCharArray()[0] == rhsText.toCharArray()[0]) {
                result = 0;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLetters((ContactFriendItem) lhs, (ContactFriendItem) rhs);
    }
}
