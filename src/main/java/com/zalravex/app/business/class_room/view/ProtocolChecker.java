package com.zalravex.app.business.class_room.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Makes the agreement text act as a check box: a tap toggles it, the text shows the state as
 * "selected", and the listener hears each change (with no CompoundButton behind it).
 */
public class ProtocolChecker implements View.OnClickListener {

    private TextView protocolView;
    private boolean checked;
    private CompoundButton.OnCheckedChangeListener listener;

    public void bind(TextView protocolView, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        this.protocolView = protocolView;
        this.listener = listener;
        this.checked = checked;
        if (protocolView != null) {
            protocolView.setSelected(checked);
            protocolView.setOnClickListener(this);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        if (protocolView != null) {
            protocolView.setSelected(checked);
        }
        if (listener != null) {
            listener.onCheckedChanged(null, checked);
        }
    }
}
