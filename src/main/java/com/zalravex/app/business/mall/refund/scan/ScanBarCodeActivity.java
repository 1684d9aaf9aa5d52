/*
 * Returns the text decoded by the base capture screen to the caller as the "QR_CODE" extra with
 * RESULT_OK, then closes.
 */
package com.zalravex.app.business.mall.refund.scan;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zbar.lib.CaptureActivity;

public class ScanBarCodeActivity extends CaptureActivity {

    @Override
    protected void setupTips(TextView reScan, TextView input) {
        reScan.setText("将条形码放入框内，即可自动扫描");
    }

    @Override
    public void handleDecode(String res) {
        // The result is set before finish() so the caller receives the decoded text.
        super.handleDecode(res);
        Intent intent = new Intent();
        intent.putExtra("QR_CODE", res);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
