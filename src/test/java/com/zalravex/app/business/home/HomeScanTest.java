/*
 * Drives the scanner opened from the home screen by typing a code into its input and pressing its
 * button, then checks where each code leads: a coupon code credits money once, a user code opens a
 * profile, other text offers a browser, and an album picture with no code gives an error tip. It
 * also checks that a team's founder can rename the team.
 */
package com.zalravex.app.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.myteam.TeamInfoActivity;
import com.zalravex.app.business.qrcode.SuccessActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The scanner opened from home (a typed code stands for the camera) and renaming a team. */
public class HomeScanTest extends AppTest {

    /** Types the code into the scanner stand-in and confirms it, as a scan would hand it on. */
    private static void scan(Activity scanner, String code) {
        // The scanner's layout root is the first child of the content frame, and its direct
        // children are walked in order.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // Children are handled in layout order, so the text field must come before the button for
        // the code to be set when the button is tapped; every button found is tapped.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(code);
            } else if (child instanceof Button) {
                tap(child);
            }
        }
    }

    private static Activity scanner() {
        // Each call opens a fresh MainActivity and returns the scanner it starts.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_scan_qrcode);
        return next(main);
    }

    @Test
    public void aCouponCodeAddsItsMoneyOnce() {
        UserSession.getInstance().logout();
        Activity scanner = scanner();
        scan(scanner, "78sapp://coupons?number=CP20261201");
        // While logged out, a coupon code leads to the password login.
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(scanner));

        login();
        scanner = scanner();
        scan(scanner, "78sapp://coupons?number=CP20261201");
        Activity success = next(scanner);
        assertTrue(success instanceof SuccessActivity);
        assertTrue(shown(success), shown(success).contains("恭喜您获得 10.00 元优惠券"));
        // 1290.50 is consistent with a balance of 1280.50 plus the 10.00 coupon.
        assertEquals("1290.50", server.store.user("1").get("userMoney").getAsString());

        // The same number scanned again is refused, and the balance stays unchanged.
        scan(scanner, "78sapp://coupons?number=CP20261201");
        assertEquals("优惠券已被激活", toast());
        assertEquals("1290.50", server.store.user("1").get("userMoney").getAsString());
    }

    @Test
    public void aUserCodeOpensTheCardAndOtherTextOffersTheBrowser() {
        login();
        Activity scanner = scanner();
        scan(scanner, "78sapp://user?userid=2");
        Intent card = shadowOf(scanner).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
        // The user id reaches the profile in the extras, whose string form contains =2.
        assertTrue(String.valueOf(card.getExtras()), String.valueOf(card.getExtras()).contains("=2"));

        // Text that is not an app code opens a dialog, and its OK starts a view of the same URL.
        scan(scanner, "http://www.example.org/page");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals("http://www.example.org/page", shadowOf(scanner).getNextStartedActivity().getDataString());
    }

    /** A picture from the album that holds no QR code gets a tip, not an offer to open a link. */
    @Test
    public void anAlbumPictureWithoutACodeOffersNoLink() throws Exception {
        Activity scanner = scanner();
        tapText(scanner.getWindow().getDecorView(), scanner.getString(R.string.scan_qrcode_from_album));
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        File picture = new File(scanner.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 60x60 PNG is a readable image that holds no QR code.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request with the picture's file URI.
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertEquals(scanner.getString(R.string.request_err), toast());
        // Passes when no dialog was shown or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFounderRenamesTheTeam() {
        login();
        JsonObject team = new JsonObject();
        team.addProperty("teamId", "900");
        team.addProperty("userId", "1");
        team.addProperty("name", "花花团");
        server.store.table("teams").add(team);
        Activity info = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "900", true));
        tap(info, R.id.v_team_name);
        Activity edit = next(info);
        View confirm = edit.findViewById(R.id.tv_confirm);
        // A name made only of spaces leaves confirm disabled, so blanks count as empty.
        type(edit, R.id.et_name, "  ");
        assertFalse(confirm.isEnabled());
        type(edit, R.id.et_name, "花花战队");
        tap(confirm);
        assertEquals("修改成功", toast());
        // The team object added above is read again and holds the new name; the screen also
        // returns it as teamName and finishes.
        assertEquals("花花战队", team.get("name").getAsString());
        assertEquals("花花战队", shadowOf(edit).getResultIntent().getStringExtra("teamName"));
        assertTrue(edit.isFinishing());
    }
}
