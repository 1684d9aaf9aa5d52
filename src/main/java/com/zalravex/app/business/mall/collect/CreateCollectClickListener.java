/*
 * Click handler that asks SocietyApplication to switch the app to tab 1, whatever view was
 * clicked.
 */
package com.zalravex.app.business.mall.collect;

import android.view.View;

import com.zalravex.app.SocietyApplication;

class CreateCollectClickListener implements View.OnClickListener {
    final MyCollectFragment fragment;

    CreateCollectClickListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SocietyApplication.switchTab(1);
    }
}
