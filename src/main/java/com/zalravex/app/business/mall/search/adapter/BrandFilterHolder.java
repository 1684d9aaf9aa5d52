/*
 * Holds a brand row's position, name text and check icon.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BrandFilterHolder {
    int position;
    TextView nameView;
    ImageView checkView;
}
