// Stand-in for the Hyphenate IM SDK (not served by the registries): groups live in the in-memory hub.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
