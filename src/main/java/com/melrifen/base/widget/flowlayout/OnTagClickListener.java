package com.melrifen.base.widget.flowlayout;

import android.view.View;

/**
 * A tag of a TagFlowLayout was tapped.
 */
public interface OnTagClickListener {
    boolean onTagClick(View view, int position, FlowLayout parent);
}
