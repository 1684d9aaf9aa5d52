/*
 * Callback that receives the chosen FilterSex, which may be null, and its display label.
 */
package com.zalravex.app.business.fans.picker;

import com.zalravex.app.model.fans.active.FilterSex;

public interface SexFilterListener {

    void onSexSelected(FilterSex sex, String label);
}
