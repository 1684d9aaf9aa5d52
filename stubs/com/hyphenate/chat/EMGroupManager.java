// Stand-in for the Hyphenate IM SDK (not served by the registries): groups live in the in-memory hub.
// Who is in a group is what the app's backend tells the IM server (setGroupMembers); none until it does.
package com.hyphenate.chat;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

public class EMGroupManager {
    private static volatile Function<String, Collection<String>> members = group -> Collections.emptyList();

    /** The app's backend tells the IM server who is in each group: group id -> its members' user names. */
    public static void setGroupMembers(Function<String, Collection<String>> groupMembers) {
        members = groupMembers;
    }

    static Collection<String> membersOf(String group) {
        return members.apply(group);
    }

    public void loadAllGroups() {
    }
}
