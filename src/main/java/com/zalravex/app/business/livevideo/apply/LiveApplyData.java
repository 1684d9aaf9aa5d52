/*
 * Serializable type with no fields or methods of its own.
 */
package com.zalravex.app.business.livevideo.apply;

import java.io.Serializable;

public class LiveApplyData implements Serializable {
}
