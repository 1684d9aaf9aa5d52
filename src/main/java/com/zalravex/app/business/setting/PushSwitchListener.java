/*
 * Saves the push switch state for each user. On every change it reads the stored setting for the
 * logged-in user id (default true) and writes the switch's checked state only when the two differ.
 */
package com.zalravex.app.business.setting;

import android.widget.CompoundButton;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.PushPreferences;

class PushSwitchListener implements
    CompoundButton.OnCheckedChangeListener {
  final SettingActivity activity;

  PushSwitchListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    boolean enableReceiveMsg =
        PushPreferences.getSetting(SocietyApplication.getAppContext(),
            LoginManager.getInstance().getUserId(), true);
    boolean flag = compoundButton.isChecked();
    // Equal values cause no write, so toggling back to the stored value leaves the preference
    // untouched.
    if (enableReceiveMsg != flag) {
      PushPreferences.putSetting(SocietyApplication.getAppContext(),
          LoginManager.getInstance().getUserId(), flag);
    }
  }
}
