/*
 * Hands an APK file to the AndPermission install flow when a broadcast with this action arrives.
 * The action string and the ".apk_path" extra key must match what the sender puts in the intent.
 * Other actions, a blank path or a missing file end silently.
 */
package com.zalravex.app.business.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class InstallUpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) return;
        String action = intent.getAction();
        if ("com.zalravex.app.update.install.action".equals(action)) {
            String filePath = intent.getStringExtra(".apk_path");
            if (TextUtils.isEmpty(filePath)) return;

            File file = new File(filePath);

            if (!file.exists()) return;

            AndPermission.with(SocietyApplication.getAppContext()).install().file(file).start();
        }
    }
}
