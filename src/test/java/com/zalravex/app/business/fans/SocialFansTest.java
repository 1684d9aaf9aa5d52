/*
 * Drives the fans feature through its screens: importing other users' fan cards into the phone's
 * contacts and removing them again, filtering the card list by sex, paying for a package and
 * submitting one's own card, and posting, sharing and deleting a group QR code. Tests put rows
 * into server.store, log in, tap through screens with the AppTest helpers, and then check toasts,
 * shown text and store rows. PhoneContacts answers the app's contacts calls from an in-memory
 * database that noFansYet rebuilds before each test, and its names() lets a test read what the app
 * wrote there.
 */
package com.zalravex.app.business.fans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.contact.SocialContactsTest;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.common.view.wheel_view.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SocialFansTest extends AppTest {

    /** A fan card that the user opened to be added. */
    static JsonObject card(String userId, String name, int sex) {
        // Only userId, name and sex vary between calls; every other field is fixed so the tests
        // can rely on it.
        JsonObject card = new JsonObject();
        card.addProperty("userId", userId);
        card.addProperty("userName", name);
        // Derived from the id: userId "2" gives img/avatar/2.png.
        card.addProperty("avatar", "img/avatar/" + userId + ".png");
        // The prefix has ten digits, so a one-character id such as "2" gives the eleven-digit
        // 13800000002, while a longer id would give a longer number.
        card.addProperty("mobile", "1380000000" + userId);
        card.addProperty("sex", sex);
        card.addProperty("gbCode", "110101");
        card.addProperty("regionName", "北京市");
        card.addProperty("consumeType", "2");
        // addTimes starts at 0, so addFansFromTheHomeScreen can expect exactly 1 after a single
        // import.
        card.addProperty("openAddStatus", 1);
        card.addProperty("addTimes", 0);
        // The card goes into the fans_cards table, which noFansYet empties before each test, so
        // only the cards a test creates are listed.
        server.store.table("fans_cards").add(card);
        return card;
    }

    /** The phone's contacts (the device's part): raw contacts, named by their name rows. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Shared by the provider and the static names() helper; onCreate replaces it, so each
         * provider built in noFansYet starts with empty tables.
         */
        static SQLiteDatabase db;

        /**
         * Returns every raw contact's display name in query order, with no selection, so rows
         * flagged as deleted are included too; a contact that never got a name-type data row
         * yields null here.
         */
        static List<String> names() {
            List<String> names = new ArrayList<>();
            try (Cursor cursor = db.query("raw_contacts", new String[]{"display_name"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
            return names;
        }

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database held only in memory, so nothing
            // outlives the provider.
            db = SQLiteDatabase.create(null);
            // Only the columns this provider needs: raw contacts with a deleted flag defaulting to
            // 0, and generic data rows tied to a raw contact by raw_contact_id.
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, display_name TEXT, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // For a name row, data2 (the given-name column that ContactsContract defines for this
            // MIME type) is copied into the owning raw contact's display_name, which names()
            // reads; other data rows are only stored.
            if ("vnd.android.cursor.item/name".equals(values.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                name.put("display_name", values.getAsString("data2"));
                db.update("raw_contacts", name, "_id=?", new String[]{values.getAsString("raw_contact_id")});
            }
            // The new row id is appended, for example .../raw_contacts/3 for row 3, so the caller
            // can read it back with ContentUris.parseId.
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort pass through unchanged; grouping and having are not
            // used.
            Cursor cursor = db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
            cursor.getCount(); // filled now, as a cursor from the contacts process comes
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Rows are removed outright rather than flagged as deleted, so names() no longer sees
            // them.
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void noFansYet() {
        // Registering under the contacts authority routes the app's ContentResolver contact calls
        // to PhoneContacts; creating it runs onCreate and so resets the static database.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // Both fans tables are emptied so counts start from zero, such as the two fans_adds rows
        // expected after one import.
        server.store.table("fans_cards").clear();
        server.store.table("fans_adds").clear();
        // Granted so the app's runtime checks for reading and writing contacts succeed under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
    }

    @Test
    public void addFansFromTheHomeScreen() {
        card("2", "阿强粉卡", 1);
        card("3", "小美粉卡", 2);
        login();
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, R.id.tv_add_fans);
        Activity fans = next(main);
        assertTrue(shown(fans), shown(fans).contains("阿强粉卡"));
        assertTrue(shown(fans).contains("小美粉卡"));
        tap(fans, R.id.tv_fans_delete); // nothing imported yet
        assertEquals(fans.getString(R.string.active_add_fans_delete_contact_empty_tip), toast());

        // One tap imports every listed card: the toast mentions the count 2, user 1 gets one
        // fans_adds row per card, and card 2's addTimes goes from 0 to 1.
        tap(fans, R.id.tv_fans_add);
        assertTrue(toast(), toast().contains("2"));
        assertEquals(2, server.store.all("fans_adds", "userId", "1").size());
        assertEquals(1, server.store.find("fans_cards", "userId", "2").get("addTimes").getAsInt());
        // The contact name is the app's name, a hash sign and the card name, written through
        // PhoneContacts.insert.
        assertTrue(PhoneContacts.names().contains(fans.getString(R.string.app_name) + "#阿强粉卡"));

        // The imported fans are removed from the phone's contacts again.
        tap(fans, R.id.tv_fans_delete);
        // The delete button opens a confirm dialog, and its tv_delete view performs the removal.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // Runs main-looper work queued up to two seconds ahead before the toast and the contacts
        // table are read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The success tip is formatted with 2, matching the two imported contacts.
        assertEquals(fans.getString(R.string.active_add_fans_delete_contact_success_tip, 2), toast());
        assertEquals(0, PhoneContacts.names().size());

    }

    @Test
    public void theFansListFilteredBySexShowsOnlyThatSex() {
        card("2", "阿强粉卡", 1);
        card("3", "小美粉卡", 2);
        login();
        FansActivity fans = open(FansActivity.class);
        // settle lets the sex picker dialog appear before getLatestDialog reads it.
        tap(fans, R.id.v_sex);
        settle();
        Dialog sexes = ShadowDialog.getLatestDialog();
        ((WheelView) sexes.findViewById(R.id.wv_age)).setCurrentItem(2); // 不限, 男, 女, 保密
        // Index 2 is the third of the entries listed above, and the checks below expect it to keep
        // only the card created with sex 2.
        tap(sexes.findViewById(R.id.tv_confirm));
        settle();
        // Both checks pass the shown text as the failure message, so a failing run prints what the
        // list held.
        assertTrue(shown(fans), shown(fans).contains("小美粉卡"));
        assertTrue(shown(fans), !shown(fans).contains("阿强粉卡"));
    }

    @Test
    public void waitToBeAddedBuyThePackageAndOpenMyFanCard() {
        card("2", "阿强粉卡", 1);
        server.store.user("1").addProperty("setPayPsw", true);
        login();
        FansActivity fans = open(FansActivity.class);
        ((ViewPager) fans.findViewById(R.id.v_viewpager)).setCurrentItem(1);
        // Index 1 is the pager's second page; settle loads it before its text is read, and the
        // count 1 there matches the single open card created above.
        settle();
        assertTrue(shown(fans), shown(fans).contains("已有1人开启坐等被加"));
        tap(fans, R.id.tv_open_bomb);
        Activity bomb = next(fans);
        assertEquals(WaitAddOpenBombActivity.class, bomb.getClass());
        tap(bomb, R.id.tv_open_bomb);
        // peek leaves the pay request queued, so receiveResult below can answer it.
        Intent pay = shadowOf(bomb).peekNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Opening the package has already created an order of type fans that is still unpaid, with
        // payStatus "0".
        JsonObject order = server.store.find("pay_orders", "type", "fans");
        assertEquals("0", order.get("payStatus").getAsString());

        // The cashier took the money (the test's own call): the fan card form opens.
        order.addProperty("payStatus", "1");
        shadowOf(bomb).receiveResult(pay, Activity.RESULT_OK, null);
        WaitAddFansEditActivity edit = (WaitAddFansEditActivity) next(bomb);
        // An empty name is submitted first to check the empty-name tip before the valid form.
        type(edit, R.id.et_user_name, "");
        tap(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.user_info_user_name_empty_hint), toast());
        type(edit, R.id.et_user_name, "花花粉卡");
        tapText(edit.getWindow().getDecorView(), "中等消费");
        tap(edit, R.id.v_city);
        // Confirms the city picker with whatever it preselects.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.wait_add_fans_submit_success_tip2), toast());
        // The submitted card is stored under the logged-in user's id 1, with the open flag set to
        // 1.
        JsonObject mine = server.store.find("fans_cards", "userId", "1");
        assertEquals("花花粉卡", mine.get("userName").getAsString());
        assertEquals(2, mine.get("sex").getAsInt()); // the sex picked on the form (the user's own)
        assertEquals(1, mine.get("openAddStatus").getAsInt());

        // My fan card, and its switch that stops others adding me.
        WaitAddFansInfoActivity info = open(WaitAddFansInfoActivity.class);
        // The mobile is masked: the first three and last four digits of an eleven-digit number
        // such as 13800000001 stay, and the middle four become stars.
        assertTrue(shown(info), shown(info).contains("138****0001"));
        // One flip of the switch is expected to move the flag from 1 to 0.
        tap(info, R.id.sb_is_open);
        // mine was fetched before the tap; this reads the same object again rather than looking it
        // up anew.
        assertEquals(0, mine.get("openAddStatus").getAsInt());
    }

    @Test
    public void postMyGroupQrCodeThenBrowseAndRemoveIt() throws Exception {
        // User 2 is made user 1's friend so that user 2's feed can show user 1's post later.
        SocialContactsTest.befriend("1", "2");
        login();
        FansActivity fans = open(FansActivity.class);
        ((ViewPager) fans.findViewById(R.id.v_viewpager)).setCurrentItem(2);
        // Index 2 is the third page, the groups list; the category tag is checked there before
        // anything is posted.
        settle();
        assertTrue(shown(fans), shown(fans).contains("宝妈"));
        tap(fans, R.id.tv_upload_my_group);
        GroupInfoEditActivity edit = (GroupInfoEditActivity) next(fans);
        // Submitting the empty form first checks the missing-name tip.
        tap(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.add_group_name_hint2), toast());
        type(edit, R.id.et_group_name, "深圳宝妈交流群");
        type(edit, R.id.et_group_desc, "育儿经验分享，好物推荐");
        tapText(edit.getWindow().getDecorView(), "#宝妈");
        pickQrCode(edit);
        tap(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.submit_success_tip), toast());
        // The post is found by its wechat field, which holds the entered group name; the picked
        // tag was saved as cateId 1.
        JsonObject group = server.store.find("fans_groups", "wechat", "深圳宝妈交流群");
        assertEquals("1", group.get("cateId").getAsString());

        // A friend sees the post in the friends' feed of the contacts tab.
        login("13800000002", "abc123");
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // The tab at index 3 is the fourth tab; its feed page is then opened by its visible label.
        settle();
        tapText(main.getWindow().getDecorView(), "动态");
        assertTrue(shown(main), shown(main).contains("深圳宝妈交流群"));
        tapText(main.getWindow().getDecorView(), "深圳宝妈交流群");
        // Tapping the post opens the fans screen; nextScreen gives the class name that was
        // started.
        assertEquals(FansActivity.class.getName(), nextScreen(main));
        Activity profile = open(FriendInfoActivity.class, FriendInfoActivity.buildIntent(RuntimeEnvironment.getApplication(), "1", ""));
        assertTrue(shown(profile), shown(profile).contains("深圳宝妈交流群")); // and on the poster's profile

        // Back as user 1 to use the group list's own actions.
        login();
        fans = open(FansActivity.class);
        ((ViewPager) fans.findViewById(R.id.v_viewpager)).setCurrentItem(2);
        settle();
        assertTrue(shown(fans), shown(fans).contains("深圳宝妈交流群"));
        // Its QR code in a dialog, saved to the album from the image loader's cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        // The row is found by its label text; the dialog it opens shows the description and a save
        // button.
        tapText(fans.getWindow().getDecorView(), "微信号：深圳宝妈交流群");
        Dialog qrDialog = ShadowDialog.getLatestDialog();
        assertTrue(screenText(qrDialog.getWindow().getDecorView()), screenText(qrDialog.getWindow().getDecorView()).contains("育儿经验分享"));
        tap(qrDialog.findViewById(R.id.tv_save_image));
        assertEquals(fans.getString(R.string.save_image_to_album_success_tip2), toast());
        // The shown groups' QR codes, downloaded into the album at once.
        tap(fans, R.id.tv_download_group);
        // The bulk download writes each shown group's QR code into DCIM as 78s_group_<id>.jpg, so
        // a group with id 7 is saved as 78s_group_7.jpg.
        assertEquals(fans.getString(R.string.download_success_tip), toast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "78s_group_" + group.get("id").getAsString() + ".jpg");
        String url = group.get("qrCode").getAsString();
        assertArrayEquals(server.store.files.get(url.substring(url.indexOf("img/"))), Files.readAllBytes(saved.toPath()));
        // After the dialog save and the bulk download, the counter reads 1.
        assertEquals(1, group.get("downloadNum").getAsInt());
        tap(fans, R.id.tv_upload_my_group); // one post a day
        // Only the tip's first four characters are compared, so whatever the toast adds after them
        // goes unchecked.
        assertTrue(toast(), toast().startsWith(fans.getString(R.string.active_add_group_rest_time_tip).substring(0, 4)));
        tap(fans, R.id.v_my_group);
        Activity mine = next(fans);
        assertTrue(shown(mine), shown(mine).contains("深圳宝妈交流群"));
        tapText(mine.getWindow().getDecorView(), "删除");
        // Deleting on the my-groups screen removes the row from the store at once, and the list
        // stops showing it.
        assertEquals(null, server.store.find("fans_groups", "wechat", "深圳宝妈交流群"));
        assertTrue(!shown(mine).contains("深圳宝妈交流群"));
    }

    @Test
    public void aPickedGroupQrCodeIsDeletedBeforePosting() throws Exception {
        login("13800000002", "abc123");
        FansActivity fans = open(FansActivity.class);
        ((ViewPager) fans.findViewById(R.id.v_viewpager)).setCurrentItem(2);
        settle();
        tap(fans, R.id.tv_upload_my_group);
        GroupInfoEditActivity edit = (GroupInfoEditActivity) next(fans);
        type(edit, R.id.et_group_name, "广州宝妈群");
        type(edit, R.id.et_group_desc, "育儿交流");
        tapText(edit.getWindow().getDecorView(), "#宝妈");
        pickQrCode(edit);
        tap(edit, R.id.tv_delete_image);
        // Removing the picked image hides the preview; submitting then stops at the missing-QR tip
        // and stores no group.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_item_image).getVisibility());
        tap(edit, R.id.tv_submit);
        assertEquals(edit.getString(R.string.add_group_select_qrcode_hint), toast());
        assertEquals(null, server.store.find("fans_groups", "wechat", "广州宝妈群"));
    }

    /** The group's QR code, picked from the album (the gallery app's answer is the host's part). */
    static void pickQrCode(Activity edit) throws Exception {
        // Opens the image-source dialog and picks the album entry, which starts an activity for a
        // result.
        tap(edit, R.id.add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The temp file holds only four header bytes, not a full image.
        File qr = File.createTempFile("group_qr", ".png");
        Files.write(qr.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // getNextStartedActivityForResult takes the pending album request off the queue, and it is
        // answered with RESULT_OK and the file's URI.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qr)));
        // settle lets the form show the picked image before the test goes on.
        settle();
    }
}
