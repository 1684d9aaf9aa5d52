// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tasks part's actions: teams (TeamRequest, TeamInfoRequest) and the home tab's task calls
 * (MyTasksPresenter). Teams that users create live in the "teams" table {teamId, userId (founder),
 * name, avatar, introduce, isCheck, isSpecialTeam, addTime}; their members, users of the "users"
 * table, in "team_members" {teamId, userId, identity 1 founder / 2 admin / 0 member, status
 * 1 member / 0 waiting for approval, addTime}. A user's row keeps the team it belongs to
 * ("teamId", "0" for none) and that team's size ("myTeam"). The newbie tasks are data.json's
 * "newer_tasks"; the rewards users claimed, rows {userId, taskCode} of "newer_rewards".
 */
public final class TasksActions {

    private TasksActions() {
    }

    public static void register(BackendServer server) {
        server.on("team/lists", TasksActions::teamList);
        server.on("team/info", TasksActions::teamInfo);
        server.on("team/member_list", TasksActions::memberList);
        server.on("team/create", TasksActions::createTeam);
        server.on("team/check", call -> {
            call.user();
            return AccountActions.str(team(call), "name");
        });
        server.on("team/join", TasksActions::joinTeam);
        server.on("team/update_info", TasksActions::updateTeam);
        server.on("task/newer_reward_state", TasksActions::newerRewardState);
    }

    private static String str(JsonObject row, String field) {
        return row == null ? "" : AccountActions.str(row, field);
    }

    /** The team named by "teamId", or a refusal. */
    private static JsonObject team(BackendServer.Call call) {
        JsonObject team = call.store.find("teams", "teamId", call.str("teamId"));
        if (team == null) {
            throw new BackendServer.Refused(4305, "团队不存在");
        }
        return team;
    }

