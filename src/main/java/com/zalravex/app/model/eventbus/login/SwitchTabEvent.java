/*
 * Carries three public int fields, all zero until the sender assigns them.
 */
package com.zalravex.app.model.eventbus.login;

import java.io.Serializable;

public class SwitchTabEvent implements Serializable {
    public int position;
    public int livePosition;
    public int liveTotal;
}
