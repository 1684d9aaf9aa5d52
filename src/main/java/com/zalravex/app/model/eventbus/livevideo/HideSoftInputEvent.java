/*
 * Marker event with no fields, so its type alone carries the message.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class HideSoftInputEvent implements Serializable {
}
