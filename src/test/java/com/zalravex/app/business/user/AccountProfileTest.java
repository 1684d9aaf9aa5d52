/*
 * Exercises the "me" tab and the profile screens reached from it against the test backend in
 * server.store, checking after each action both what is shown and what the backend stored. meTab
 * logs in and switches the main screen to its fifth tab, and most tests walk from there through a
 * menu or row to the screen under test. Editors opened for a result are started directly from the
 * intent the profile screen sent, and back hands their result code to that screen. Later tests
 * cover the message centre's notice lists, where scrolling must not carry one row's colour over to
 * another, and the juniors list with its invite SMS.
 */
package com.zalravex.app.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TabHost;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import android.widget.ListView;
import com.zalravex.app.business.message_center.OrderMessageActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The "me" tab and the profile it edits: name, sex, signature, avatar and the QR card. */
public class AccountProfileTest extends AppTest {

    static MainActivity meTab() {
        login();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        return main;
    }

    /** Finishes an editor opened for a result and hands its result back to the caller. */
    static void back(Activity caller, Activity editor) {
        // Peeks rather than takes, so the caller's for-result queue keeps this entry; the result
        // carries the editor's code and no data.
        Intent sent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(sent, shadowOf(editor).getResultCode(), null);
        settle();
    }

    /** The "me" page shows the profile anew when its tab is shown again and when the user comes back from editing it. */
    @Test
    public void editNameSexAndSignature() {
        MainActivity main = meTab();
        // user is the store's own record, so the editors' saves show up on it.
        JsonObject user = server.store.find("users", "userId", "1");
        assertTrue(shown(main), shown(main).contains("花花小店"));
        // The record is changed behind the app's back; the page shows the change only after tab 0
        // and then tab 4 are clicked.
        user.addProperty("signature", "另一台手机上改的");
        android.widget.TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(0).performClick();
        tabs.getChildTabViewAt(4).performClick();
        settle();
        assertTrue(shown(main), shown(main).contains("另一台手机上改的"));
        tap(main, R.id.iv_menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_edit_user_info));
        Activity info = next(main);

        tap(info, R.id.v_user_name);
        // The editor is built from the very intent the profile screen sent for a result, as the
        // system would start it.
        Activity name = open(UserInfoEditActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
        // An empty name is refused with a toast and nothing is saved.
        type(name, R.id.et_input, "");
        tap(withText(name.getWindow().getDecorView(), name.getString(R.string.ok)));
        assertEquals(name.getString(R.string.user_info_user_name_empty_hint), toast());
        type(name, R.id.et_input, "小花");
        tap(withText(name.getWindow().getDecorView(), name.getString(R.string.ok)));
        // OK saves the name in the backend straight away.
        assertEquals("小花", user.get("userName").getAsString());
        back(info, name);
        assertTrue(shown(info), shown(info).contains("小花"));
        // Finishing the profile screen returns to the main screen, which must show the new name
        // too.
        info.finish();
        settle();
        assertTrue(shown(main), shown(main).contains("小花"));
        tap(main, R.id.iv_menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_edit_user_info));
        // A fresh profile screen, so its queue of started screens is empty again.
        info = next(main);

