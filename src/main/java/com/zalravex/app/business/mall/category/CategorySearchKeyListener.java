/*
 * Starts the category search on the Enter key's down event only. The key counts as handled
 * whenever performSearch returns true, and any other key or action passes through unhandled.
 */
package com.zalravex.app.business.mall.category;

import android.view.KeyEvent;
import android.view.View;

class CategorySearchKeyListener implements View.OnKeyListener {
    final CategoryActivity activity;
    
    CategorySearchKeyListener(CategoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // enter key pressed down starts the search
        return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ? activity
                .performSearch() : false;
    }
}
