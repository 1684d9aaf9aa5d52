/*
 * Handles taps on the home fragment's scrolling article notice. The tapped index selects an
 * Article from the list kept as the notice view's tag, so that list must be stored on noticeView
 * before any tap. The fragment's linkChecker gets the link first, and only when it returns false
 * is a web viewer activity started with the article's title and link.
 */
package com.zalravex.app.business.mall.home;

import com.melrifen.base.ui.OnIndexSelectedListener;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.model.mall.home.Article;

import java.util.ArrayList;

/**
 * {@link com.melrifen.base.ui.OnIndexSelectedListener#onIndexSelected(int)}
 * 主页的文章滚动广告的点击监听器
 */
class ArticleItemClickListener implements OnIndexSelectedListener {
    final MallHomeFragment home;

    ArticleItemClickListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onIndexSelected(int index) {
        LogUtils.logError("test", "onItemClick() position=" + index);
        Object tag = home.noticeView.getTag();
        // A null tag or any tag that is not an ArrayList ends the call silently.
        if (!(tag instanceof ArrayList)) {
            return;
        }
        ArrayList<Article> articles = (ArrayList<Article>) tag;
        // Indices outside 0 to size-1 are ignored, as are null entries.
        if (null != articles && index >= 0 && articles.size() > index) {
            Article article = articles.get(index);
            if (article == null) {
                return;
            }
            if (!home.linkChecker.handleUrl(article.getLink())) {
                home.startActivity(WebViewerActivity.createIntent(home.getActivity(), article.getTitle(),
                        article.getLink()));
            }
        }
    }
}
