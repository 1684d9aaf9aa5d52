// Stand-in for the zbar scanner screen (not served by the registries; it needs a camera and native
// code). It extends the app's BaseActivity as its subclasses expect. There is no camera here: the
// screen shows the tip and a field where the code is typed, and its confirm button hands the text
// to handleDecode, as a scan would.
package com.zbar.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.base.activity.BaseActivity;

public class CaptureActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        final EditText input = new EditText(this);
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        root.addView(tip);
        root.addView(input);
        root.addView(confirm);
        setContentView(root);
        setupTips(tip, input);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) handleDecode(text);
            }
        });
    }

    /** Lets the screen set its own texts on the tip and the input views. */
    protected void setupTips(TextView reScan, TextView input) {
    }

    /** Called when the camera cannot be opened. */
    public void onOpenCameraError(Exception e) {
    }

    /** Called with the decoded text. */
    public void handleDecode(String result) {
    }
}
