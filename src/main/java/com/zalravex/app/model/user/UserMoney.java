/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.zalravex.app.model.user;

import java.io.Serializable;

public class UserMoney implements Serializable {
}
