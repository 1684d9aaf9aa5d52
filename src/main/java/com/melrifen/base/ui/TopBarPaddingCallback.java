/*
 * Pads the center container on both sides by the wider of the left and right containers, so left
 * 120 px and right 40 px gives 120 px on each side; returns false until the bar has a nonzero
 * width.
 */
package com.melrifen.base.ui;

import android.view.View;
import com.melrifen.base.util.ConditionalLayoutListener;

class TopBarPaddingCallback extends ConditionalLayoutListener {
    final TopBarHelper topBar;

    TopBarPaddingCallback(TopBarHelper topBar) {
        this.topBar = topBar;
    }

    @Override
    public boolean onLayoutReady(View hostView) {
        if (topBar.actionBarView.getWidth() > 0) {
            int padding = Math.max(topBar.leftContainer.getWidth(), topBar.rightContainer.getWidth());
            topBar.centerContainer.setPadding(padding, 0, padding, 0);
            return true;
        }

        return false;
    }
}
