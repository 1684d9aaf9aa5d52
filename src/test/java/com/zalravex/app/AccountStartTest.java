package com.zalravex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TabHost;

import com.zalravex.app.business.livevideo.apply.activity.AuthCommitActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.update.DownloadApkService;

import java.io.File;
import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import android.app.Activity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.google.gson.JsonArray;
import com.zalravex.app.business.task_publish.TaskPublishTwoActivity;
import com.zalravex.app.business.task_publish.TaskStepEditActivity;
import java.io.FileOutputStream;
import java.util.ArrayList;
import me.iwf.photopicker.PhotoPicker;
import android.content.pm.PackageManager;
import android.provider.Settings;
import org.robolectric.shadows.ShadowActivity;
import android.view.ViewGroup;
import com.melrifen.base.ResourceIds;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import java.io.ByteArrayOutputStream;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.zalravex.app.business.guide.GuideActivity;
import com.zalravex.app.business.guide.SchemeActivity;
import com.zalravex.app.business.guide.StartActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.common.util.PushPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** The program's start and the main screen (splash, deep links, back key, update, go-live, push, network), and the shared screens (picture viewer and pickers, H5 page). */
public class AccountStartTest extends AppTest {

    /** The second launch shows the ad cached by the first and can be skipped to the main screen. */
    @Test
    public void secondLaunchShowsTheCachedAdAndSkips() {
        Activity first = open(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Activity guide = next(first);
        assertEquals(GuideActivity.class, guide.getClass());
        tap(guide, R.id.iv_enter);
        Activity start = open(StartActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.v_ad).getVisibility());
        assertTrue(shown(start), shown(start).contains("3"));
        tap(start, R.id.tv_jump);
        assertEquals(MainActivity.class.getName(), nextScreen(start));
    }

