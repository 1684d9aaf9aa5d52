/*
 * Handles JPush broadcasts for the app and logs each action when PushManager.debugMode is on. When
 * a notification arrives and the user's PushPreferences setting allows it, the notification extras
 * are parsed into a PushMsgItem. That item is rebroadcast on the app's push action, and the
 * receiver posts its own notification, whose tap target depends on mesType and remindType. Each
 * instance also registers login and logout receivers on the application context, guarded by a
 * custom permission. Logout cancels the notifications this instance posted, which it records in
 * notificationIds, and clears the session; login reloads user info.
 */
package com.zalravex.app.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.order_detail.OrderDetailActivity;
import com.zalravex.app.business.mall.order_detail.ShipDetailActivity;
import com.zalravex.app.business.mall.refund.ApplyForSaleActivity;
import com.zalravex.app.business.mall.seckill.GoodsSeckillActivity;
import com.zalravex.app.business.message_center.OrderMessageActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.my_wallet.financial_detail.FinancialDetailsActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.common.util.PushManager;
import com.zalravex.app.common.util.PushPreferences;
import com.zalravex.app.model.push.PushMsgItem;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Society78PushReceiver extends BroadcastReceiver {

    /**
     * IDs of the notifications this instance posted through showNotification.
     * cancelAllNotifications cancels each one and then empties the set, and because the set
     * belongs to one instance, notifications posted by another instance are not in it.
     */
    private HashSet<Integer> notificationIds = new HashSet<>();
    /**
     * Created on the first showNotification call. Until then, cancelAllNotifications returns early
     * without cancelling anything.
     */
    private NotificationManagerCompat notificationManager;

    /**
     * Each construction registers a new pair of session receivers on the application context
     * rather than the context a broadcast arrives on. Only senders that hold the custom permission
     * can reach them.
     */
    public Society78PushReceiver() {
        // 注册logout receiver
        logoutReceiver = new LogoutStateReceiver();
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("com.zalravex.app.logout.action");
        // The third argument limits delivery to broadcasters that hold this permission. The null
        // scheduler makes onReceive run on the main thread.
        SocietyApplication.getAppContext().registerReceiver(logoutReceiver, logoutFilter, "com.zalravex.app.permission.USER_STATE", null);

        loginReceiver = new LoginStateReceiver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.zalravex.app.login.action");
        SocietyApplication.getAppContext().registerReceiver(loginReceiver,loginFilter, "com.zalravex.app.permission.USER_STATE", null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras may return null, and then every branch below is skipped, including the debug
        // logs for the registration id and connection changes.
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (PushManager.debugMode) {
            Log.e("JPush", "[Society78PushReceiver] onReceive - " + action + ", extras: " + formatBundle(bundle));
        }
        if (null != bundle) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                // 接收到推送下来的Registration Id
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                if (PushManager.debugMode)
                    Log.e("JPush", "[Society78PushReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                // 接收到推送下来的自定义消息
                if (PushManager.debugMode) {
                    Log.e("JPush", "[Society78PushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                }
                if (PushManager.debugMode) {
                    Log.e("JPush", "[Society78PushReceiver] RegistrationID: " + JPushInterface.getRegistrationID(SocietyApplication.getAppContext()));
                }
                handleCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                if (PushManager.debugMode) {
                    Log.e("JPush", "[Society78PushReceiver] 接收到推送下来的通知");
                    Log.e("JPush", "[Society78PushReceiver] 接收到推送下来的通知的ID: " + notificationId);
                    Log.e("JPush", "[Society78PushReceiver] RegistrationID: " + JPushInterface.getRegistrationID(SocietyApplication.getAppContext()));
                }
                // When getSetting returns false for the current user id, the notification is
                // dropped after being logged; otherwise handleNotification rebuilds it.
                if (!PushPreferences.getSetting(SocietyApplication.getAppContext(),
                        UserSession.getInstance().getUserId(), true)) {
                    // 用户设置不接收推送
                    LogUtils.logError("JPush", "[Society78PushReceiver] 用户设置不接收推送");
                } else {
                    // 判断用户设置状态，进行推送处理
                    handleNotification(context, bundle);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                if (PushManager.debugMode)
                    Log.e("JPush", "[Society78PushReceiver] 用户点击打开了通知");
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
                if (PushManager.debugMode)
                    Log.e("JPush", "[Society78PushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                if (PushManager.debugMode)
                    Log.w("JPush", "[Society78PushReceiver]" + action + " connected state change to: " + connected);
            } else {
                if (PushManager.debugMode)
                    Log.e("JPush", "[Society78PushReceiver] Unhandled intent - " + action);
            }
        }
    }

    private LogoutStateReceiver logoutReceiver;
    private LoginStateReceiver loginReceiver;

    /**
     * An inner, non-static class, so each instance is tied to its outer receiver. On a login
     * broadcast it reloads user info into UserSession before asking the application to refresh its
     * session.
     */
    public class LoginStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            UserSession.getInstance().loadUserInfo();
            ((SocietyApplication) SocietyApplication.getAppContext()).refreshUserSession();
        }
    }

    // Accepts the logout state change
    public class LogoutStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // Runs three steps in order: clear JPush's own notifications, then the ones this
            // instance posted, then the session. Any exception is printed and swallowed, so the
            // broadcast completes, but the steps after the one that failed are skipped.
            try {
                //清理推送信息，防止推送信息拿不到的时候使用
                JPushInterface.clearAllNotifications(SocietyApplication.getAppContext());
                cancelAllNotifications();
                UserSession.getInstance().clearSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds this instance's lock while it iterates and clears notificationIds. It returns early
     * when nothing has been posted yet or the manager was never created. Null entries are skipped
     * because cancel takes an int, and unboxing a null would throw.
     */
    final synchronized void cancelAllNotifications() {
        if (notificationIds == null || notificationIds.size() < 1 || notificationManager == null) {
            return;
        }
        for (Integer notificationId : notificationIds) {
            if (notificationId == null) {
                continue;
            }
            notificationManager.cancel(notificationId);
        }

        // Emptied after cancelling, so a second logout finds nothing to cancel.
        notificationIds.clear();
    }

    // 打印所有的推送消息。
    private static String formatBundle(Bundle bundle) {
        if (bundle == null) {
            Log.e("JPush", "[printBundle] bundle is null");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 处理通知消息。
     * 此处为直接从广播接收者发出一条通知栏消息。
     */
    private void handleNotification(Context context, Bundle bundle) {
        if (null == context || null == bundle) {
            if (PushManager.debugMode)
                Log.e("JPush", "[doNotificaionMessage] context or bundle is null");
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // JPush's own notification with this id is removed before parsing, so it is gone even when
        // the extras check below returns early.
        JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        // With no extras, or extras that do not parse into a PushMsgItem with a mesId, nothing is
        // broadcast and no notification is shown.
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        PushMsgItem pushMsgItem = JsonUtils.fromJson(extras, PushMsgItem.class);
        if (pushMsgItem == null || TextUtils.isEmpty(pushMsgItem.getMesId())) {
            return;
        }
        // The raw extras JSON is stored on the item before it goes into the broadcast and the
        // notification intent.
        pushMsgItem.setJsonStr(extras);
        handleLocalCustomMessage(context, title, message, extras, msgId, pushMsgItem);
    }

    private void validatePushArgs(String userId, int pushMsgType, String pushMsgId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (TextUtils.isEmpty(pushMsgId)) {
            return;
        }
    }

    /**
     * Reads title, message and extras from the bundle. When extras is a JSON object with an id
     * key, its value becomes pushMsgId, and an empty string is used otherwise. Malformed JSON
     * prints a stack trace and, in debugMode, logs an error.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        if (null == context || null == bundle) {
            if (PushManager.debugMode)
                Log.e("JPush", "[doCustomMessage] context or bundle is null");
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (PushManager.debugMode)
            Log.e("JPush", "doCustomMessage: extras=" + extras);

        String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        String pushMsgId = "";
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                if (jsonObject != null && jsonObject.has("id")) {
                    pushMsgId = jsonObject.optString("id");
                }

                if (TextUtils.isEmpty(pushMsgId)) {
                    pushMsgId = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (PushManager.debugMode)
                    Log.e("JPush", "doCustomMessage: extras is not jsonObject format!!!");
            }

        }
    }

    // 发送推送消息广播
    private void broadcastPushMessage(Context context, PushMsgItem pushMsgItem) {
        // Listeners match on the action "com.zalravex.app.push" and read the item from
        // "push_data". is_change is always false from here.
        Intent msgIntent = new Intent("com.zalravex.app.push");
        // putExtra accepts the item only because PushMsgItem is Serializable or Parcelable, so it
        // is copied into the broadcast.
        msgIntent.putExtra("push_data", pushMsgItem);
        msgIntent.putExtra("is_change", false);
        context.sendBroadcast(msgIntent);
    }

    /**
     * 通过消息信息，构建跳转到对应页面的intent。
     *
     * @param pushMsgItem 推送消息信息
     * @return intent 如果没有匹配的，返回首页。
     */
    public Intent buildPushIntent(Context context, PushMsgItem pushMsgItem) {
        // Maps mesType and remindType to a screen. For types 1 to 4, a user without a valid login
        // gets LoginByPswActivity, and otherwise remindType picks the screen. Type 5 opens
        // MainActivity with msg_type and item_id extras, 6 opens the seckill screen and 7 opens
        // order messages. For example, a logged-in user with mesType 1 and remindType 5 matches no
        // case, so intent stays null and falls back to MainActivity; the method never returns
        // null.
        Intent intent = null;

        if (pushMsgItem != null) {
            int mesType = pushMsgItem.getMesType();
            int remindType = pushMsgItem.getRemindType();
            String link = pushMsgItem.getLink();

            if (mesType == 1) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    intent = new Intent(context, LoginByPswActivity.class);
                } else {
                    switch (remindType) {
                        case 1:
                            intent = OrderDetailActivity.createIntent(context
                                    , pushMsgItem.getItemId());
                            break;
                        case 2:
                            intent = ShipDetailActivity.newIntent(context
                                    , pushMsgItem.getItemId());
                            break;
                        case 3:
                        case 4:
                            intent = ApplyForSaleActivity.createIntent(context
                                    , pushMsgItem.getItemId());
                            break;
                    }
                }
            } else if (mesType == 2) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    intent = new Intent(context, LoginByPswActivity.class);
                } else {
                    switch (remindType) {
                        case 5:
                        case 6:
                            intent = new Intent(context, FinancialDetailsActivity.class);
                            break;
                        case 10:
                            intent = MyWalletActivity.createIntent(
                                    context, com.zalravex.app.common.util.UserSession.getInstance().isBindCard());
                            break;
                    }
                }
            } else if (mesType == 3) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    intent = new Intent(context, LoginByPswActivity.class);
                } else {
                    switch (remindType) {
                        case 9:
                            intent = MyTeamActivity.newIntent(
                                    context, pushMsgItem.getItemId());
                            break;
                    }
                }
            } else if (mesType == 4) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    intent = new Intent(context, LoginByPswActivity.class);
                } else {
                    switch (remindType) {
                        case 7:
                            intent = UpgradeCenterActivity.createIntent(context, false);
                            break;
                        case 8:
                            intent = UpgradeCenterActivity.createIntent(context, false);
                            break;
                    }
                }
            }
            else if(mesType == 5){
                // Only mesType 5, 6 and 7 build an intent without checking login first.
                intent = new Intent(context,MainActivity.class);
                intent.putExtra("msg_type",5);
                intent.putExtra("item_id",pushMsgItem.getItemId());
            }
            else if(mesType == 6){
                intent = new Intent(context, GoodsSeckillActivity.class);
            }
            else if(mesType == 7){
                intent = OrderMessageActivity.createIntent(context,"7");
            }

            if (intent == null) {
                intent = new Intent(context, MainActivity.class);
            }

        } else {
            intent = new Intent(context, MainActivity.class);
        }

        return intent;
    }

    /**
     * @param context          Context
     * @param notificationId   通知id
     * @param title            通知title
     * @param message          消息内容
     * @param extras           extras内容
     * @param pushMsgItem      通知类型
     */
    public void showNotification(Context context,
                                 int notificationId,
                                 String title,
                                 String message,
                                 String extras,
                                 PushMsgItem pushMsgItem) {

        // A null context returns before the manager is created or the id is recorded, so
        // notificationIds is left untouched.
        if (null == context) {
            return;
        }

        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context);
        }
        // buildPushIntent never returns null, so the extras and flags below always apply. The item
        // is attached under push_data next to any extras the target screen's factory already set.
        Intent intent = buildPushIntent(context, pushMsgItem);
        intent.putExtra("push_data", pushMsgItem);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP together
        // with SINGLE_TOP reuses an existing instance of the target, delivering the intent to
        // onNewIntent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notificationId as the request code keeps the PendingIntents of different
        // notifications apart, because intents that differ only in extras would otherwise match.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true); // 设置消息是否在用户点击后自动消失
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // When an item is present, its title is used for both the title and the text, so the
        // bundle's title and message appear only when pushMsgItem is null.
        mBuilder.setContentTitle(pushMsgItem != null ? pushMsgItem.getTitle() : title);
        mBuilder.setContentText(pushMsgItem != null ? pushMsgItem.getTitle() : message);
        mBuilder.setContentIntent(contentIntent);

        // In the background the notification vibrates and flashes the lights; in the foreground it
        // plays only the default sound.
        if (!CommonUtils.isAppInForeground(context)) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        } else {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        if (PushManager.debugMode) {
            Log.e("JPush", "notification id=" + notificationId);
        }
        // Recorded before notify so that a later logout can cancel it. A repeated id is stored
        // once because this is a set, and notify with the same id replaces the earlier
        // notification.
        if (notificationIds != null) {
            notificationIds.add(notificationId);
        }
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 触发本地广播，并发出通知栏消息
     *
     * @param context      Context
     * @param title        通知title
     * @param message      消息内容
     * @param extras       extras内容
     * @param msgId        pushMsg信息
     * @param pushMsgItem  pushMsgItem
     */
    protected void handleLocalCustomMessage(
            Context context,
            String title, String message, String extras,
            String msgId, PushMsgItem pushMsgItem) {
        // Repeats the mesId check from handleNotification, so any other caller gets the same guard
        // before anything is broadcast or shown.
        if (pushMsgItem != null && !TextUtils.isEmpty(pushMsgItem.getMesId())) {
            if (PushManager.debugMode) {
                Log.e("JPush", "doLocalCustomMessage: pushMsgItem=" + pushMsgItem);
            }
            if (UserSession.getInstance().hasValidLogin()) {
                validatePushArgs(UserSession.getInstance().getUserId(), pushMsgItem.getMesType(), pushMsgItem.getMesId());
            }
            // The broadcast goes out before the notification, so listeners still hear of the
            // message when showNotification returns early on a null context.
            broadcastPushMessage(context, pushMsgItem);
            // The notification id is msgId's hashCode, so the same msgId always maps to the same
            // id and replaces its earlier notification. For example, msgId "a" gives 97. A missing
            // msgId uses 1024, so all such messages share one slot. A negative hashCode is
            // accepted as an id.
            showNotification(context,
                    TextUtils.isEmpty(msgId) ? 1024 : msgId.hashCode(),
                    title, message, extras, pushMsgItem);
        } else {
            if (PushManager.debugMode) {
                Log.e("JPush", "doLocalCustomMessage: pushMsg is null!!!");
            }
        }
    }
}
