/*
 * Robolectric tests drive the contacts, friend-request, notice and chat screens against the
 * in-memory server store inherited from AppTest. Each test seeds store rows, logs in as one of
 * three fixture accounts, opens screens, taps and types, then checks shown text, toasts, view
 * visibility and the store rows the screens wrote. Tests often switch accounts with login(...)
 * partway through so that one test can play both sides of an exchange. When a screen is started
 * for a result, the test captures the started intent and hands the result back itself through
 * shadowOf(...).receiveResult. The @Before reset keeps friend, notice and team rows from one test
 * out of the next.
 */
package com.zalravex.app.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.class_room.SocialClassroomTest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.TasksTeamTest;
import com.zalravex.app.business.redpacket.OpenRedPacketActivity;
import com.zalravex.app.business.redpacket.RedPacketInfoActivity;
import com.zalravex.app.common.util.NewNoticePoller;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;

/**
 * Tests for the social contact screens; the static helpers befriend, openAddressBook and find are
 * also used by the tests here.
 */
public class SocialContactsTest extends AppTest {

    @Before
    public void noFriendsYet() {
        // Cleared rather than left filled so that friend rows added by one test cannot show up in
        // another test's lists.
        server.store.table("friend_applies").clear();
        server.store.table("notices").clear();
        server.store.table("teams").clear(); // each test's users start in no team
        server.store.table("team_members").clear();
        // Only the three fixture accounts are reset, and "0" is the teamId this setup uses for no
        // team; parentId is not reset here, so a test that sets it must undo it itself.
        for (String userId : new String[]{"1", "2", "3"}) {
            server.store.user(userId).addProperty("teamId", "0");
        }
    }

    /**
     * Adds an application row from a to b that is already accepted and marked read, so the two
     * users are friends without going through the request screens.
     */
    public static void befriend(String a, String b) {
        JsonObject row = new JsonObject();
        row.addProperty("id", server.store.nextId());
        row.addProperty("userId", a);
        row.addProperty("friendId", b);
        row.addProperty("description", "");
        // Status 1 is the value that accepting a request leaves, as
        // findUserByPhoneAndSendFriendRequestThenAccept checks.
        row.addProperty("status", 1);
        row.addProperty("read", 1);
        server.store.table("friend_applies").add(row);
    }

    @Test
    public void addressBookListsMyFriends() {
        befriend("1", "2");
        login();
        MainActivity main = openAddressBook();
        // The whole shown text is passed as the failure message so a failing run prints what the
        // screen held.
        assertTrue(shown(main), shown(main).contains("阿强优选"));

        // The search bar filters the friends by name.
        tap(main.getWindow().getDecorView().findViewById(R.id.v_search));
        // Takes the screen that the tap on the search bar started.
        Activity search = next(main);
        type(search, R.id.et_search, "阿强");
        // Lets the filter run on the looper before the list is read.
        settle();
        assertTrue(shown(search), shown(search).contains("阿强优选"));
        type(search, R.id.et_search, "小美");
        settle();
        // Typing a name that does not match removes the friend from the results.
        assertFalse(shown(search).contains("阿强优选"));
    }

    /** A friend on the second page of 30 who is also the friend of an earlier account on this phone is listed too. */
    @Test
    public void aFriendSharedWithAnotherAccountIsListedFromTheSecondPage() {
        befriend("1", "2");
        login();
        MainActivity main = openAddressBook();
        assertTrue(shown(main), shown(main).contains("阿强优选"));

        // i runs from 10 to 39, giving 30 users with ids 810 to 839 and mobiles 13900000110 to
        // 13900000139, all befriended by user 3. That fills a first page of 30 before user 2 is
        // added.
        for (int i = 10; i < 40; i++) { // 30 other friends of 小美团长 fill her first page
            // Round-tripping through toString and the parser gives an independent copy of user 2's
            // object, so the addProperty calls below change the new user and not user 2.
            JsonObject user = new JsonParser().parse(server.store.user("2").toString()).getAsJsonObject();
            user.addProperty("userId", "8" + i);
            user.addProperty("mobile", "139000001" + i);
            user.addProperty("userName", "好友" + i);
            user.addProperty("accessToken", "token-8" + i);
            server.store.table("users").add(user);
            befriend("3", "8" + i);
        }
        // The 31st application for user 3, so user 2 can only come from the second page.
        befriend("3", "2");
        // Logs in as the third account, whose friend list now also holds user 2, already the
        // friend of the account used before.
        login("13800000003", "abc123");
        main = openAddressBook();
        assertTrue(shown(main), shown(main).contains("阿强优选"));
    }

