/*
 * Hosts the live-goods search inside a fragment: createIntent packs the keyword under "key_words",
 * and onCreate inflates the layout and, on a fresh start only, adds a LiveGoodsSearchFragment
 * whose arguments hold all intent extras. On a restore the fragment manager re-creates the
 * fragment, so the early return avoids adding a second one.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class LiveMallSearchActivity2 extends BaseActivity {

    public static Intent createIntent(Context context, String keyword) {
        Intent i = new Intent(context, LiveMallSearchActivity2.class);
        i.putExtra("key_words", keyword);
        return i;
    }

    /**
     * Every way of closing reports RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentLayout = View.inflate(this, R.layout.activity_live_mall_search, null);
        setStatusBarPlaceholder(contentLayout);
        setContentView(contentLayout);
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        if (savedInstanceState != null) {
            return;
        }
        try {
            LiveGoodsSearchFragment searchFragment = new LiveGoodsSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putAll(getIntent().getExtras());
            searchFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.v_content, searchFragment, CommonUtils.getFragmentTag(R.id.v_content, 0)).commitAllowingStateLoss();
        } catch (Exception e) {
            // Empty catch block
        }
    }
}
