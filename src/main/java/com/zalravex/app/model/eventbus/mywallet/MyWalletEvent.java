/*
 * Marker event with no fields, so its type alone carries the message.
 */
package com.zalravex.app.model.eventbus.mywallet;

import java.io.Serializable;

public class MyWalletEvent implements Serializable {
}
