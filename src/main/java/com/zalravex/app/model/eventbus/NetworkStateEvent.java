/*
 * Carries network availability, false by default, and a network type that defaults to -2.
 */
package com.zalravex.app.model.eventbus;

import java.io.Serializable;

public class NetworkStateEvent implements Serializable {

    public boolean isNetAvailable = false;
    public int netType = -2;

}
