/*
 * Runnable that re-enables the view held from construction; a null view is skipped.
 */
package com.zalravex.app.common.util;

import android.view.View;

final class ViewEnabler implements Runnable {

    final View view;
    ViewEnabler(View view) {
        this.view = view;
    }
    @Override
    public void run() {
        if (null != view){
            view.setEnabled(true);
        }
    }
}
