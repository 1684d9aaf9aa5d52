/*
 * Runs app startup work on the IntentService worker thread: start sends an intent with the INIT
 * action, and onHandleIntent runs performInit only for that action. performInit runs
 * AppStartupHelper.init, then creates the database helper singleton, then calls initialize, which
 * is empty. Exceptions from this work are printed and not rethrown, so a failed step ends
 * initialization without crashing the service.
 */
package com.zalravex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrifen.util.LogUtil;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.db.Society78DBHelper;
import com.zalravex.app.common.startup.AppStartupHelper;

public class InitializeService extends IntentService {
    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction("com.zalravex.app.service.action.INIT");
        context.startService(intent);
    }

    public static void initialize() {}

    private void performInit() {
        LogUtil.log("test", "performInit begin:" + System.currentTimeMillis());
        AppStartupHelper.init(SocietyApplication.getAppContext());
        initDatabase(SocietyApplication.getAppContext());
        initialize();
        LogUtil.log("test", "performInit end:" + System.currentTimeMillis());
    }

    /**
     * The returned helper is discarded; only the effect of getInstance creating it for this
     * context remains.
     */
    private static void initDatabase(Context context) {
        Society78DBHelper.getInstance(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with any other action, or none, are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.zalravex.app.service.action.INIT".equals(action)) {
                try {
                    performInit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
