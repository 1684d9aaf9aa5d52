// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonObject;

/**
 * The home part's own actions beyond the home tab's lists (those are AccountActions'): renaming a
 * team from home/EditTeamActivity (TeamInfoRequest.editTeamName). Only the team's founder renames
 * it, and no two teams share a name.
 */
public final class HomeActions {

    private HomeActions() {
    }

    public static void register(BackendServer server) {
        server.on("team/edit_name", HomeActions::editTeamName);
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
}
