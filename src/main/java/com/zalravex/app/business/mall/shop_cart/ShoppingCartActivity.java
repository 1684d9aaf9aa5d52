/*
 * Hosts ShopCartFragment full-screen with the action bar hidden. It passes is_show_back=true in
 * the fragment's arguments.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.os.Bundle;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // The status bar placeholder gets a separately inflated copy of the same layout.
        setStatusBarPlaceholder(View.inflate(this, R.layout.activity_shopping_cart, null));
        if (getActionBarHelper() != null) getActionBarHelper().hideActionBar();

        // Any exception while setting up the fragment is swallowed, which leaves the container
        // without a fragment.
        try {
            // 添加购物车Fragment到Activity
            ShopCartFragment shopCartFragment = new ShopCartFragment();
            Bundle args = new Bundle();
            args.putBoolean("is_show_back", true);
            shopCartFragment.setArguments(args);
            // The fragment is added only when the container is empty. When the activity is
            // recreated and the fragment manager has restored the fragment, a second copy is not
            // stacked on top.
            if (getSupportFragmentManager().findFragmentById(R.id.v_content) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.v_content, shopCartFragment, CommonUtils.getFragmentTag(R.id.v_content, 0)).commit();
            }
        } catch (Exception e) {
        }
    }
}