        tap(info, R.id.v_sex);
        Activity sex = open(UserInfoSexActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
        tap(sex, R.id.v_boy);
        tap(withText(sex.getWindow().getDecorView(), sex.getString(R.string.ok)));
        // Boy is stored as sex 1.
        assertEquals(1, user.get("sex").getAsInt());
        back(info, sex);
        assertTrue(shown(info), shown(info).contains(info.getString(R.string.man)));
        // back only peeked, so the sex editor's intent is still queued; taking it here lets the
        // next peek return the signature editor's intent.
        shadowOf(info).getNextStartedActivityForResult();

        tap(info, R.id.v_signature);
        Activity signature = open(UserInfoSignatureActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
        type(signature, R.id.et_signature, "今天也要加油");
        tap(withText(signature.getWindow().getDecorView(), signature.getString(R.string.ok)));
        // The signature is saved on OK, before the profile screen receives any result.
        assertEquals("今天也要加油", user.get("signature").getAsString());

        tap(info, R.id.v_city); // the wheels turned to 广东省, 深圳市
        // The region picker is a dialog, while the birthday picker below is a popup window.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_province)).setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.wv_city)).setCurrentItem(1);
        // Province item 3 with city item 1 is saved as region code 440300, with the two names
        // joined by two spaces.
        tap(picker.findViewById(R.id.tv_confirm));
        assertEquals("440300", user.get("gbCode").getAsString());
        assertEquals("广东省  深圳市", user.get("regionName").getAsString());
        assertTrue(shown(info), shown(info).contains("广东省  深圳市"));

        tap(info, R.id.v_birthday); // the wheels turned to 1995-06-15
        View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(1995 - 1910);
        ((WheelView) date.findViewById(R.id.wv_month)).setCurrentItem(5);
        ((WheelView) date.findViewById(R.id.wv_day)).setCurrentItem(14);
        // Wheel items count from zero: year item 85 is 1910 + 85 = 1995, month item 5 the sixth
        // month and day item 14 the fifteenth day, hence 1995-06-15.
        tap(date.findViewById(R.id.tv_confirm));
        assertEquals("1995-06-15", user.get("birthday").getAsString());
        assertTrue(shown(info), shown(info).contains("1995-06-15"));
    }

    /** A sex picked before the screen is made again (a rotation) is still saved on confirm. */
    @Test
    public void aSexPickedBeforeARotationIsSaved() {
        server.store.find("users", "userId", "1").addProperty("sex", 2); // a girl until now
        MainActivity main = meTab();
        tap(main, R.id.iv_menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_edit_user_info));
        Activity info = next(main);
        tap(info, R.id.v_sex);
        // Built through a controller rather than opened, so that the same screen can be recreated
        // below.
        ActivityController<UserInfoSexActivity> sex = Robolectric.buildActivity(UserInfoSexActivity.class,
                shadowOf(info).peekNextStartedActivityForResult().intent).setup();
        // v_unkown is stored as sex 3, replacing the seeded 2.
        tap(sex.get(), R.id.v_unkown);
        // recreate destroys the screen and builds a new one; the pick made before it must carry
        // over into the new instance for OK to save it.
        sex.recreate();
        settle();
        // sex.get() now returns the new instance.
        tap(withText(sex.get().getWindow().getDecorView(), sex.get().getString(R.string.ok)));
        assertEquals(3, server.store.find("users", "userId", "1").get("sex").getAsInt());
    }

