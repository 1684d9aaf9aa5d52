/*
 * Carries one public boolean flag, which stays false unless the sender sets it.
 */
package com.zalravex.app.model.eventbus;

import java.io.Serializable;

public class WaitOpenAddFansEvent implements Serializable {
    public boolean isOpenFansAdded;
}
