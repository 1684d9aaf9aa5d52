package com.zalravex.app.business.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Teams: create (job 31), join by ID (32), view (25), members (27). */
public class TasksTeamTest extends AppTest {

    /** The user creates a team on CreateTeamActivity (which nothing opens); answers its id. */
    public static String createTeam(String name) {
        Activity create = open(CreateTeamActivity.class, CreateTeamActivity.createIntent(RuntimeEnvironment.getApplication(), false));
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
        tap(join, R.id.tv_confirm);
        assertEquals(join.getString(R.string.team_join_title_hint), toast());
        type(join, R.id.et_team_id, teamId);
        tap(join, R.id.tv_confirm);
        assertTrue(shown(join), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString().contains(
                server.store.find("teams", "teamId", teamId).get("name").getAsString()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(join.isFinishing());
    }

    @Test
    public void aTeamIsCreatedJoinedAndShownWithItsMembers() {
        login();
        String teamId = createTeam("花花团队");
        login("13800000002", "abc123");
        joinTeam(teamId);
        JsonObject joined = server.store.user("2");
        assertEquals(teamId, joined.get("teamId").getAsString());

        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_my_team);
        Activity team = next(main);
        assertTrue(shown(team), shown(team).contains("花花团队"));
        tap(team, R.id.v_my_team_count);
        Activity members = next(team);
        assertTrue(shown(members), shown(members).contains("阿强优选"));

        // The ranking (which nothing opens) lists the members with their completed tasks.
        Activity rank = open(DispatchRankActivity.class, DispatchRankActivity.createIntent(RuntimeEnvironment.getApplication(), teamId));
        assertTrue(shown(rank), shown(rank).contains("阿强优选") && shown(rank).contains("转发0次"));
    }

    @Test
    public void theFounderSetsJoinApprovalAndDismissesTheTeam() {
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
        assertEquals(null, server.store.find("teams", "teamId", teamId));
        assertEquals("0", server.store.user("3").get("teamId").getAsString());
    }
}
