/*
 * Posted by performSearch with a 200 ms delay when the keyword is empty; it gives focus back to
 * the search field if the field exists.
 */
package com.zalravex.app.business.mall.category;

class CategorySearchFocusTask implements Runnable {
    final CategoryActivity activity;
    
    CategorySearchFocusTask(CategoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.searchEditText != null) {
            activity.searchEditText.requestFocus();
        }
    }
}
