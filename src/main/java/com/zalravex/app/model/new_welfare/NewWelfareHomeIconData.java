/*
 * Serializable type with no fields or methods; it holds no data.
 */
package com.zalravex.app.model.new_welfare;

import java.io.Serializable;

public class NewWelfareHomeIconData implements Serializable {
}
