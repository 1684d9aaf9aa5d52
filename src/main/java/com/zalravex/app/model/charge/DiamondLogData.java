/*
 * Declares a serializable type with no fields or methods; instances carry no data.
 */
package com.zalravex.app.model.charge;

import java.io.Serializable;

public class DiamondLogData implements Serializable {
}
