/*
 * Opens a tapped headline article in the in-app web viewer. The article list comes from the tag of
 * the fragment's headline text view, not from an adapter, so the code that fills the headline must
 * store an ArrayList of ArticleItem in that tag.
 */
package com.zalravex.app.business.home;

import com.melrifen.base.ui.OnIndexSelectedListener;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.model.home.ArticleItem;

import java.util.ArrayList;

class ArticleClickListener implements OnIndexSelectedListener {
    final HomeFragment home;

    ArticleClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onIndexSelected(int index) {
        LogUtils.logError("test", "onItemClick() position=" + index);
        if (this.home.activity != null) {
            Object tag = this.home.headlineText.getTag();
            if (tag instanceof ArrayList) {
                ArrayList articles = (ArrayList) tag;
                // Negative or out-of-range indexes do nothing; a tag that is not an ArrayList is
                // ignored, while each element is assumed to be an ArticleItem.
                if (articles != null && index >= 0 && articles.size() > index) {
                    ArticleItem item = (ArticleItem) articles.get(index);
                    if (item != null) {
                        this.home.startActivity(WebViewerActivity.createIntent(this.home.activity, this.home.getString(R.string.head_line), item.getLink()));
                    }
                }
            }
        }
    }
}