    @Test
    public void aUserInOnlyTheSuperiorsTeamSeesNoBlankTeamRow() {
        login();
        TasksTeamTest.createTeam("花花团队");
        // Set before this login so the junior link is in place when user 3 signs in.
        server.store.user("3").addProperty("parentId", "1"); // bound as 花花小店's junior on the invite screen
        login("13800000003", "abc123");
        MainActivity main = openAddressBook();
        // Undone straight after the screen opens because noFriendsYet does not reset parentId, and
        // later tests would otherwise inherit the link.
        server.store.user("3").addProperty("parentId", "");
        // The team container stays visible while both team rows are hidden, so no empty row is
        // drawn.
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_my_team_contain).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_my_team1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_my_team2).getVisibility());
    }

    /** Starts the main screen on its contacts tab and opens the address book. */
    static MainActivity openAddressBook() {
        // The contacts tab is at index 3 of the tab host; the address book is then opened by its
        // text.
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // Lets the tab switch finish before the address-book entry is looked up by text.
        settle();
        tapText(main.getWindow().getDecorView(), "通讯录");
        return main;
    }

    /** Finds the first view of the type under the view. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, preorder: the view itself is checked before its children, and the first
        // match in child order wins. The method returns null when nothing under the view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void findUserByPhoneAndSendFriendRequestThenAccept() {
        login("13800000002", "abc123");
        FindNewFriendActivity hub = open(FindNewFriendActivity.class);
        // The hub shows the logged-in account's own number in masked form.
        assertTrue(shown(hub), shown(hub).contains("138****0002"));
        tap(hub, R.id.v_my_phone); // my QR card
        // Tapping my phone opens a dialog card that carries the account's user name.
        assertEquals("阿强优选", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_name)).getText().toString());
        tap(hub, R.id.v_search);
        Activity search = next(hub);
        // Searching with an empty field gives the hint toast and opens nothing.
        tap(search, R.id.iv_search);
        assertEquals(search.getString(R.string.phone_hint), toast());
        // A seven-digit number is rejected with the wrong-number toast.
        type(search, R.id.et_search, "1380000");
        tap(search, R.id.iv_search);
        assertEquals(search.getString(R.string.phone_wrong_hint), toast());
        type(search, R.id.et_search, "13800000001");
        tap(search, R.id.iv_search);
        // A full eleven-digit number of an existing account opens that user's profile.
        FriendInfoActivity info = (FriendInfoActivity) next(search);
        assertTrue(shown(info), shown(info).contains("花花小店"));
        assertTrue(shown(info).contains("每天进步一点点"));

        tap(info, R.id.v_add_friend);
        // The request intent is taken before next(info) so it can be paired with the add screen's
        // result below.
        Intent addIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity add = next(info);
        // Sending with no message gives the input hint and keeps the screen open.
        tap(add, R.id.tv_send);
        assertEquals(add.getString(R.string.friend_info_add_friend_input_hint), toast());
        type(add, R.id.et_content, "我是阿强");
        tap(add, R.id.tv_send);
        // Runs the main looper two seconds ahead so the add screen's delayed finish takes place.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        // Returns the add screen's result to the profile by hand, which is what shows the success
        // tip and the request-sent row.
        shadowOf(info).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        assertEquals(info.getString(R.string.friend_info_add_friend_success_tip), toast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.v_add_friend_send).getVisibility());
        // The application row is looked up by the sender's id, 2, and carries the typed message.
        JsonObject apply = server.store.find("friend_applies", "userId", "2");
        assertEquals("我是阿强", apply.get("description").getAsString());

        // The one asked sees the request under "new friend" and accepts it.
        login();
        NewFriendActivity newFriends = open(NewFriendActivity.class);
        assertTrue(shown(newFriends), shown(newFriends).contains("阿强优选"));
        tap(newFriends, R.id.tv_add);
        assertEquals(newFriends.getString(R.string.new_friend_add_success_tip), toast());
        // After acceptance the row found above reads status 1, the same value befriend writes.
        assertEquals(1, apply.get("status").getAsInt());
    }

    @Test
    public void chatWithAFriendReachesTheirConversationListWhichCanDeleteIt() {
        befriend("1", "2");
        login("13800000002", "abc123");
        // Opens the profile of user 1 with an empty second argument.
        FriendInfoActivity info = open(FriendInfoActivity.class, FriendInfoActivity.buildIntent(getApplication(), "1", ""));
        tap(info, R.id.v_send_msg);
        ChatActivity chat = (ChatActivity) next(info);
        View chatView = chat.getWindow().getDecorView();
        // The chat's first EditText is taken as its input box.
        find(chatView, EditText.class).setText("你好，在吗");
        tapText(chatView, "发送");
        assertTrue(shown(chat), shown(chat).contains("你好，在吗"));

        login();
        NewNoticePoller.getInstance().stopPolling(); // the program starts again: its poller asks afresh
        MainActivity main = open(MainActivity.class, new Intent());
        View contactTab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3);
        // One message from user 2 gives a badge of 1 on the contacts tab before that tab is
        // opened.
        assertEquals("1", ((TextView) contactTab.findViewById(R.id.tv_contact_red_dot)).getText().toString().trim()); // the unread badge
        contactTab.performClick();
        settle();
        assertTrue(shown(main), shown(main).contains("你好，在吗"));
        assertTrue(shown(main).contains("阿强优选"));
        // Deleting the conversation removes its last message from the list and shows the delete
        // tip.
        tapText(main.getWindow().getDecorView(), "删除");
        assertEquals(main.getString(R.string.message_delete_success_tip), toast());
        assertFalse(shown(main).contains("你好，在吗"));
    }

    @Test
    public void acceptedRequestShowsInTheNoticeCenter() {
        // The row is added to the table first and filled afterwards; it has no id or description,
        // only the pending status 0 from user 2 to user 1.
        JsonObject apply = new JsonObject();
        server.store.table("friend_applies").add(apply);
        apply.addProperty("userId", "2");
        apply.addProperty("friendId", "1");
        apply.addProperty("status", 0);
        login();
        // User 1 accepts the pending request, which is what should create the notice for user 2.
        tap(open(NewFriendActivity.class), R.id.tv_add);

        login("13800000002", "abc123");
        NewNoticePoller.getInstance().stopPolling(); // the program starts again: its poller asks afresh
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        // User 2's contacts tab shows the acceptance as a notice row.
        assertTrue(shown(main), shown(main).contains("花花小店已同意你的好友申请"));
        tapText(main.getWindow().getDecorView(), "花花小店已同意你的好友申请");
        // Tapping the row starts the notice center, which lists the same notice.
        Activity notices = next(main);
        assertEquals(UserNoticeActivity.class, notices.getClass());
        assertTrue(shown(notices), shown(notices).contains("花花小店已同意你的好友申请"));
    }

    @Test
    public void teamGroupChatFromATeamNoticeReachesItsMembersOnly() {
        login();
        String teamId = TasksTeamTest.createTeam("小美的团队");
        login("13800000003", "abc123");
        // User 3 joins the team that user 1 created just before.
        TasksTeamTest.joinTeam(teamId);
        JsonObject notice = new JsonObject(); // as the team's actions leave it: remind 9 opens the team chat
        notice.addProperty("id", server.store.nextId());
        notice.addProperty("userId", "3");
        notice.addProperty("title", "团队通知");
        notice.addProperty("content", "你已加入团队，快去群里打个招呼");
        // addTime is given in seconds, not milliseconds.
        notice.addProperty("addTime", System.currentTimeMillis() / 1000);
        notice.addProperty("remindType", 9);
        notice.addProperty("read", 0);
        server.store.table("notices").add(notice);
        // Logs in again after the notice is written, so the notice screen opened next loads it.
        login("13800000003", "abc123");
        Activity notices = open(UserNoticeActivity.class);
        // The notice's button opens the team's group chat.
        tapText(notices.getWindow().getDecorView(), "发群消息");
        ChatActivity chat = (ChatActivity) next(notices);
        View chatView = chat.getWindow().getDecorView();
        find(chatView, EditText.class).setText("大家好，我是小美");
        tapText(chatView, "发送");

        // The founder sees the team's row with its unread count, also on the contacts tab.
        login();
        NewNoticePoller.getInstance().stopPolling(); // the program starts again: its poller asks afresh
        MainActivity main = open(MainActivity.class, new Intent());
        View contactTab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3);
        // The group message counts as one unread item on the founder's contacts badge.
        assertEquals("1", ((TextView) contactTab.findViewById(R.id.tv_contact_red_dot)).getText().toString().trim());
        contactTab.performClick();
        settle();
        View row = withText(main.getWindow().getDecorView(), "大家好，我是小美");
        // Climbs from the text view up to the direct child of the list, which is the whole row
        // holding the type and count views.
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        assertEquals(main.getString(R.string.message_team_str), ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_num)).getText().toString().trim());
        tapText(main.getWindow().getDecorView(), "大家好，我是小美");
        Intent open = shadowOf(main).getNextStartedActivity();
        // chatType 2 marks a group chat (1 is used for a single chat elsewhere here), and the chat
        // id is "team" followed by the team id.
        assertEquals(2, open.getIntExtra("chatType", 0));
        assertEquals("team" + teamId, open.getStringExtra("userId"));
        tapText(main.getWindow().getDecorView(), "删除");
        assertFalse(shown(main).contains("大家好，我是小美"));

        // A user in no team, then a member of another team, finds neither the row nor a count.
        login("13800000002", "abc123");
        // User 2 is first in no team, then founds a different team; in both cases neither the
        // message nor an unread count may appear.
        SocialClassroomTest.contactsShowNoUnreadNor("大家好，我是小美");
        TasksTeamTest.createTeam("阿强优选群");
        SocialClassroomTest.contactsShowNoUnreadNor("大家好，我是小美");
    }

    @Test
    public void aRedPacketInTheTeamChatIsTakenAndBothSeeWhoTookIt() {
        // Stores the MD5 of 123456 as user 1's pay password, the same digits typed into the pay
        // screen below, and marks the password as set.
        server.store.user("1").addProperty("payPassword", com.melrifen.base.util.Md5Utils.md5("123456"));
        server.store.user("1").addProperty("setPayPsw", true);
        login();
        String group = "team" + TasksTeamTest.createTeam("红包团队");
        login("13800000002", "abc123");
        // substring(4) removes the four-letter "team" prefix to get the bare team id.
        TasksTeamTest.joinTeam(group.substring(4));
        login();
        // The same intent is used later to open the member's view of this group chat.
        Intent chatIntent = ChatActivity.createIntent(getApplication(), 2, group, "红包团队");
        ChatActivity chat = open(ChatActivity.class, chatIntent);
        tapText(chat.getWindow().getDecorView(), chat.getString(R.string.im_red_packet));
        Intent asked = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity create = next(chat);
        // Two packets with a random total of 1, to be shared among the team.
        type(create, R.id.et_red_packet_count, "2");
        type(create, R.id.et_red_packet_money_random, "1");
        type(create, R.id.et_red_packet_desc, "恭喜发财");
        tap(create, R.id.tv_send_red_packet);
        // The pay intent is captured before next(create) for the same reason as the request intent
        // above.
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        // Results go back in order: the pay screen's to the create screen, then the create
        // screen's to the chat. The chat only gets the packet once the create screen has its
        // payment result.
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        shadowOf(chat).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        settle();
        assertTrue(shown(chat), shown(chat).contains("恭喜发财"));

        // A member takes it from the bubble; a second tap shows who took what.
        login("13800000002", "abc123");
        // Built through a controller so the test can pause, resume and destroy this chat itself.
        ActivityController<ChatActivity> memberChat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        settle();
        View chatView = memberChat.get().getWindow().getDecorView();
        tapText(chatView, "恭喜发财");
        // Tapping the bubble the first time opens the packet-opening screen.
        Activity open = next(memberChat.get());
        assertEquals(OpenRedPacketActivity.class, open.getClass());
        tap(open, R.id.iv_red_packet_open);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // the opening animation ends on the result screen
        // Pausing and resuming stands for coming back to the chat, so it shows the take message.
        memberChat.pause().resume(); // back in the chat
        settle();
        assertTrue(shown(memberChat.get()), shown(memberChat.get()).contains("你领取了花花小店的红包"));
        tapText(chatView, "恭喜发财");
        // A second tap on the same bubble goes to the packet details screen instead.
        assertEquals(RedPacketInfoActivity.class.getName(), nextScreen(memberChat.get()));
        // The member's chat is torn down before switching back to the sender's account.
        memberChat.pause().stop().destroy();

        // The sender, back online with the chat open, gets the take notice.
        login();
        // The sender's chat, opened earlier in this test, shows who took the packet once user 1 is
        // logged in again.
        assertTrue(shown(chat), shown(chat).contains("阿强优选领取了你的红包"));
    }

    @Test
    public void aProfileOrAChatWithoutItsUserClosesWithATip() {
        // An empty user id shows the tip and finishes the profile at once; no login is needed for
        // this check.
        Activity info = open(FriendInfoActivity.class, FriendInfoActivity.buildIntent(getApplication(), "", ""));
        assertEquals(info.getString(R.string.friend_info_user_id_is_empty), toast());
        assertTrue(info.isFinishing());
        // A single chat (type 1) with an empty user id closes the same way.
        Activity chat = open(ChatActivity.class, ChatActivity.createIntent(getApplication(), 1, "", "阿强优选"));
        assertEquals(chat.getString(R.string.im_user_id_is_empty_tip), toast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void loggingInOnAnotherPhoneSignsThisOneOut() {
        login();
        MainActivity main = open(MainActivity.class, new Intent());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        // Checks that the contacts tab, index 3, is selected before the second login.
        assertEquals(3, tabs.getCurrentTab());
        new EMClient().login("1", "hx1", null); // the same account on another phone (the other device is the host's part)
        settle();
        // The sign-in from the other phone shows the other-device tip, ends the local login and
        // sends the main screen back to tab 0.
        assertEquals(main.getString(R.string.login_other_device_tip), toast());
        assertFalse(LoginManager.getInstance().hasValidLogin());
        assertEquals(0, tabs.getCurrentTab());
    }

    /** The device's phone book (the host's part): one Phone row per number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Two contacts: the first shares user 2's number, the second's number belongs to no
         * account.
         */
        static final String[][] ROWS = {{"阿强", "13800000002"}, {"老王", "13900000009"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds the cursor with exactly the columns asked for, ignoring the selection,
            // arguments and sort.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // Any column other than name and number gets the row position plus one, so the
                    // first contact has 1 and the second 2.
                    row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? ROWS[i][0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? ROWS[i][1] : (Object) (i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The phone book is read-only here, so type, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void matchMyPhoneBookWithUsersAndAddOne() {
        // Registered under the contacts authority so the app's phone-book queries reach PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        // Without this grant the contacts screen would not be able to read the phone book.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        login();
        FindNewFriendActivity hub = open(FindNewFriendActivity.class);
        tap(hub, R.id.v_add_contact_friend);
        Activity contacts = next(hub);
        assertTrue(shown(contacts), shown(contacts).contains("阿强"));
        assertTrue(shown(contacts).contains("老王"));
        // The second contact is not a user, so its row offers an invitation that opens an SMS to
        // its number.
        tapText(contacts.getWindow().getDecorView(), "邀请"); // not a user yet: an SMS invitation
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:13900000009", sms.getDataString());
        // The first contact matches user 2, so its row offers to add that user.
        tapText(contacts.getWindow().getDecorView(), "添加");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending the dialog with no message gives the input hint and leaves the dialog open.
        tap(dialog.findViewById(R.id.tv_send));
        assertEquals(contacts.getString(R.string.friend_info_add_friend_input_hint), toast());
        ((TextView) dialog.findViewById(R.id.et_content)).setText("我是花花");
        tap(dialog.findViewById(R.id.tv_send));
        assertFalse(dialog.isShowing());
        // The request is written as sent by user 1 with the typed message, and the row then shows
        // as pending.
        assertEquals("我是花花", server.store.find("friend_applies", "userId", "1").get("description").getAsString());
        assertTrue(shown(contacts), shown(contacts).contains(contacts.getString(R.string.contact_state_pending)));

        // Searching the phone book by name, and asking a found user from there (as another user).
        login("13800000003", "abc123");
        hub = open(FindNewFriendActivity.class);
        tap(hub, R.id.v_add_contact_friend);
        contacts = next(hub);
        tap(contacts, R.id.v_search);
        Activity search = next(contacts);
        // One character is enough to filter by name: only the second contact stays.
        type(search, R.id.et_search, "老");
        settle();
        assertTrue(shown(search), shown(search).contains("老王"));
        assertFalse(shown(search).contains("阿强"));
        type(search, R.id.et_search, "阿强");
        settle();
        // The add button in the search results opens the same message dialog, this time sending as
        // user 3.
        tapText(search.getWindow().getDecorView(), search.getString(R.string.contact_state_add));
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_content)).setText("一起做社群");
        tap(dialog.findViewById(R.id.tv_send));
        assertEquals("一起做社群", server.store.find("friend_applies", "userId", "3").get("description").getAsString());
        assertTrue(shown(search), shown(search).contains(search.getString(R.string.contact_state_pending)));
    }

    /** The second phone-book screen (nothing opens it: started as its manifest entry allows) searches what it loaded. */
    @Test
    public void theSecondPhoneBookScreenSearchesItsContacts() {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        login();
        // Opened directly with no intent extras; it loads the same phone book.
        Activity contacts = open(AddContactActivity2.class);
        assertTrue(shown(contacts), shown(contacts).contains("老王"));
        tap(contacts, R.id.v_search);
        Activity search = next(contacts);
        // Its search screen filters the contacts loaded on the screen that started it.
        type(search, R.id.et_search, "老");
        settle();
        assertTrue(shown(search), shown(search).contains("老王"));
    }
}
