/*
 * Reload callback that calls the fragment's loadGoods(true), so a retry shows the loading state
 * whenever goods must be fetched over the network.
 */
package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.ui.layout.OnReloadListener;

class GoodsReloadListener implements OnReloadListener {
    final VideoPlayerGoodsFragment fragment;

    GoodsReloadListener(VideoPlayerGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.loadGoods(true);
    }
}
