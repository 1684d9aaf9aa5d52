/*
 * Robolectric tests for doing a task from start to payout. User 3 submits proof with a picture for
 * task 302 and finds it among their joined tasks. Then publisher user 2 passes the submission, and
 * user 3's balance rises by the unit price. Two helpers support this: pickPicture answers an open
 * album request with a freshly written PNG, and myTasks opens the my-tasks screen from the hall's
 * menu on a chosen pager tab. The submission record read from server.store is checked again after
 * the review, so the store is expected to update that same object.
 */
package com.zalravex.app.business.task_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.task_home.TaskHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/** Doing a task: submitting proof (job 4), my joined tasks (5), the publisher's list and review (6, 7). */
public class TasksJoinTest extends AppTest {

    /** The album app hands back one picture file that the user picked. */
    public static void pickPicture(Activity screen) throws Exception {
        // Callers must already have opened the add-picture chooser, because the album entry is
        // taken from the latest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // The same launch is also taken off the plain started-activity queue, so a later look at
        // the next started screen does not pick up the album request.
        shadowOf(screen).getNextStartedActivity();
        // nanoTime in the name keeps files from repeated picks in one test from overwriting each
        // other.
        File file = new File(screen.getCacheDir(), "shot" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file.getPath());
        // Delivers the selected path back as the picker would. The screen's result handling then
        // loads it, and settle lets that finish.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        settle();
    }

    /** My tasks (from the hall's menu) on its tab: 0 published, 1 joined. */
    static Activity myTasks(int tab) {
        Activity hall = open(TaskHomeActivity.class);
        tap(hall, R.id.iv_menu);
        Activity mine = next(hall);
        ((ViewPager) mine.findViewById(R.id.v_viewpager)).setCurrentItem(tab);
        // Switching pages can trigger the tab's list load, so the test settles before returning
        // the screen.
        settle();
        return mine;
    }

    @Test
    public void proofIsSubmittedListedAndPassedByThePublisher() throws Exception {
        login("13800000003", "abc123");
        Activity detail = open(HallTaskDetailActivity.class, HallTaskDetailActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "302"));
        tap(detail, R.id.tv_commit);
        Activity commit = next(detail);
        // Committing before any picture is attached must be refused with task_commit_tip2.
        tap(commit, R.id.tv_commit);
        assertEquals(commit.getString(R.string.task_commit_tip2), toast());

        tap(commit, R.id.v_add_pic_layout);
        pickPicture(commit);
        tap(commit, R.id.tv_commit);
        // A successful commit closes the commit screen.
        assertTrue(commit.isFinishing());
        JsonObject submit = server.store.find("task_submits", "userId", "3");
        // checkStatus "1" is the state right after submitting. After the publisher passes it, the
        // same record must read "2".
        assertEquals("1", submit.get("checkStatus").getAsString());
        assertEquals(1, submit.getAsJsonObject("taskDesc").getAsJsonArray("taskImg").size());
        // Back on the detail screen, the task's state text changes to task_add_time_tip8.
        assertTrue(shown(detail), shown(detail).contains(detail.getString(R.string.task_add_time_tip8)));

        Activity joined = myTasks(1);
        assertTrue(shown(joined), shown(joined).contains("体验新品并写下评价"));

        // The publisher passes it: the doer earns the unit price.
        login("13800000002", "abc123");
        Activity published = myTasks(0);
        assertTrue(shown(published), shown(published).contains("体验新品并写下评价"));
        RecyclerView list = (RecyclerView) published.findViewById(R.id.rv_tasks);
        // The first card in the published list is the task just done; its ll_view opens the review
        // screen.
        tap(list.getChildAt(0).findViewById(R.id.ll_view));
        Activity review = next(published);
        String before = server.store.user("3").get("userMoney").getAsString();
        ListView submits = (ListView) review.findViewById(R.id.lv_commits);
        // The submissions list has header rows, so the first real submission sits at index
        // getHeaderViewsCount().
        tap(submits.getChildAt(submits.getHeaderViewsCount()).findViewById(R.id.tv_confirm));
        assertEquals(review.getString(R.string.task_manage_tip111), toast());
        assertEquals("2", submit.get("checkStatus").getAsString());
        // BigDecimal avoids float rounding: a balance of "10.50" before must become "15.50" after
        // the 5.00 payout.
        assertEquals(new java.math.BigDecimal(before).add(new java.math.BigDecimal("5.00")).toPlainString(),
                server.store.user("3").get("userMoney").getAsString());
    }
}
