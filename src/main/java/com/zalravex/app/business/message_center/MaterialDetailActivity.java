/*
 * Shows a MessageFragment in the R.id.v_content container under the material reminder title,
 * passing is_from_message=true in the fragment's arguments so the fragment can tell it is hosted
 * here.
 */
package com.zalravex.app.business.message_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.MessageFragment;

public class MaterialDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        // Returns null for a null context, so callers must check the result before starting the
        // activity.
        return context == null ? null :
                new Intent(context, MaterialDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.material_remind_title));
        }
        try {
            MessageFragment fragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_message", true);
            fragment.setArguments(bundle);
            // The fragment is only added when the container is empty, because after recreation the
            // fragment manager already holds the restored one and adding again would stack a
            // second copy.
            if (getSupportFragmentManager().findFragmentById(R.id.v_content) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.v_content, fragment, CommonUtils.getFragmentTag(R.id.v_content, 0)).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }
}
