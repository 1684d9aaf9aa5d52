/*
 * Declares a serializable type with no fields or methods; its instances carry no data.
 */
package com.zalravex.app.model.class_room;

import java.io.Serializable;

public class ClassRoomListInfo implements Serializable {
}
