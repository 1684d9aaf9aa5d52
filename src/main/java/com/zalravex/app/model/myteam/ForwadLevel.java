/*
 * Serializable type with no fields or methods; it holds no data.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class ForwadLevel implements Serializable {
}
