/*
 * Callback receiving the consume type chosen in FilterConsumeDialog and its name.
 */
package com.zalravex.app.business.fans.picker;

import com.zalravex.app.model.fans.active.FilterConsumeType;

public interface ConsumeTypeListener {
    void onConsumeTypeSelected( FilterConsumeType city, String name);
}
