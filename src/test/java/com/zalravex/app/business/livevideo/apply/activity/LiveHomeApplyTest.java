/*
 * Robolectric tests check where the home screen's go-live picture sends an account, based on that
 * account's store rows at the moment of the tap. The possible targets are the anchor application
 * form, the review-pending screen, the rejected screen, the reported-anchor tip, the
 * expired-shopkeeper tip, or a logout. goLive and pickPicture are shared helpers that the set-up
 * and booking tests in this package reuse. goLive enters through the home screen, and pickPicture
 * answers a gallery pick with a real PNG file. Each test logs in as a given account, edits its
 * rows and then taps the entry.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Going live from the home screen: the anchor application, its review, and the live room's setup. */
public class LiveHomeApplyTest extends AppTest {

    /** Taps the home screen's go-live picture and returns the screen that the routing opened. */
    static Activity goLive() {
        // A fresh main screen is opened on every call, so the routing runs again against the
        // current store rows. next returns the activity that the tap started.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_ad_5);
        return next(main);
    }

    /** The gallery app that the screen opened hands back a picture file. */
    static void pickPicture(Activity screen) throws Exception {
        // Takes the pick request the screen started for a result and makes sure it is a gallery
        // pick, so a wrong intent fails here.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(screen.getCacheDir(), "picture.png");
        // Writes a 40 by 30 pixel PNG into the cache folder so the screen receives a decodable
        // image, not an empty file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's URI as the result data, the way a gallery app would. settle then lets
        // the upload the screen starts finish.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    @Test
    public void aUserAppliesToBecomeAnAnchorAndWaitsForTheReview() throws Exception {
        login("13800000003", "abc123");
        Activity apply = goLive();
        assertEquals(AuthCommitActivity.class, apply.getClass());

        // A name containing a digit is refused with the empty-name toast. A 14-digit ID number
        // gets the empty-code toast. An 18-digit number passes both checks, but the commit is
        // still refused until the ID photo is added below.
        type(apply, R.id.et_name, "王小美2");
        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.live_auth_name_empty), toast());
        type(apply, R.id.et_name, "王小美");
        type(apply, R.id.et_code, "44030119900101");
        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.live_auth_code_empty), toast());
        type(apply, R.id.et_code, "440301199001011234");
        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.live_auth_tip12), toast());

        // The ID photo comes from the gallery app, which hands back a picture file.
        tap(apply, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        pickPicture(apply);
        // Picking the photo uploads it straight away, leaving exactly one row in the uploads
        // table.
        assertEquals(1, server.store.table("uploads").size());

        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.live_auth_commit_tip), toast());
        // The stored application gets status 5, and the reviewing screen opens. The form finishes,
        // so going back does not return to it.
        assertEquals("5", server.store.find("live_auth", "userId", "3").get("status").getAsString());
        Activity review = next(apply);
        assertEquals(AuthCheckingActivity.class, review.getClass());
        assertTrue(shown(review), shown(review).contains("正在审核中"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aRejectedApplicantSeesWhyAndAppliesAgain() {
        // The review turned user 2's application down.
        JsonObject rejected = new JsonObject();
        rejected.addProperty("userId", "2");
        rejected.addProperty("status", "6");
        rejected.addProperty("msg", "手持身份证照片不清晰");
        // The row is added before login so the entry reads it. Its msg text appears inside the
        // failed screen's formatted tip.
        server.store.table("live_auth").add(rejected);
        login("13800000002", "abc123");
        Activity failed = goLive();
        assertEquals(AuthFailedActivity.class, failed.getClass());
        assertTrue(shown(failed), shown(failed).contains(failed.getString(R.string.live_auth_fail_tip1, "手持身份证照片不清晰")));
        tap(failed, R.id.tv_commit);
        // Applying again opens the form once more and closes the failed screen.
        assertEquals(AuthCommitActivity.class.getName(), nextScreen(failed));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void theEntryStopsADisabledAnchorAndAnExpiredShopkeeper() {
        login();
        // The anchor row is changed in place, so every later goLive sees each edit; state 7 routes
        // to the reported tip.
        JsonObject anchor = server.store.find("anchors", "userId", "1");
        anchor.addProperty("state", "7");
        assertEquals(BeReportedTipActivity.class, goLive().getClass());

        // Removing the state clears the disabled case, so this time the expired-shopkeeper flag
        // decides the route.
        anchor.remove("state");
        server.store.user("1").addProperty("shopKeeperExpire", true);
        Activity tip = goLive();
        assertEquals(ShopKeeperTipActivity.class, tip.getClass());
        assertTrue(shown(tip), shown(tip).contains(tip.getString(R.string.live_shop_keeper_tip11)));
        tap(tip, R.id.tv_to_upgrade);
        ShadowActivity.IntentForResult upgrade = shadowOf(tip).getNextStartedActivityForResult();
        assertEquals(UpgradeCenterActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        // The upgrade screen is started for a result with request code 100.
        assertEquals(100, upgrade.requestCode);

        // A blacklisted account is logged out.
        anchor.addProperty("state", "4");
        // The main screen is opened by hand rather than through goLive, because with state 4 the
        // tap logs the account out instead of starting a screen that next could return.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_ad_5);
        assertFalse(UserSession.getInstance().hasValidLogin());
    }
}
