/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;

public class VideoTask implements Serializable {
}
