/*
 * Declares a serializable type with no fields or methods; instances hold no state.
 */
package com.zalravex.app.model.fans.group;

import java.io.Serializable;

public class MyGroupInfo implements Serializable {
}
