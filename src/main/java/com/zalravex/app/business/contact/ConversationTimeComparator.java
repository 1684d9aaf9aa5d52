/*
 * Orders pairs of cached last-message time and conversation so that newer times come first. It
 * returns 1 when the first time is smaller, -1 when it is larger and 0 when they are equal.
 * Example: times 100 and 200 give 1, placing 200 before 100.
 */
package com.zalravex.app.business.contact;

import android.support.v4.util.Pair;

import com.hyphenate.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {
    final ContactMessageFragment owner;

    ConversationTimeComparator(ContactMessageFragment owner) {
        this.owner = owner;
    }

    // newest last message first
    @SuppressWarnings("unchecked")
    public int compareConversations(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        return (con1.first == con2.first || con1.first.longValue() == con2.first.longValue())
                ? 0 : (con1.first.longValue() < con2.first.longValue() ? 1 : -1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareConversations((Pair<Long, EMConversation>) o1, (Pair<Long, EMConversation>) o2);
    }
}
