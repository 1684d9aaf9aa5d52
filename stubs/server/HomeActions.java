// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The home part's own actions beyond the home tab's lists (those are AccountActions'): renaming a
 * team from home/EditTeamActivity (TeamInfoRequest.editTeamName; only the team's founder renames
 * it, and no two teams share a name), and forwarding a material to the user's teams from
 * RepeatedMaterialActivity (TeamListPresenter, TeamSubmitPresenter), kept in "material_forwards";
 * and the play auth of a material's VOD video (PlayAuthLoader), issued once a video id and kept in
 * "video_play_auths", as the VOD service would issue it; and the material reminders (MessageFragment):
 * the materials forwarded into the user's teams.
 */
public final class HomeActions {

    private HomeActions() {
    }

    public static void register(BackendServer server) {
        server.on("team/edit_name", HomeActions::editTeamName);
        server.on("team/my_team_list", HomeActions::myTeams);
        server.on("material/forward", HomeActions::forwardMaterial);
        server.on("material/video_play_auth", HomeActions::videoPlayAuth);
        server.on("material/remind_list", HomeActions::remindList);
    }

    static Object editTeamName(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = call.store.find("teams", "teamId", call.str("teamId"));
        if (team == null) {
            throw new BackendServer.Refused(4305, "团队不存在");
        }
        if (!AccountActions.str(team, "userId").equals(AccountActions.str(user, "userId"))) {
            throw new BackendServer.Refused(4311, "只有团长可以修改团队名称");
        }
        String name = call.str("name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refused(4311, "请输入团队名称");
        }
        JsonObject same = call.store.find("teams", "name", name);
        if (same != null && same != team) {
            throw new BackendServer.Refused(4303, "团队名称已存在");
        }
        team.addProperty("name", name);
        return 1;
    }

    /** The teams that the user is a member of, as model.home.TeamInfo. */
    static JsonArray myTeams(BackendServer.Call call) {
        String userId = AccountActions.str(call.user(), "userId");
        JsonArray teams = new JsonArray();
        for (JsonElement e : call.store.all("team_members", "userId", userId)) {
            JsonObject team = call.store.find("teams", "teamId", AccountActions.str(e.getAsJsonObject(), "teamId"));
            if (team != null && "1".equals(AccountActions.str(e.getAsJsonObject(), "status"))) {
                JsonObject info = new JsonObject();
                info.addProperty("teamId", AccountActions.str(team, "teamId"));
                info.addProperty("userId", AccountActions.str(team, "userId"));
                info.addProperty("isSpecialTeam", AccountActions.str(team, "isSpecialTeam"));
                info.addProperty("name", AccountActions.str(team, "name"));
                teams.add(info);
            }
        }
        return teams;
    }

    /** Forwards the material (fcId) to each of the chosen teams ("teamIds", comma-separated) that the user is in. */
    static Object forwardMaterial(BackendServer.Call call) {
        JsonArray mine = myTeams(call);
        int forwarded = 0;
        for (String teamId : call.str("teamIds").split(",")) {
            for (JsonElement e : mine) {
                if (!teamId.isEmpty() && teamId.equals(AccountActions.str(e.getAsJsonObject(), "teamId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("fcId", call.str("fcId"));
                    row.addProperty("teamId", teamId);
                    row.addProperty("userId", call.str("userId"));
                    call.store.table("material_forwards").add(row);
                    forwarded++;
                }
            }
        }
        if (forwarded == 0) {
            throw new BackendServer.Refused(1008, "请选择团队");
        }
        return 1;
    }

    /** The materials forwarded into the user's teams (model.home.Material): who forwarded which material to which team. */
    static JsonArray remindList(BackendServer.Call call) {
        JsonArray reminds = new JsonArray();
        for (JsonElement team : myTeams(call)) {
            String teamId = AccountActions.str(team.getAsJsonObject(), "teamId");
            for (JsonElement e : call.store.all("material_forwards", "teamId", teamId)) {
                JsonObject from = call.store.user(AccountActions.str(e.getAsJsonObject(), "userId"));
                JsonObject remind = new JsonObject();
                remind.addProperty("content", (from == null ? "" : AccountActions.str(from, "userName")) + " 转发了素材 "
                        + AccountActions.str(e.getAsJsonObject(), "fcId") + " 到「" + AccountActions.str(team.getAsJsonObject(), "name") + "」");
                reminds.add(remind);
            }
        }
        return reminds;
    }

    /** The play auth of the video (model.home.SmallVideoInfo): the one issued before, or a new one. */
    static Object videoPlayAuth(BackendServer.Call call) {
        String videoId = call.str("videoId");
        if (videoId.isEmpty()) {
            throw new BackendServer.Refused(3789, "视频不存在");
        }
        JsonObject auth = call.store.find("video_play_auths", "videoId", videoId);
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("videoId", videoId);
            auth.addProperty("playAuth", UUID.randomUUID().toString());
            call.store.table("video_play_auths").add(auth);
        }
        return auth;
    }
}