    /** The team's members (status 1), founder first, then in the order they joined. */
    private static JsonArray members(Store store, String teamId) {
        JsonArray members = new JsonArray();
        for (JsonElement e : store.all("team_members", "teamId", teamId)) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                members.add(e);
            }
        }
        return members;
    }

    private static JsonObject membership(Store store, String teamId, String userId) {
        for (JsonElement e : store.all("team_members", "teamId", teamId)) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the user to the team (status 1 member, 0 waiting); a member's row gets the team and its size. */
    private static void addMember(Store store, JsonObject team, JsonObject user, String identity, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("teamId", str(team, "teamId"));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("identity", identity);
        row.addProperty("status", status);
        row.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        store.table("team_members").add(row);
        if ("1".equals(status)) {
            user.addProperty("teamId", str(team, "teamId"));
        }
        int size = members(store, str(team, "teamId")).size();
        for (JsonElement e : members(store, str(team, "teamId"))) {
            JsonObject member = store.user(str(e.getAsJsonObject(), "userId"));
            if (member != null) {
                member.addProperty("myTeam", size);
            }
        }
    }

    private static JsonObject teamItem(Store store, String teamId, boolean identity) {
        JsonObject team = store.find("teams", "teamId", teamId);
        if (team == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("teamId", teamId);
        item.addProperty("name", str(team, "name"));
        item.addProperty("avatar", str(team, "avatar"));
        item.addProperty("number", members(store, teamId).size());
        item.addProperty("identity", identity);
        return item;
    }

    /** team/lists: the user's own team (identity) and the team of the user's superior, as TeamItem. */
    static Object teamList(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray teams = new JsonArray();
        JsonObject mine = teamItem(call.store, str(user, "teamId"), true);
        if (mine != null) {
            teams.add(mine);
        }
        JsonObject parent = call.store.user(str(user, "parentId"));
        JsonObject other = parent == null || str(parent, "teamId").equals(str(user, "teamId"))
                ? null : teamItem(call.store, str(parent, "teamId"), false);
        if (other != null) {
            teams.add(other);
        }
        return MallActions.links(teams);
    }

    /** team/info: the team as MyTeamInfo, with its first members for the strip. */
    static Object teamInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonArray members = members(call.store, str(team, "teamId"));
        JsonArray strip = new JsonArray();
        for (int i = 0; i < members.size() && i < 10; i++) {
            JsonObject member = call.store.user(str(members.get(i).getAsJsonObject(), "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("userName", str(member, "userName"));
            item.addProperty("avatar", str(member, "avatar"));
            strip.add(item);
        }
        JsonObject mine = membership(call.store, str(team, "teamId"), str(user, "userId"));
        JsonObject info = new JsonObject();
        info.addProperty("name", str(team, "name"));
        info.addProperty("avatar", str(team, "avatar"));
        info.addProperty("introduce", str(team, "introduce"));
        info.addProperty("number", members.size());
        info.addProperty("shareUrl", "h5/team/" + str(team, "teamId"));
        info.addProperty("isMember", mine != null && "1".equals(str(mine, "status")));
        info.add("memberList", strip);
        return MallActions.links(info);
    }

    /**
     * team/member_list: one page of the members. TeamRequest's call gets TeamMember rows; TeamInfoRequest's
     * (it sends a "keyword") gets {count, groupOwner, lists} of TeamMemberInfo, matched on name or mobile.
     */
    static Object memberList(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        boolean search = call.data.has("keyword");
        String keyword = call.str("keyword");
        JsonArray rows = new JsonArray();
        JsonObject owner = null;
        for (JsonElement e : members(call.store, str(team, "teamId"))) {
            JsonObject member = e.getAsJsonObject();
            JsonObject u = call.store.user(str(member, "userId"));
            if (u == null || !(str(u, "userName").contains(keyword) || str(u, "mobile").contains(keyword))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(u, "userId"));
            row.addProperty("userName", str(u, "userName"));
            row.addProperty("avatar", str(u, "avatar"));
            row.addProperty("addTime", str(member, "addTime"));
            row.addProperty("userRank", u.get("userRank").getAsInt());
            boolean expired = u.has("expired") && u.get("expired").getAsBoolean();
            if (!search) {
                row.addProperty("mobile", str(u, "mobile"));
                row.addProperty("isExpire", expired);
                rows.add(row);
                continue;
            }
            row.addProperty("isExpire", expired ? "1" : "0");
            row.addProperty("identity", str(member, "identity"));
            row.addProperty("isSubordinate", str(user, "userId").equals(str(u, "parentId")) ? "1" : "0");
            if ("1".equals(str(member, "identity"))) {
                owner = row;
            } else {
                rows.add(row);
            }
        }
        if (!search) {
            return AccountActions.page(call, rows);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(members(call.store, str(team, "teamId")).size()));
        data.add("groupOwner", owner == null ? null : MallActions.links(owner));
        data.add("lists", AccountActions.page(call, rows));
        return data;
    }

    private static JsonObject created(JsonObject team) {
        JsonObject data = new JsonObject();
        data.addProperty("teamId", str(team, "teamId"));
        data.addProperty("userId", str(team, "userId"));
        data.addProperty("isSpecialTeam", str(team, "isSpecialTeam"));
        data.addProperty("name", str(team, "name"));
        return data;
    }

    private static void checkNoTeam(JsonObject user) {
        String teamId = str(user, "teamId");
        if (!teamId.isEmpty() && !"0".equals(teamId)) {
            throw new BackendServer.Refused(4302, "您已加入团队，不能重复创建或加入");
        }
    }

    /** team/create: a new team, founded by the user, who becomes its first member. */
    static Object createTeam(BackendServer.Call call) {
        JsonObject user = call.user();
        String name = call.str("name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refused(4301, "请输入团队名称");
        }
        checkNoTeam(user);
        if (call.store.find("teams", "name", name) != null) {
            throw new BackendServer.Refused(4303, "团队名称已存在");
        }
        JsonObject team = new JsonObject();
        team.addProperty("teamId", call.store.nextId());
        team.addProperty("userId", str(user, "userId"));
        team.addProperty("name", name);
        team.addProperty("avatar", str(user, "avatar"));
        team.addProperty("introduce", "");
        team.addProperty("isCheck", "0");
        team.addProperty("isSpecialTeam", "0");
        team.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        call.store.table("teams").add(team);
        addMember(call.store, team, user, "1", "1");
        return created(team);
    }

    /** team/join: joins the team at once, or asks to when its founder checks who joins (isCheck 1). */
    static Object joinTeam(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        checkNoTeam(user);
        if (membership(call.store, str(team, "teamId"), str(user, "userId")) != null) {
            throw new BackendServer.Refused(4304, "已申请加入该团队，请等待审核");
        }
        addMember(call.store, team, user, "0", "1".equals(str(team, "isCheck")) ? "0" : "1");
        return created(team);
    }

    /** team/update_info: a member changes the team's avatar, name and introduction. */
    static Object updateTeam(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonObject mine = membership(call.store, str(team, "teamId"), str(user, "userId"));
        if (mine == null || !"1".equals(str(mine, "status"))) {
            throw new BackendServer.Refused(4306, "您不是该团队成员");
        }
        if (call.str("name").trim().isEmpty()) {
            throw new BackendServer.Refused(4301, "请输入团队名称");
        }
        team.addProperty("avatar", call.str("avatar"));
        team.addProperty("name", call.str("name").trim());
        team.addProperty("introduce", call.str("introduce"));
        return 1;
    }

    /** task/newer_reward_state: 1 once the user has claimed the reward of every newbie task, else 0. */
    static Object newerRewardState(BackendServer.Call call) {
        JsonObject user = call.user();
        for (JsonObject task : call.store.table("newer_tasks")) {
            boolean claimed = false;
            for (JsonElement e : call.store.all("newer_rewards", "userId", str(user, "userId"))) {
                claimed |= str(e.getAsJsonObject(), "taskCode").equals(str(task, "taskCode"));
            }
            if (!claimed) {
                return 0;
            }
        }
        return 1;
    }
}
