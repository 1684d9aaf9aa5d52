/*
 * An empty serializable type with no fields, carrying no data.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class VideoInfo implements Serializable {
}
