/*
 * Drives the task-publishing flow end to end against the test backend in server.store: a
 * shopkeeper fills in the first form, adds a step, edits it, confirms and pays, and the test
 * checks both the screens and the stored task and user. The static helpers find a view by its
 * shown text, hand one screen's result back to the screen that asked for it, and feed in a drawn
 * picture as if it were picked from the album. returnResult and pickPicture settle pending work
 * before returning, so the next assertion sees the updated screen.
 */
package com.zalravex.app.business.task_publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.common.view.wheel_view.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Publishing a task with its steps (job 8) and paying to launch it (job 9). */
public class TasksPublishTest extends AppTest {

    /** The view below root that shows the text (such as a title bar's right-hand button). */
    public static View find(View root, String text) {
        // Depth-first search in child order: a TextView matches only when its whole text equals
        // the given string (contentEquals also compares styled text by its characters), and the
        // first match wins; null when nothing below root matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * text is a string resource id; the search covers the whole window's decor view, so it also
     * reaches views outside the content area such as a title bar.
     */
    static void tapText(Activity screen, int text) {
        tap(find(screen.getWindow().getDecorView(), screen.getString(text)));
    }

    /** The screen finishes with its result, which the screen that asked for it receives. */
    static void returnResult(Activity asker, Activity answering) {
        // Takes the asker's next queued for-result start off the queue and delivers the answering
        // screen's result code and data for it; answering must already have set its result.
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        shadowOf(asker).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        settle();
    }

    /** Adds a picture from the album: the album app hands back one that the test drew. */
    static void pickPicture(Activity screen) throws Exception {
        tap(screen, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // Starting the album for a result also lands in the plain started-activity queue; taking
        // it off here keeps it from being read later as the next screen.
        shadowOf(screen).getNextStartedActivity();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A nanoTime name keeps the pictures picked on different screens in separate files.
        File picture = new File(screen.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The album's answer is the list of picked paths under PhotoPicker's key, here just the
        // one file.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        settle();
    }

    /** The picture names are files that the backend serves. */
    static void assertServed(JsonArray pictures) {
        assertEquals(pictures.toString(), 1, pictures.size());
        // Removing the server's base URL leaves the key under which the backend stored the upload,
        // so the check fails for a picture the backend never received.
        assertTrue(pictures.toString(), server.store.files.containsKey(pictures.get(0).getAsString().replace(server.url(), "")));
    }

    @Test
    public void aShopkeeperPublishesATaskWithAStepAndPaysToLaunchIt() throws Exception {
        // User 1's stored pay password is the MD5 of the six digits typed on the pay screen later,
        // and setPayPsw marks it as set.
        JsonObject user = server.store.user("1");
        user.addProperty("payPassword", Md5Utils.md5("123456"));
        user.addProperty("setPayPsw", true);
        login();
        Activity hall = open(TaskHomeActivity.class);
        tap(hall, R.id.iv_add);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_wk_task));
        Activity one = next(hall);
        // Tapping next on the empty form is refused with a toast.
        tapText(one, R.string.task_publish_next_tip);
        assertEquals(one.getString(R.string.task_publish_next_tip3), toast());

        type(one, R.id.et_title, "关注店铺并截图");
        tap(one, R.id.tv_type);
        Activity types = next(one);
        // Picks the first type in the list, then confirms on the type screen.
        tap(((ListView) types.findViewById(R.id.lv_type)).getChildAt(0).findViewById(R.id.tv_type));
        tapText(types, R.string.task_publish_next_tip21);
        // The type screen's start is dropped from the plain queue so that returnResult below and
        // next(one) later read the right entries.
        shadowOf(one).getNextStartedActivity();
        returnResult(one, types);
        type(one, R.id.et_num, "10");
        type(one, R.id.et_price, "1.5");
        pickPicture(one);
        // The end date: the picker opens on today; the date is sent zero-padded.
        tap(one, R.id.tv_time);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        // Confirming without turning any wheel takes today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) one.findViewById(R.id.tv_time)).getText().toString());
        tap(one, R.id.tv_time);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_year)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_month)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(4);
        // Wheel items count from zero and the year wheel starts at this year, so items 1, 2 and 4
        // give next year, the third month and the fifth day: in year Y that is (Y+1)-03-05, month
        // and day padded to two digits.
        tap(picker.findViewById(R.id.tv_confirm));
        tapText(one, R.string.task_publish_next_tip);
        JsonObject task = server.store.find("tasks", "title", "关注店铺并截图");
        // The first form's submit already creates the task, with status 5 before payment; task is
        // the store's own object, and the checks on it further down rely on seeing the backend's
        // later changes.
        assertEquals("5", task.get("status").getAsString());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-05", task.get("taskEndTime").getAsString());
        assertServed(task.getAsJsonArray("taskGallery"));

        Activity step = next(one);
        // Sent without its text, a step asks for it and leaves no loading spinner over the screen.
        tapText(step, R.string.task_publish_next_tip2992);
        assertEquals(step.getString(R.string.task_publish_next_tip22), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(step, R.id.et_content, "进入店铺点击关注");
        pickPicture(step);
        tapText(step, R.string.task_publish_next_tip2992);
        // With text and a picture the step is saved, a success toast shows, and the steps list
        // opens.
        assertEquals(step.getString(R.string.task_publish_next_tip234), toast());
        Activity steps = next(step);
        assertTrue(shown(steps), shown(steps).contains("进入店铺点击关注"));
        // The step's picture is stored in the first entry of the task's taskDesc.
        assertServed(task.getAsJsonArray("taskDesc").get(0).getAsJsonObject().getAsJsonArray("images"));
        tap(steps, R.id.btn_edit);
        Activity edit = next(steps);
        // Text of spaces only is refused like empty text.
        type(edit, R.id.et_content, "  ");
        tapText(edit, R.string.task_publish_next_tip2992);
        assertEquals(edit.getString(R.string.task_publish_next_tip22), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back on the steps list, tip29 moves on to the confirmation screen.
        tapText(steps, R.string.task_publish_next_tip29);
        Activity confirm = next(steps);
        // 10 tasks at 1.5 each make a total of 15.00, shown with two decimals.
        assertTrue(shown(confirm), shown(confirm).contains("15.00"));

        tap(confirm, R.id.tv_pay);
        Activity pay = next(confirm);
        type(pay, R.id.et_pwd, "123456");
        // No button is tapped: the payment is made once the password is typed and pending work has
        // run.
        settle();
        assertEquals(pay.getString(R.string.pay_wallet_tip3), toast());
        // The pay screen's result goes back to the confirmation screen, which then opens the
        // success screen.
        returnResult(confirm, pay);
        // Paying lowers user 1's balance and moves the task's status from 5 to 2.
        assertEquals("1265.50", server.store.user("1").get("userMoney").getAsString());
        assertEquals("2", task.get("status").getAsString());
        Activity success = next(confirm);
        assertTrue(shown(success), shown(success).contains("任务编号：" + task.get("id").getAsString()));
        // Reopening the task hall lists the new task.
        assertTrue(shown(open(TaskHomeActivity.class)).contains("关注店铺并截图"));
    }
}
