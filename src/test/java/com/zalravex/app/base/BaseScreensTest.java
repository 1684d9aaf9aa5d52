package com.zalravex.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrifen.base.ResourceIds;
import com.zalravex.app.AppTest;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.WebviewFragment;
import com.zalravex.app.business.task_publish.TaskPublishTwoActivity;
import com.zalravex.app.business.task_publish.TaskStepEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What every screen does through the app's base classes: the clipboard check on resume, the web screen, the picture picker. */
public class BaseScreensTest extends AppTest {

    /** Text copied elsewhere, with a slash before a word that starts with http, is no link: the next screen opens. */
    @Test
    public void aScreenOpensWhileTheClipboardHoldsPlainText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "A/B 测试工具 httpie"));
        Activity terms = open(WebViewerActivity.class, WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "用户协议", AppUrls.TERMS_URL));
        assertTrue(shown(terms), shown(terms).contains("用户协议"));
    }

    /** The web screen, made again (a rotation), holds its one page. */
    @Test
    public void theWebScreenMadeAgainHoldsOnePage() {
        ActivityController<WebViewerActivity> screen = Robolectric.buildActivity(WebViewerActivity.class,
                WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "用户协议", AppUrls.TERMS_URL)).setup();
        screen.recreate();
        settle();
        int pages = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebviewFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    /** Two album pictures picked at once in the picture picker (the task step editor) are both uploaded and saved with the step. */
    @Test
    public void twoPicturesPickedAtOnceAreBothSaved() throws Exception {
        JsonObject task = new JsonObject(); // user 1's task, not yet paid, with one step
        task.addProperty("id", "951");
        task.addProperty("userId", "1");
        task.addProperty("status", "5");
        JsonObject step = new JsonObject();
        step.addProperty("title", "进入店铺点击关注");
        step.add("images", new JsonArray());
        task.add("taskDesc", new JsonArray());
        task.getAsJsonArray("taskDesc").add(step);
        server.store.table("tasks").add(task);
        login();
        Activity list = open(TaskPublishTwoActivity.class, TaskPublishTwoActivity.createIntent(RuntimeEnvironment.getApplication(), "951"));
        tap(list, R.id.btn_edit);
        Activity edit = open(TaskStepEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        tap(edit, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent; // the album app hands back two pictures
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"step1.png", "step2.png"}) {
            File picture = new File(edit.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60 + picked.size(), 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(picture.getPath());
        }
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        settle();
        tap(((ViewGroup) edit.findViewById(ResourceIds.topbar_right)).getChildAt(0));
        JsonArray images = task.getAsJsonArray("taskDesc").get(0).getAsJsonObject().getAsJsonArray("images");
        assertEquals(images.toString(), 2, images.size());
    }
}
