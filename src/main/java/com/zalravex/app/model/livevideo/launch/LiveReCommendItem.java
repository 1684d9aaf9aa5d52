/*
 * Declares a Serializable type with no fields or methods.
 */
package com.zalravex.app.model.livevideo.launch;

import java.io.Serializable;

public class LiveReCommendItem implements Serializable{
}