    /** A picture from the album (the gallery's crop writes it) is uploaded and becomes the avatar; the QR card shows. */
    @Test
    public void changeTheAvatarAndShowTheQrCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        MainActivity main = meTab();
        tap(main, R.id.iv_menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_edit_user_info));
        Activity info = next(main);
        tap(info, R.id.v_portrait);
        // Takes the pending for-result start off the queue before the album is chosen, so the next
        // read returns the crop request.
        shadowOf(info).getNextStartedActivityForResult();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // Choosing the album starts a crop request for a result.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to the file named by EXTRA_OUTPUT; the test writes a 186 by 186 JPEG
        // there itself, creating the folders first in case they do not exist yet.
        File picked = new File(((android.net.Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(186, 186, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop's answer carries the file's URI; the screen uploads it and the backend saves it
        // as the avatar.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        settle();
        String avatar = server.store.find("users", "userId", "1").get("avatar").getAsString();
        assertTrue(avatar, avatar.contains("img/upload/user_"));

        tap(info, R.id.v_qrcode);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(server.store.find("users", "userId", "1").get("userName").getAsString(), ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        // settle lets the card's pending work finish before the image is checked.
        settle();
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable()); // the QR image the backend drew
    }

    /** A wallet notice shows in the message centre with its unread count; its list marks it read and opens the wallet. */
    @Test
    public void messageCentreOpensANotice() {
        JsonObject notice = new JsonObject(); // a notice that the backend sent the user
        notice.addProperty("userId", "1");
        notice.addProperty("type", "2");
        notice.addProperty("remindType", "10");
        notice.addProperty("title", "收入到账");
        notice.addProperty("content", "您有一笔5.00元的收入到账");
        notice.addProperty("money", "5.00");
        notice.addProperty("addTime", "2026-12-16 10:00");
        // read 0 makes the notice count as unread in the centre.
        notice.addProperty("read", 0);
        server.store.table("notices").add(notice);
        MainActivity main = meTab();
        tap(main, R.id.v_message);
        Activity centre = next(main);
        // The centre shows the notice's title.
        assertTrue(shown(centre), shown(centre).contains("收入到账"));
        // v2 opens the list of this kind of notice; the list is started directly from the centre's
        // intent.
        tap(centre, R.id.v2);
        Activity list = open(OrderMessageActivity.class, shadowOf(centre).peekNextStartedActivityForResult().intent);
        assertTrue(shown(list), shown(list).contains("您有一笔5.00元的收入到账"));
        // Showing the list marks the notice read in the backend.
        assertEquals(1, notice.get("read").getAsInt());
        ListView items = (ListView) list.findViewById(R.id.lv_focus);
        View first = null;
        // Takes the first child with a tag set, skipping children without one; performItemClick
        // then needs that child's adapter position.
        for (int i = 0; i < items.getChildCount() && first == null; i++) {
            first = items.getChildAt(i).getTag() != null ? items.getChildAt(i) : null;
        }
        items.performItemClick(first, items.getPositionForView(first), 0);
        // Clicking the wallet notice opens the wallet screen.
        assertEquals(MyWalletActivity.class.getName(), nextScreen(list));

        tap(main, R.id.tv_my_team); // no team yet: the team screen of the IM info's team id
        assertEquals(MyTeamActivity.class.getName(), nextScreen(main));
    }

    /** Order notices: a shipping notice's waybill number keeps the plain colour when its row scrolls in below a refund's red amount. */
    @Test
    public void shippingNumbersBelowARefundAreNotRed() {
        // Three shipping notices, waybill numbers SF1000000001 to SF1000000003 dated the 11th to
        // the 13th; the refund below is dated the 15th, so the list holds four rows, positions 0
        // to 3.
        for (int i = 1; i <= 3; i++) { // order notices that the backend sent the user, the refund newest
            JsonObject shipped = new JsonObject();
            shipped.addProperty("userId", "1");
            shipped.addProperty("type", "1");
            shipped.addProperty("remindType", "2");
            shipped.addProperty("title", "您的订单已发货");
            shipped.addProperty("express", "顺丰速运");
            shipped.addProperty("expressNo", "SF100000000" + i);
            shipped.addProperty("goodsNum", 1);
            shipped.addProperty("addTime", "2026-12-1" + i + " 10:00");
            server.store.table("notices").add(shipped);
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("userId", "1");
        refund.addProperty("type", "1");
        refund.addProperty("remindType", "3");
        refund.addProperty("title", "退款成功");
        refund.addProperty("reason", "不想要了");
        refund.addProperty("money", "39.90");
        refund.addProperty("goodsNum", 1);
        refund.addProperty("addTime", "2026-12-15 09:00");
        server.store.table("notices").add(refund);
        MainActivity main = meTab();
        tap(main, R.id.v_message);
        Activity centre = next(main);
        tap(centre, R.id.v1);
        Activity list = open(OrderMessageActivity.class, shadowOf(centre).peekNextStartedActivityForResult().intent);
        ListView rows = (ListView) list.findViewById(R.id.lv_focus);
        // The first tv_company in the list gives the plain text colour to compare against.
        int plain = ((TextView) list.findViewById(R.id.tv_company)).getCurrentTextColor();
        // Scrolls up 40 pixels at a time, at most 100 times, until position 0 is the first row and
        // fully in view.
        for (int n = 0; n < 100 && (rows.getChildAt(0).getTop() < 0 || rows.getFirstVisiblePosition() > 0); n++) {
            rows.scrollListBy(-40); // the user scrolls up to the newest notice
        }
        assertTrue(shown(list), shown(list).contains("¥39.90"));
        // Scrolls down until position 3 is visible; after each step every visible SF waybill
        // number must still have the plain colour, so a reused row view that kept the refund's red
        // fails the check.
        for (int n = 0; n < 100 && rows.getLastVisiblePosition() < 3; n++) { // and down again
            rows.scrollListBy(40);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView number = (TextView) rows.getChildAt(i).findViewById(R.id.tv_number);
                if (number != null && number.getText().toString().startsWith("SF")) {
                    assertEquals(number.getText().toString(), plain, number.getCurrentTextColor());
                }
            }
        }
        // The oldest waybill number is reached at the bottom.
        assertTrue(shown(list), shown(list).contains("SF1000000001"));
    }

    /** My juniors (orphan screen): the users who bound the caller as superior, and theirs. */
    @Test
    public void myJuniorsList() {
        // User 2 is bound under user 1 and user 3 under user 2, so the list must show both a
        // direct and a second-level junior.
        server.store.find("users", "userId", "2").addProperty("parentId", "1");
        server.store.find("users", "userId", "3").addProperty("parentId", "2");
        login();
        Activity juniors = open(MyJuniorActivity.class);
        String text = shown(juniors);
        assertTrue(text, text.contains("阿强优选") && text.contains("小美团长"));
        tap(juniors, R.id.tv_active); // an SMS with the caller's invite code
        // tv_active starts the SMS intent directly, not for a result.
        Intent sms = shadowOf(juniors).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body must carry the caller's invite code, checked here by the number it contains.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("13800000001"));
    }
}
