/*
 * Drives the team features through Robolectric screens against the backend's in-memory store,
 * reached as server.store, and checks both what the screens show and the stored rows. createTeam
 * and joinTeam walk the create and join screens and are reused by other test classes. The tests
 * switch users with login, the default account or a mobile and password, so the founder and the
 * members act in turn. Most tests end by dismissing the team from its settings screen and undoing
 * store edits, because the store outlives each test and later tests expect users 2 and 3 to belong
 * to no team. returnResult carries a finished screen's result back to the screen that asked for
 * it.
 */
package com.zalravex.app.business.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import cn.sharesdk.framework.Platform;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.task_publish.TasksPublishTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Teams: create (job 31), join by ID (32) or from a list (33), view (25), edit (26), members (27), invite (28), contacts (30), settings (34-36), ranking (37). */
public class TasksTeamTest extends AppTest {

    /** The user creates a team on CreateTeamActivity (which nothing opens); answers its id. */
    public static String createTeam(String name) {
        // The id is read back from the stored team row matched by name, so each test gives its
        // team a name no other stored team has.
        Activity create = open(CreateTeamActivity.class, CreateTeamActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        // Confirming before any name is typed must be refused with the title hint, before any
        // request is made.
        tap(create, R.id.tv_confirm);
        assertEquals(create.getString(R.string.team_create_title_hint), toast());
        type(create, R.id.et_name, name);
        tap(create, R.id.tv_confirm);
        assertEquals(create.getString(R.string.team_create_success), toast());
        return server.store.find("teams", "name", name).get("teamId").getAsString();
    }

    /** The user joins the team by its ID on JoinTeamActivity (which nothing opens), after its confirm dialog. */
    public static void joinTeam(String teamId) {
        Activity join = open(JoinTeamActivity.class);
        // An empty ID is refused with its hint first; only the second confirm reaches the dialog.
        tap(join, R.id.tv_confirm);
        assertEquals(join.getString(R.string.team_join_title_hint), toast());
        type(join, R.id.et_team_id, teamId);
        tap(join, R.id.tv_confirm);
        // The first argument of assertTrue is the failure message, here the screen's text. The
        // dialog must name the team the ID belongs to, so a wrong ID fails here before anyone
        // joins.
        assertTrue(shown(join), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString().contains(
                server.store.find("teams", "teamId", teamId).get("name").getAsString()));
        // Only the dialog's OK sends the join, after which the screen finishes.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(join.isFinishing());
    }

    @Test
    public void aTeamIsCreatedJoinedAndShownWithItsMembers() {
        // The default login is the founder; the later parentId of "1" binds user 3 to him as a
        // junior.
        login();
        String teamId = createTeam("花花团队");
        login("13800000002", "abc123");
        joinTeam(teamId);
        // The second login is user "2", whose stored teamId the join must set.
        JsonObject joined = server.store.user("2");
        assertEquals(teamId, joined.get("teamId").getAsString());

        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_my_team);
        Activity team = next(main);
        assertTrue(shown(team), shown(team).contains("花花团队"));
        tap(team, R.id.v_my_team_count);
        Activity members = next(team);
        // The joined member's name must appear on the members screen opened from the team page's
        // count row.
        assertTrue(shown(members), shown(members).contains("阿强优选"));

        // The ranking (which nothing opens) lists the members with their completed tasks.
        Activity rank = open(DispatchRankActivity.class, DispatchRankActivity.createIntent(RuntimeEnvironment.getApplication(), teamId));
        // The rank is built straight from the team id; the joined member must appear with a zero
        // count.
        assertTrue(shown(rank), shown(rank).contains("阿强优选") && shown(rank).contains("转发0次"));
        rank = open(LessonRankActivity.class, LessonRankActivity.newIntent(RuntimeEnvironment.getApplication(), teamId));
        assertTrue(shown(rank), shown(rank).contains("阿强优选"));

        // The founder edits the team's profile (job 26) and shares its link (28).
        tap(team, R.id.v_team_info);
        // The team page stays open underneath, so the edit's result can be delivered back to it.
        Activity edit = next(team);
        type(edit, R.id.et_team_name, "花花精英团");
        type(edit, R.id.et_team_desc, "一起做任务");
        // The save button is found by its label text rather than by an id.
        tap(TasksPublishTest.find(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        assertEquals(edit.getString(R.string.submit_success_tip), toast());
        // Without delivering the edit screen's result, the team page would not show the new name
        // and description checked next.
        returnResult(team, edit);
        assertTrue(shown(team), shown(team).contains("花花精英团") && shown(team).contains("一起做任务"));
        tap(team, R.id.v_invite_member);
        // tapText answers whether a view with that text was found and tapped in the share dialog.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // The most recent recorded share must link to the team's h5 page ending in its id.
        assertTrue(Platform.SHARED.get(Platform.SHARED.size() - 1).getUrl().endsWith("h5/team/" + teamId));

        // The contacts tab lists it (job 30).
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        assertTrue(tapText(main.getWindow().getDecorView(), "通讯录"));
        assertTrue(shown(main), shown(main).contains("花花精英团"));

        // Its settings: the member is made an admin, then removed again (job 35).
        Activity settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        tap(settings, R.id.v_team_admin_setting);
        Activity admins = next(settings);
        assertTrue(tapText(admins.getWindow().getDecorView(), admins.getString(R.string.team_admin_add)));
        Activity add = next(admins);
        assertTrue(tapText(add.getWindow().getDecorView(), "阿强优选"));
        tap(add, R.id.tv_sure);
        assertEquals(add.getString(R.string.my_team_add_member_success), toast());
        // Being made an admin stores identity "2" on the member's row; removal puts back "0".
        assertEquals("2", server.store.find("team_members", "userId", "2").get("identity").getAsString());
        returnResult(admins, add);
        assertTrue(tapText(admins.getWindow().getDecorView(), "阿强优选"));
        // Tapping the admin's row asks for confirmation; OK removes the admin right.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(admins.getString(R.string.team_admin_delete_success), toast());
        assertEquals("0", server.store.find("team_members", "userId", "2").get("identity").getAsString());

        // Another user joins it from the list of teams (job 33), and leaves it again.
        login("13800000003", "abc123");
        Activity list = open(JoinTeamListActivity.class);
        tap(list, R.id.tv_join_team);
        // Tapping join with no team chosen is refused with the selection tip.
        assertEquals(list.getString(R.string.join_team_select_tip), toast());
        assertTrue(tapText(list.getWindow().getDecorView(), "花花精英团"));
        tap(list, R.id.tv_join_team);
        assertEquals(list.getString(R.string.join_team_success_tip), toast());
        assertEquals(teamId, server.store.user("3").get("teamId").getAsString());
        Activity left = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, false));
        tap(left, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Leaving stores teamId "0" for user 3, not an empty value.
        assertEquals("0", server.store.user("3").get("teamId").getAsString());

        // The founder adds that user, bound as his junior on the invite screen, from the letter list (job 36).
        server.store.user("3").addProperty("parentId", "1");
        login();
        settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        tap(settings, R.id.iv_add_member);
        Activity juniors = next(settings);
        // Confirming with nobody selected is refused with the description toast.
        tap(juniors, R.id.tv_sure);
        assertEquals(juniors.getString(R.string.my_team_add_member_des), toast());
        // The row is selected by its name; the screen text is the failure message.
        assertTrue(shown(juniors), tapText(juniors.getWindow().getDecorView(), "小美团长"));
        tap(juniors, R.id.tv_sure);
        assertEquals(teamId, server.store.user("3").get("teamId").getAsString());

        // The founder dismisses it: everyone is free again for the other tests.
        tap(settings, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("0", server.store.user("2").get("teamId").getAsString());
        // The parentId is cleared, or user 3 would stay a junior on later add-members screens.
        server.store.user("3").addProperty("parentId", "");
    }

    /** A team of 25 lists its first 20 members; pulled up at the list's end, it adds the other 5 (job 27). */
    @Test
    public void pullingUpTheMemberListAddsTheNextMembers() {
        login();
        String teamId = createTeam("花花大团");
        // Each pass adds a user row and a member row of this team; for i = 10 the user is "710"
        // with mobile "13900000010".
        for (int i = 10; i < 34; i++) { // 24 members besides the founder: a full first page of 20, then 5
            // Reparsing user 2's JSON makes a deep copy, so the edits below never change user 2
            // itself.
            JsonObject user = new JsonParser().parse(server.store.user("2").toString()).getAsJsonObject();
            user.addProperty("userId", "7" + i);
            user.addProperty("mobile", "139000000" + i);
            user.addProperty("userName", "团员" + i);
            user.addProperty("accessToken", "token-7" + i);
            user.addProperty("teamId", teamId);
            server.store.table("users").add(user);
            JsonObject member = new JsonObject();
            member.addProperty("teamId", teamId);
            member.addProperty("userId", "7" + i);
            member.addProperty("identity", "0");
            member.addProperty("status", "1");
            member.addProperty("addTime", "2026-12-01");
            server.store.table("team_members").add(member);
        }
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_my_team);
        Activity team = next(main);
        tap(team, R.id.v_my_team_count);
        Activity members = next(team);
        ListView list = (ListView) members.findViewById(R.id.lv_member);
        // Footer rows are left out of the count; 21 is the founder's row plus a page of 20.
        assertEquals(21, list.getCount() - list.getFooterViewsCount()); // the founder's row, then the first page

        // The pull-up only loads more when the list shows its last row, and the 100 ms idle lets
        // the selection take effect.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View pull = members.findViewById(R.id.prf_container);
        // Each pair is an action and a y: press at 300, drag up to 250 and then to 0, and release,
        // at x 100 on the refresh container.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        // The 400 ms idle and settle let the load-more request finish and the rows arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 26 is the 21 rows from before plus the 5 of the second page.
        assertEquals(26, list.getCount() - list.getFooterViewsCount());
        assertTrue(shown(members), shown(members).contains("团员30") && shown(members).contains("团员33"));

        // The 24 added users and member rows go from the store before the team is dismissed.
        for (int i = 10; i < 34; i++) {
            server.store.table("team_members").remove(server.store.find("team_members", "userId", "7" + i));
            server.store.table("users").remove(server.store.user("7" + i));
        }
        dismiss(open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true)));
    }

    /** The screen finishes with its result, which the screen that asked for it receives. */
    static void returnResult(Activity asker, Activity answering) {
        // The asker's recorded request is consumed and answered with the answering screen's code
        // and data, so the answering screen must have set its result first.
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        shadowOf(asker).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        // settle lets the asker act on the result, such as reloading its data.
        settle();
    }

    @Test
    public void theFounderSetsJoinApprovalAndDismissesTheTeam() {
        // Here user 3 is the founder, so its teamId is checked after the dismissal.
        login("13800000003", "abc123");
        String teamId = createTeam("小美团队");
        JsonObject team = server.store.find("teams", "teamId", teamId);
        Activity settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        assertTrue(shown(settings), shown(settings).contains("小美团队") && shown(settings).contains(teamId));
        ((android.widget.CompoundButton) settings.findViewById(R.id.cb_team_join_need_agree_switch)).setChecked(true);
        settle();
        assertEquals(settings.getString(R.string.team_info_action_success), toast());
        assertEquals("1", team.get("isCheck").getAsString());

        tap(settings, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(settings.getString(R.string.team_info_exit_success), toast());
        // Dismissal deletes the team row, so find returns null for its id.
        assertEquals(null, server.store.find("teams", "teamId", teamId));
        assertEquals("0", server.store.user("3").get("teamId").getAsString());
    }

    /** Pulling the list of teams down loads it again: a team created meanwhile shows (job 33). */
    @Test
    public void pullingTheTeamListDownShowsANewTeam() {
        login("13800000003", "abc123");
        Activity list = open(JoinTeamListActivity.class);
        // The list loaded before the team existed, so the new name must not show yet.
        assertFalse(shown(list), shown(list).contains("小美新团"));
        String teamId = createTeam("小美新团");
        ((XRefreshView) list.findViewById(R.id.v_refresh)).startRefresh();
        settle();
        assertTrue(shown(list), shown(list).contains("小美新团"));

        // The team is dismissed so it does not linger in later lists.
        Activity settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        tap(settings, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(null, server.store.find("teams", "teamId", teamId));
    }

    /** The team page's group chat row opens the team's group chat (job 29). */
    @Test
    public void theTeamPageOpensItsGroupChat() {
        login("13800000002", "abc123");
        String teamId = createTeam("阿强团队");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_my_team);
        Activity team = next(main);
        // The group chat row must be visible on the founder's team page before it is tapped.
        assertEquals(View.VISIBLE, team.findViewById(R.id.v_send_group_msg).getVisibility());
        tap(team, R.id.v_send_group_msg);
        // nextScreen gives the class name of the screen the team page started.
        assertEquals(ChatActivity.class.getName(), nextScreen(team));

        dismiss(open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true)));
    }

    /** Select all ticks every junior's row on the add-members screen, and adds them (job 36). */
    @Test
    public void selectAllTicksTheJuniorsAndAddsThem() {
        server.store.user("3").addProperty("parentId", "1");
        login();
        String teamId = createTeam("花花小队");
        Activity settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        tap(settings, R.id.iv_add_member);
        Activity juniors = next(settings);
        // Select all is tapped without choosing a row by hand.
        tap(juniors, R.id.tv_select_all);
        // The tick sits next to the name, so the name's parent is the row that holds it.
        View row = (View) withText(juniors.getWindow().getDecorView(), "小美团长").getParent();
        assertTrue(row.findViewById(R.id.iv_select_state).isSelected());
        tap(juniors, R.id.tv_sure);
        assertEquals(teamId, server.store.user("3").get("teamId").getAsString());

        tap(settings, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("0", server.store.user("3").get("teamId").getAsString());
        server.store.user("3").addProperty("parentId", "");
    }

    /** The founder's admin settings of a team that another user has joined (job 35 needs a member besides the founder). */
    static Activity adminSettings(String teamName) {
        // User 3 founds the team and user 2 joins it, so the admin screen has a member besides the
        // founder.
        login("13800000003", "abc123");
        String teamId = createTeam(teamName);
        login("13800000002", "abc123");
        joinTeam(teamId);
        login("13800000003", "abc123");
        Activity settings = open(TeamInfoActivity.class, TeamInfoActivity.createIntent(RuntimeEnvironment.getApplication(), teamId, true));
        // The admin settings are asked for but not yet built; callers take them with next or build
        // them themselves.
        tap(settings, R.id.v_team_admin_setting);
        return settings;
    }

    /** The founder dismisses the team on its settings: everyone is free again for the other tests. */
    static void dismiss(Activity settings) {
        tap(settings, R.id.tv_exit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Only user 2 is checked, so this fits teams that user 2 joined or never joined.
        assertEquals("0", server.store.user("2").get("teamId").getAsString());
    }

    /** The WeChat invite on the add-admins screen shares at each tap, the first and a later one (job 35). */
    @Test
    public void theAdminInviteSharesOnEveryTap() {
        Activity settings = adminSettings("小美邀请团");
        Activity admins = next(settings);
        assertTrue(tapText(admins.getWindow().getDecorView(), admins.getString(R.string.team_admin_add)));
        Activity add = next(admins);
        // The number of shares recorded before the taps is the baseline each tap must raise by
        // one.
        int shared = Platform.SHARED.size();
        for (int i = 1; i <= 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no quick second tap
            tap(add, R.id.tv_band);
            assertEquals(shared + i, Platform.SHARED.size());
        }
        // The record at shared + 1 is the one from the second tap.
        assertTrue(Platform.SHARED.get(shared + 1).getUrl().contains("h5/team/"));
        dismiss(settings);
    }

    /** "Add" tapped on the admin settings before their list has arrived opens the add-admins screen once it has (job 35). */
    @Test
    public void addingAnAdminAtOnceOpensTheAddScreen() {
        Activity settings = adminSettings("小美快手团");
        Activity admins;
        // The existing note holds the backend back until the tap is in, so the add is tapped
        // before the admin list has arrived.
        synchronized (server.store) { // a slow network: the backend answers once the user has tapped
            // The admin screen is built by hand from the intent that the settings screen started.
            admins = Robolectric.buildActivity(TeamAdminSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            ShadowDialog.getLatestDialog().cancel(); // the loading dialog, touched outside
            ((View) withText(admins.getWindow().getDecorView(), admins.getString(R.string.team_admin_add)).getParent()).performClick();
        }
        settle();
        // Once the list arrives, the pending add must open the add-admins screen.
        assertEquals(AddAdminActivity.class.getName(), nextScreen(admins));
        dismiss(settings);
    }
}
