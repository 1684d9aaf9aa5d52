/*
 * Marker event with no fields, so its type alone carries the message.
 */
package com.zalravex.app.model.eventbus.login;

import java.io.Serializable;

public class LoginEvent implements Serializable {

}
