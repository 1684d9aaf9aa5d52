/*
 * Declares a Serializable type with no members of its own.
 */
package com.zalravex.app.model.im;

import java.io.Serializable;

public class AttendanceData implements Serializable {
}
