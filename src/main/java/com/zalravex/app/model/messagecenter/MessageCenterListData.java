/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.zalravex.app.model.messagecenter;

import java.io.Serializable;

public class MessageCenterListData implements Serializable {
}
