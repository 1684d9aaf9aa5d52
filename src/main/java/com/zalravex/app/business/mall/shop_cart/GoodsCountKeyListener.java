/*
 * Key listener for the goods count field.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.view.KeyEvent;
import android.view.View;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

class GoodsCountKeyListener implements View.OnKeyListener{
    final ShopCartFragment fragment;

    GoodsCountKeyListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtils.logError("test", "update goods number....1");

        // Only Enter key-down counts, so the submit runs once per press and not again on key-up.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			LogUtils.logError("test", "update goods number....222222222222222");
			// On et_goods_count, the fragment submits the number and the event is consumed by
			// returning true. Other views return false, so the key is handled as usual.
			switch (v.getId()) {
			case R.id.et_goods_count:
				LogUtils.logError("test", "update goods number....3333333333333333333333");
				fragment.submitGoodsNumber(v);
				return true;
			default:
				return false;
			}
		}
        return false;
	}

}