    /** A qbsapp:// link opens the start screen; another scheme only closes. */
    @Test
    public void deepLinksOpenTheStartScreen() {
        Activity link = open(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qbsapp://open")));
        assertEquals(StartActivity.class.getName(), nextScreen(link));
        link = open(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qbsapp:/open?from=share")));
        assertEquals(StartActivity.class.getName(), nextScreen(link));
        Activity other = open(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/x")));
        assertTrue(other.isFinishing());
        assertNull(nextScreen(other));
    }

    /** A newer release offers an update on the main screen; the first back press warns before exiting. */
    @Test
    public void updateOfferAndBackKey() {
        JsonObject release = server.store.table("app_versions").get(0);
        release.addProperty("latestVersion", "1.1");
        release.addProperty("latestVersionCode", 2);
        release.addProperty("forceLatestVersionCode", 0);
        release.addProperty("updateInfo", "修复了一些问题");
        MainActivity main = open(MainActivity.class);
        Dialog update = updateDialog();
        assertTrue(update.isShowing());
        assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.tv_dialog_msg)).getText().toString());
        tap(update.findViewById(R.id.iv_cancel));
        assertFalse(update.isShowing());
        open(MainActivity.class); // cancelled: not offered again within 24 hours
        assertNull(updateDialog());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app), toast());
        assertTrue(endsTheProcess(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(main.isFinishing());
    }

    /** Runs the step; true when it ended the process (System.exit), which this JVM outlives as Android's part. */
    static boolean endsTheProcess(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The update dialog shown on the main screen, or null. */
    static Dialog updateDialog() {
        Dialog update = null;
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            update = shownDialog.findViewById(R.id.tv_update) != null && shownDialog.isShowing() ? shownDialog : update;
        }
        return update;
    }

    /** A forced update can't be put off: cancelling closes the app; updating downloads in the app's own dialog, then ends it. */
    @Test
    public void forcedUpdate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        JsonObject release = server.store.table("app_versions").get(0);
        release.addProperty("latestVersion", "1.1");
        release.addProperty("latestVersionCode", 2);
        release.addProperty("forceLatestVersionCode", 2);
        server.store.files.put(release.get("downloadUrl").getAsString(), new byte[300000]); // what the operator published
        MainActivity main = open(MainActivity.class);
        tap(updateDialog().findViewById(R.id.iv_cancel));
        assertTrue(main.isFinishing());

        MainActivity again = open(MainActivity.class);
        tap(updateDialog().findViewById(R.id.tv_update));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progressBar_progress));
        Intent download = shadowOf(again).getNextStartedService(); // no notification: the dialog shows the progress
        assertEquals(1, download.getIntExtra("type", -1));
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, download).create().get();
        assertTrue(endsTheProcess(() -> {
            service.onStartCommand(download, 0, 1);
            settle();
        }));
        assertNull(shadowOf(service).getNextStartedActivity()); // not this app's signed package: no installer
    }

    /** A forced update whose download fails offers a retry in the app's dialog; exiting then cancels the download and closes the screens, and the app's process goes on. */
    @Test
    public void forcedUpdateDownloadFailsThenRetryOrExit() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        JsonObject release = server.store.table("app_versions").get(0);
        release.addProperty("latestVersion", "1.2");
        release.addProperty("latestVersionCode", 3);
        release.addProperty("forceLatestVersionCode", 3);
        release.addProperty("downloadUrl", "img/apk/app-1.2.apk"); // not published yet
        MainActivity main = open(MainActivity.class);
        tap(updateDialog().findViewById(R.id.tv_update));
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent download = shadowOf(main).getNextStartedService();
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, download).create().get();
        assertFalse(endsTheProcess(() -> {
            service.onStartCommand(download, 0, 1);
            settle();
        }));
        assertEquals(main.getString(R.string.download_app_fail2), toast());
        assertTrue(progress.isShowing());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.btn_retry).getVisibility());

        tap(progress.findViewById(R.id.btn_retry));
        Intent again = shadowOf(main).getNextStartedService();
        assertEquals(1, again.getIntExtra("type", -1));
        assertEquals(download.getStringExtra("url"), again.getStringExtra("url"));
        tap(progress.findViewById(R.id.btn_exit));
        Intent cancel = shadowOf(main).getNextStartedService();
        assertEquals(2, cancel.getIntExtra("type", -1));
        assertFalse(endsTheProcess(() -> {
            service.onStartCommand(cancel, 0, 2);
            settle();
        }));
        assertTrue(main.isFinishing());
    }

    /**
     * An optional update downloads the release in the background, with its progress in a
     * notification; a file that isn't this app's signed package is not handed to the installer.
     */
    @Test
    public void updateDownloadsTheRelease() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        JsonObject release = server.store.table("app_versions").get(0);
        release.addProperty("latestVersion", "1.1");
        release.addProperty("latestVersionCode", 2);
        release.addProperty("forceLatestVersionCode", 0);
        server.store.files.put(release.get("downloadUrl").getAsString(), new byte[300000]); // what the operator published
        MainActivity main = open(MainActivity.class);
        tap(updateDialog().findViewById(R.id.tv_update));
        Context app = RuntimeEnvironment.getApplication();
        Intent showProgress = shadowOf(main).getNextStartedService(); // Android starts the service: the host's part
        Intent download = shadowOf(main).getNextStartedService();
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, download).create().get();
        service.onStartCommand(showProgress, 0, 1);
        assertTrue(endsTheProcess(() -> {
            service.onStartCommand(download, 0, 2);
            settle();
        }));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.download_app_success), shadowOf(shadowOf(notifications).getNotification(1027)).getContentText());
        assertFalse(new File(download.getStringExtra("save_path")).exists());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    /** The centre button: a first tap shows the live tab; the next asks a logged-out user to log in, else opens the go-live entrance. */
    @Test
    public void goLiveFromTheCentreTab() {
        UserSession.getInstance().logout(); // nobody is logged in yet
        MainActivity main = open(MainActivity.class);
        tap(main.liveButton);
        assertEquals(2, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        tap(main.liveButton);
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(main));
        login("13800000003", "abc123");
        tap(main.liveButton); // Android asks for the camera and microphone; the user refuses the camera
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.push_video_camera_not_granted_str), ((TextView) tip.findViewById(R.id.jbf__sd_title)).getText().toString());
        tap(tip.findViewById(R.id.jbf__sd_ok));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(main.liveButton);
        assertEquals(AuthCommitActivity.class.getName(), nextScreen(main));
    }

    /** Offline, the live tab has no categories; when the network returns the monitor says so and the tab loads them. */
    @Test
    public void liveTabLoadsWhenTheNetworkReturns() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = open(MainActivity.class);
        tap(main.liveButton);
        assertFalse(shown(main), shown(main).contains("美妆"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(shown(main), shown(main).contains("美妆"));
    }

    /** A wallet push becomes a notification that opens the wallet; switched off, none is shown. */
    @Test
    public void pushNotificationOpensItsTarget() throws Exception {
        UserSession.getInstance().logout(); // logged out, the wallet's notification asks to log in first
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "钱包");
        push.putExtra(JPushInterface.EXTRA_ALERT, "您有一笔收入到账");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mes_id\":\"9\",\"mes_type\":2,\"remind_type\":10}");
        app.sendBroadcast(push);
        settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent asksLogin = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LoginByPswActivity.class.getName(), asksLogin.getComponent().getClassName());

        login();
        app.sendBroadcast(push);
        settle();
        assertEquals(1, shadowOf(notifications).size());
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MyWalletActivity.class.getName(), opens.getComponent().getClassName());

        PushPreferences.putSetting(app, "1", false); // the settings' push switch
        push.putExtra(JPushInterface.EXTRA_MSG_ID, "m10");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mes_id\":\"10\",\"mes_type\":6}");
        app.sendBroadcast(push);
        settle();
        assertEquals(1, shadowOf(notifications).size());
    }

    /** Logging in signs in to the chat service as well; an account without an IM password gets one at the main screen's first resume. */
    @Test
    public void loginSignsInToChat() {
        login();
        open(MainActivity.class);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals("1", EMClient.getInstance().getCurrentUser());

        EMClient.getInstance().logout(true); // user 1 leaves the phone
        JsonObject user = new com.google.gson.JsonParser().parse(server.store.find("users", "userId", "1").toString()).getAsJsonObject();
        user.addProperty("userId", "777");
        user.addProperty("mobile", "13800000777");
        user.addProperty("hxPassword", "");
        server.store.table("users").add(user);
        login("13800000777", "abc123");
        open(MainActivity.class);
        assertEquals("777", EMClient.getInstance().getCurrentUser());
        assertEquals(user.get("hxPassword").getAsString(), UserSession.getInstance().getHxPassword());
    }

    /** The goods page's pictures open full-screen; a swipe shows "2/2"; Save copies the shown picture to the album. */
    @Test
    public void viewGoodsPicturesAndSaveOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        server.store.files.put("img/goods/1.png", photo.toByteArray()); // the shop's photos of goods 1
        server.store.files.put("img/goods/1_2.png", photo.toByteArray());
        Activity goods = open(GoodsDetailActivity.class, GoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "1"));
        tap(goods.findViewById(R.id.live_ad_image));
        Activity viewer = next(goods);
        assertTrue(shown(viewer), shown(viewer).contains("1/2"));
        ((ViewPager) viewer.findViewById(R.id.vp_images)).setCurrentItem(1);
        settle();
        assertTrue(shown(viewer), shown(viewer).contains("2/2"));
        tap(withText(viewer.getWindow().getDecorView(), viewer.getString(R.string.save)));
        assertEquals(viewer.getString(R.string.save_image_to_album_success_tip), toast());
    }

    /** A task's link copied to the clipboard (口令) is offered in a dialog when the app comes up, which opens the task. */
    @Test
    public void copiedTaskLinkOpensTheTask() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "一起做任务 " + server.url() + "h5/td/301.html"));
        MainActivity main = open(MainActivity.class);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("转发商品海报到朋友圈", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog.findViewById(R.id.btn_ok));
        Activity task = next(main);
        assertEquals("301", task.getIntent().getStringExtra("taskId"));
        assertTrue(shown(task), shown(task).contains("转发商品海报到朋友圈"));
    }

    /** The group red packet's help page (an H5 page with a share button) is shared to WeChat with its address. */
    @Test
    public void shareAnH5Page() {
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_red_package_mass);
        Activity create = next(main);
        tap(create, R.id.tv_tip);
        Activity page = next(create);
        tap(((ViewGroup) page.findViewById(ResourceIds.topbar_right)).getChildAt(0));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals(Wechat.NAME, shared.platform);
        assertEquals(AppUrls.RED_PACKET_URL, shared.getUrl());

        Activity empty = open(WebViewerActivity.class, WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "", "")); // a link without an address
        assertEquals(empty.getString(R.string.url_is_empty), toast());
        assertTrue(empty.isFinishing());
    }

    /** The task step editor, a picture picker that uploads each picture as it is added: an album picture is saved with the step. */
    @Test
    public void aStepPictureIsUploadedAsItIsAdded() throws Exception {
        JsonObject task = new JsonObject(); // user 1's task, not yet paid, with one step
        task.addProperty("id", "950");
        task.addProperty("userId", "1");
        task.addProperty("title", "关注店铺并截图");
        task.addProperty("status", "5");
        JsonObject step = new JsonObject();
        step.addProperty("title", "进入店铺点击关注");
        step.add("images", new JsonArray());
        JsonArray steps = new JsonArray();
        steps.add(step);
        task.add("taskDesc", steps);
        server.store.table("tasks").add(task);
        login();
        Activity list = open(TaskPublishTwoActivity.class, TaskPublishTwoActivity.createIntent(RuntimeEnvironment.getApplication(), "950"));
        tap(list, R.id.btn_edit);
        Activity edit = open(TaskStepEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        tap(edit, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent; // the album app hands back a picture
        File picture = new File(edit.getCacheDir(), "step.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        settle();
        tap(((ViewGroup) edit.findViewById(ResourceIds.topbar_right)).getChildAt(0));
        JsonArray images = task.getAsJsonArray("taskDesc").get(0).getAsJsonObject().getAsJsonArray("images");
        assertEquals(1, images.size());
        assertTrue(images.toString(), server.store.files.containsKey(images.get(0).getAsString().replace(server.url(), "")));
    }
}
