// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMGroupManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The tasks part's actions: teams (TeamRequest, TeamInfoRequest) and the home tab's task calls
 * (MyTasksPresenter). Teams that users create live in the "teams" table {teamId, userId (founder),
 * name, avatar, introduce, isCheck, isSpecialTeam, addTime}; their members, users of the "users"
 * table, in "team_members" {teamId, userId, identity 1 founder / 2 admin / 0 member, status
 * 1 member / 0 waiting for approval, addTime}. A user's row keeps the team it belongs to
 * ("teamId", "0" for none), that team's size ("myTeam") and its group chat ("hxGroupId", the team's
 * Hyphenate group id "team{teamId}"). The newbie tasks are data.json's
 * "newer_tasks"; the rewards users claimed, rows {userId, taskCode} of "newer_rewards".
 * <p>
 * Tasks that users publish live in "tasks" {id, userId, cateId, title, unitPrice, taskNum,
 * taskEndTime, taskGallery, taskDesc (steps {title, images}), taskUrl, label, status: the
 * manager's taskManageStatus, 5 unpaid / 2 acting / 3 ended}; data.json seeds a few that other
 * users published. The publisher pays the whole reward when the task is launched (MallActions'
 * cashier, a pay_orders row whose orderId is the task's id, see {@link #paid}); each submission that the publisher passes moves one unit price into the doer's
 * wallet. Submissions are rows {id, taskId, userId, checkStatus 1 waiting / 2 passed / 3 failed,
 * taskDesc {taskCommitContent, taskImg}, addTime} of "task_submits".
 * <p>
 * Red packets: "red_packets" are those sent in a chat (type 2 the same amount each, 3 random) or
 * the mass one shared by link (type 4) {rpId, userId, forId, type, intro, number, money (the sum),
 * paid, addTime}; "red_packet_takes" {rpId, userId, money, updateTime} who took which share. The
 * ad packets of the red-packet war are "ad_packets" {taskId, userId, type 1 picture / 2 article,
 * number, totalMoney, imgUrl, title, linkUrl, checkStatus, paid, addTime}; a grab is a row
 * {rpId, taskId, userId, money, status 0 to share / 1 cashed / 2 given up} of "ad_grabs", and
 * the users on the war screen rows {userId} of "war_viewers". The war runs while passed ad packets
 * have shares left; otherwise it counts down to data.json's "red_war" start hour.
 */
public final class TasksActions {

    private TasksActions() {
    }

    public static void register(BackendServer server) {
        EMGroupManager.setGroupMembers(group -> groupMembers(server.store, group));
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
        server.on("team/team_info", TasksActions::teamSettings);
        server.on("team/dismiss", TasksActions::dismissTeam);
        server.on("team/exit", TasksActions::exitTeam);
        server.on("team/set_join_check", call -> {
            JsonObject team = managedTeam(call, false);
            team.addProperty("isCheck", "1".equals(call.str("isCheck")) ? "1" : "0");
            return 1;
        });
        server.on("team/admin_list", TasksActions::adminList);
        server.on("team/save_admin", call -> setAdmins(call, "2"));
        server.on("team/delete_admin", call -> setAdmins(call, "0"));
        server.on("team/join_list", TasksActions::joinableTeams);
        server.on("team/join_from_list", call -> {
            joinTeam(call);
            return 1;
        });
        server.on("team/junior_list", TasksActions::juniors);
        server.on("team/add_member", TasksActions::addJuniors);
        server.on("team/dispatch_members", TasksActions::dispatchMembers);
        server.on("team/invite_share_weixin", TasksActions::inviteShare);
        server.on("zb/get_cate_lists", call -> AccountActions.rows(call.store.table("zb_categories")));
        server.on("zb/get_recommend_lists", TasksActions::recommendedTemplates);
        server.on("zb/get_zb_lists", call -> AccountActions.page(call, templates(call.store, call.str("cateId"), false)));
        server.on("zb/get_zb_info", TasksActions::templateInfo);
        server.on("zb/creat_zb_img", TasksActions::createFunImage);
        server.on("task/newer_reward_state", TasksActions::newerRewardState);
        server.on("task/new_task", TasksActions::newTasks);
        server.on("task/receive_reward", TasksActions::receiveReward);
        server.on("task/task_category", call -> MallActions.links(AccountActions.rows(call.store.table("task_categories"))));
        server.on("task/hall_task", TasksActions::hallTasks);
        server.on("task/my_task_desc", TasksActions::taskDesc);
        server.on("task/task_gallery", TasksActions::taskGallery);
        server.on("task/submit_task", TasksActions::submitTask);
        server.on("task/my_join_task", TasksActions::joinedTasks);
        server.on("task/task_manage", TasksActions::managedTasks);
        server.on("task/task_check_info", TasksActions::checkInfo);
        server.on("task/task_check", TasksActions::checkSubmission);
        server.on("task/task_publish", TasksActions::publishTask);
        server.on("task/task_step_list", call -> MallActions.links(ownTask(call).get("taskDesc")));
        server.on("task/task_publish_step", TasksActions::publishStep);
        server.on("task/task_final", TasksActions::finishTask);
        server.on("red_packet/send_red_packet", TasksActions::sendChatPacket);
        server.on("red_packet/get_red_packet_info", TasksActions::chatPacketInfo);
        server.on("red_packet/get_red_packet", TasksActions::openChatPacket);
        server.on("red_packet/get_red_packet_result", call -> chatPacketResult(call.store, call.user(), chatPacket(call)));
        server.on("red_packet/get_assembly_send_info", TasksActions::massPacketInfo);
        server.on("task/send_red_packet", TasksActions::sendAdPacket);
        server.on("task/get_red_packet_lists", TasksActions::myAdPackets);
        server.on("task/get_red_packet_user_lists", TasksActions::adPacketTakers);
        server.on("task/get_red_packet_status_info", TasksActions::warStatus);
        server.on("task/get_red_packet_ui_info", TasksActions::warInfo);
        server.on("task/get_red_packet", TasksActions::grab);
        server.on("task/share_red_packet_success", TasksActions::shareGrab);
        server.on("task/share_red_packet_fail", TasksActions::giveUpGrab);
        MallActions.PAID.put("rp", (store, order) -> store.find("red_packets", "rpId", str(order, "orderId")).addProperty("paid", true));
        MallActions.PAID.put("task", TasksActions::paid);
        server.on("task/exit_red_packet_ui", call -> {
            call.store.table("war_viewers").remove(call.store.find("war_viewers", "userId", str(call.user(), "userId")));
            return 1;
        });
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

    /**
     * Who is in an IM group, as the backend tells the IM server: a team's group ("team" + teamId) holds
     * the team's members, a course's ("course" + courseId) the members of the course's team.
     */
    static List<String> groupMembers(Store store, String group) {
        List<String> userIds = new ArrayList<>();
        synchronized (store) {
            JsonObject course = group.startsWith("course") ? store.find("courses", "courseId", group.substring(6)) : null;
            String teamId = group.startsWith("team") ? group.substring(4) : course != null ? str(course, "teamId") : "";
            for (JsonElement e : members(store, teamId)) {
                userIds.add(str(e.getAsJsonObject(), "userId"));
            }
        }
        return userIds;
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
            user.addProperty("hxGroupId", str(team, "hxGroupId"));
        }
        resize(store, team);
    }

    /** Every member's row keeps the team's size ("myTeam"). */
    private static void resize(Store store, JsonObject team) {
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
        team.addProperty("hxGroupId", "team" + str(team, "teamId"));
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

    /** The team named by "teamId" that the user founded (or, unless founderOnly, manages as an admin). */
    private static JsonObject managedTeam(BackendServer.Call call, boolean founderOnly) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonObject mine = membership(call.store, str(team, "teamId"), str(user, "userId"));
        String identity = mine == null || !"1".equals(str(mine, "status")) ? "" : str(mine, "identity");
        if (!"1".equals(identity) && (founderOnly || !"2".equals(identity))) {
            throw new BackendServer.Refused(4307, founderOnly ? "只有创始人可以操作" : "只有创始人或管理员可以操作");
        }
        return team;
    }

    /** A member as TeamMemberInfo, as the viewer sees them. */
    private static JsonObject memberInfo(Store store, JsonObject member, JsonObject viewer) {
        JsonObject u = store.user(str(member, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(u, "userId"));
        row.addProperty("userName", str(u, "userName"));
        row.addProperty("avatar", str(u, "avatar"));
        row.addProperty("addTime", str(member, "addTime"));
        row.addProperty("userRank", u.get("userRank").getAsInt());
        row.addProperty("isExpire", u.has("expired") && u.get("expired").getAsBoolean() ? "1" : "0");
        row.addProperty("identity", str(member, "identity"));
        row.addProperty("isSubordinate", str(viewer, "userId").equals(str(u, "parentId")) ? "1" : "0");
        int passed = 0;
        for (JsonElement e : store.all("task_submits", "userId", str(u, "userId"))) {
            passed += "2".equals(str(e.getAsJsonObject(), "checkStatus")) ? 1 : 0;
        }
        row.addProperty("forwardNum", String.valueOf(passed));
        return row;
    }

    /** team/team_info: the team's settings page: its number, size, founder flag, join check and members. */
    static Object teamSettings(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonArray members = members(call.store, str(team, "teamId"));
        JsonObject info = new JsonObject();
        info.addProperty("teamId", str(team, "teamId"));
        info.addProperty("name", str(team, "name"));
        info.addProperty("teamNumber", str(team, "teamId"));
        info.addProperty("memberTotal", String.valueOf(members.size()));
        info.addProperty("isGroupOwner", str(team, "userId").equals(str(user, "userId")) ? 1 : 0);
        info.addProperty("isCheck", "1".equals(str(team, "isCheck")) ? 1 : 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : members) {
            rows.add(memberInfo(call.store, e.getAsJsonObject(), user));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("memberLists", MallActions.links(rows));
        return data;
    }

    private static void leave(Store store, JsonObject member) {
        store.table("team_members").remove(member);
        JsonObject u = store.user(str(member, "userId"));
        if ("1".equals(str(member, "status")) && u != null) {
            u.addProperty("teamId", "0");
            u.addProperty("hxGroupId", "");
            u.addProperty("myTeam", 0);
        }
    }

    /** team/dismiss: the founder ends the team; everyone leaves it. */
    static Object dismissTeam(BackendServer.Call call) {
        JsonObject team = managedTeam(call, true);
        for (JsonElement e : call.store.all("team_members", "teamId", str(team, "teamId"))) {
            leave(call.store, e.getAsJsonObject());
        }
        call.store.table("teams").remove(team);
        return 1;
    }

    /** team/exit: a member (not the founder, who dismisses instead) leaves the team. */
    static Object exitTeam(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonObject mine = membership(call.store, str(team, "teamId"), str(user, "userId"));
        if (mine == null) {
            throw new BackendServer.Refused(4306, "您不是该团队成员");
        }
        if ("1".equals(str(mine, "identity"))) {
            throw new BackendServer.Refused(4308, "创始人不能退出团队，请解散团队");
        }
        leave(call.store, mine);
        resize(call.store, team);
        return 1;
    }

    /** team/admin_list: the team's admins. */
    static Object adminList(BackendServer.Call call) {
        JsonObject team = managedTeam(call, false);
        JsonArray rows = new JsonArray();
        for (JsonElement e : members(call.store, str(team, "teamId"))) {
            if ("2".equals(str(e.getAsJsonObject(), "identity"))) {
                JsonObject u = call.store.user(str(e.getAsJsonObject(), "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("userId", str(u, "userId"));
                row.addProperty("userName", str(u, "userName"));
                row.addProperty("avatar", str(u, "avatar"));
                rows.add(row);
            }
        }
        return MallActions.links(rows);
    }

    /** team/save_admin (identity "2") and team/delete_admin ("0"): members named by adminIds; at most 5 admins. */
    static Object setAdmins(BackendServer.Call call, String identity) {
        JsonObject team = managedTeam(call, false);
        JsonArray ids = call.data.has("adminIds") && call.data.get("adminIds").isJsonArray()
                ? call.data.getAsJsonArray("adminIds") : new JsonArray();
        java.util.List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject member = membership(call.store, str(team, "teamId"), id.getAsString());
            if (member == null || !"1".equals(str(member, "status")) || "1".equals(str(member, "identity"))) {
                throw new BackendServer.Refused(4309, "只能设置团队成员为管理员");
            }
            chosen.add(member);
        }
        int admins = 0;
        for (JsonElement e : members(call.store, str(team, "teamId"))) {
            admins += "2".equals(str(e.getAsJsonObject(), "identity")) && !chosen.contains(e.getAsJsonObject()) ? 1 : 0;
        }
        if ("2".equals(identity) && admins + chosen.size() > 5) {
            throw new BackendServer.Refused(4310, "管理员最多5人");
        }
        for (JsonObject member : chosen) {
            member.addProperty("identity", identity);
        }
        return 1;
    }

    /** team/join_list: the teams that the user (in none yet) may join, largest first. */
    static Object joinableTeams(BackendServer.Call call) {
        JsonObject user = call.store.user(call.str("userId"));
        java.util.List<JsonObject> teams = new java.util.ArrayList<>(call.store.table("teams"));
        teams.sort((a, b) -> members(call.store, str(b, "teamId")).size() - members(call.store, str(a, "teamId")).size());
        JsonArray rows = new JsonArray();
        for (JsonObject team : teams) {
            if (user != null && membership(call.store, str(team, "teamId"), str(user, "userId")) != null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("teamId", str(team, "teamId"));
            row.addProperty("userId", str(team, "userId"));
            row.addProperty("name", str(team, "name"));
            row.addProperty("avatar", str(team, "avatar"));
            rows.add(row);
        }
        return MallActions.links(rows);
    }

    /** team/junior_list: the user's juniors (users whose superior the user is) who are in no team. */
    static Object juniors(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        for (JsonElement e : call.store.all("users", "parentId", str(user, "userId"))) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "teamId").isEmpty() || "0".equals(str(u, "teamId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", str(u, "userId"));
                row.addProperty("userName", str(u, "userName"));
                row.addProperty("avatar", str(u, "avatar"));
                row.addProperty("isSelect", 0);
                row.addProperty("isSubordinate", "0");
                rows.add(row);
            }
        }
        return MallActions.links(rows);
    }

    /** team/add_member: the founder or an admin adds juniors (memberIds, comma-joined) to the team. */
    static Object addJuniors(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = managedTeam(call, false);
        java.util.List<JsonObject> adding = new java.util.ArrayList<>();
        for (String id : call.str("memberIds").split(",")) {
            JsonObject u = call.store.user(id.trim());
            if (u == null || !str(user, "userId").equals(str(u, "parentId"))
                    || !(str(u, "teamId").isEmpty() || "0".equals(str(u, "teamId")))) {
                throw new BackendServer.Refused(4311, "只能添加未加入团队的下级");
            }
            adding.add(u);
        }
        for (JsonObject u : adding) {
            addMember(call.store, team, u, "0", "1");
        }
        return 1;
    }

    /** team/dispatch_members: the members ranked by the tasks they completed (forwardNum). */
    static Object dispatchMembers(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : members(call.store, str(team, "teamId"))) {
            rows.add(memberInfo(call.store, e.getAsJsonObject(), user));
        }
        rows.sort((a, b) -> Integer.parseInt(str(b, "forwardNum")) - Integer.parseInt(str(a, "forwardNum")));
        return AccountActions.page(call, AccountActions.rows(rows));
    }

    /** team/invite_share_weixin: what an invitation to the team shares on WeChat. */
    static Object inviteShare(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject team = team(call);
        JsonObject data = new JsonObject();
        data.addProperty("title", str(user, "userName") + "邀请你加入" + str(team, "name"));
        data.addProperty("content", "团队ID：" + str(team, "teamId"));
        data.addProperty("shareUrl", "h5/team/" + str(team, "teamId"));
        data.addProperty("img", str(team, "avatar"));
        return MallActions.links(data);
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

    // ---- tasks ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Moves money into (or, negative, out of) the user's wallet balance, with a money-log entry. */
    static void credit(Store store, JsonObject user, BigDecimal amount, String title) {
        user.addProperty("userMoney", money(decimal(str(user, "userMoney")).add(amount)));
        AccountActions.log(store, user, amount.signum() < 0 ? "2" : "1", money(amount), title);
    }

    /** The task named by "taskId", or a refusal. */
    private static JsonObject task(BackendServer.Call call) {
        JsonObject task = call.store.find("tasks", "id", call.str("taskId"));
        if (task == null) {
            throw new BackendServer.Refused(5101, "任务不存在");
        }
        return task;
    }

    /** The task named by "taskId" that the user published, or a refusal. */
    private static JsonObject ownTask(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject task = task(call);
        if (!str(task, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(5102, "不是您发布的任务");
        }
        return task;
    }

    private static int status(JsonObject task) {
        int status = Integer.parseInt(str(task, "status"));
        if (status == 2 && str(task, "taskEndTime").compareTo(AccountActions.today(0)) < 0) {
            return 3;
        }
        return status;
    }

    private static int count(Store store, String taskId, String checkStatus) {
        int n = 0;
        for (JsonElement e : store.all("task_submits", "taskId", taskId)) {
            n += checkStatus.equals(str(e.getAsJsonObject(), "checkStatus")) ? 1 : 0;
        }
        return n;
    }

    /** Places left: the count less the submissions that wait or passed. */
    private static int margin(Store store, JsonObject task) {
        return task.get("taskNum").getAsInt() - count(store, str(task, "id"), "1") - count(store, str(task, "id"), "2");
    }

    private static String cateName(Store store, JsonObject task) {
        return str(store.find("task_categories", "cateId", str(task, "cateId")), "cateName");
    }

    private static String total(JsonObject task) {
        return money(decimal(str(task, "unitPrice")).multiply(new BigDecimal(task.get("taskNum").getAsInt())));
    }

    /** The fields that the hall, a joined row and the confirm page share. */
    private static JsonObject taskRow(Store store, JsonObject task) {
        JsonObject publisher = store.user(str(task, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(task, "id"));
        row.addProperty("taskId", str(task, "id"));
        row.addProperty("title", str(task, "title"));
        row.addProperty("unitPrice", str(task, "unitPrice"));
        row.addProperty("totalPrice", total(task));
        row.addProperty("cateId", str(task, "cateId"));
        row.addProperty("cateName", cateName(store, task));
        row.addProperty("label", str(task, "label"));
        row.addProperty("color", 0);
        row.addProperty("taskNum", str(task, "taskNum"));
        row.addProperty("completeNum", count(store, str(task, "id"), "2"));
        row.addProperty("marginNum", margin(store, task));
        row.addProperty("endTime", str(task, "taskEndTime"));
        row.addProperty("taskEndTime", str(task, "taskEndTime"));
        row.addProperty("userId", str(task, "userId"));
        row.addProperty("userName", str(publisher, "userName"));
        row.addProperty("avatar", str(publisher, "avatar"));
        return row;
    }

    private static JsonElement paged(BackendServer.Call call, JsonArray rows, String sizeKey) {
        int limit = call.num(sizeKey, 20);
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            page.add(rows.get(i));
        }
        return MallActions.links(page);
    }

    /** task/hall_task: the acting tasks of a category ("0" all) that still have places, newest first. */
    static Object hallTasks(BackendServer.Call call) {
        JsonArray rows = new JsonArray();
        java.util.List<JsonObject> tasks = call.store.table("tasks");
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject task = tasks.get(i);
            String cateId = call.str("cateId");
            if (status(task) == 2 && margin(call.store, task) > 0
                    && (cateId.isEmpty() || "0".equals(cateId) || cateId.equals(str(task, "cateId")))) {
                rows.add(taskRow(call.store, task));
            }
        }
        return paged(call, rows, "pageSize");
    }

    private static JsonObject submission(Store store, String taskId, String userId) {
        JsonObject last = null;
        for (JsonElement e : store.all("task_submits", "taskId", taskId)) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /**
     * task/my_task_desc: the task with its steps, as the viewer sees it: taskStatus 1 acting / 4
     * ended, checkStatus of the viewer's last submission, canSubmit 0 while the viewer may submit.
     */
    static Object taskDesc(BackendServer.Call call) {
        JsonObject task = task(call);
        JsonObject mine = submission(call.store, str(task, "id"), call.str("userId"));
        JsonObject item = taskRow(call.store, task);
        int status = status(task);
        item.addProperty("taskStatus", status == 2 ? 1 : status == 3 ? 4 : 0);
        item.addProperty("checkStatus", mine == null ? 0 : Integer.parseInt(str(mine, "checkStatus")));
        item.addProperty("canSubmit", status == 2 && margin(call.store, task) > 0
                && (mine == null || "3".equals(str(mine, "checkStatus"))) ? 0 : 1);
        item.addProperty("isExample", task.getAsJsonArray("taskGallery").size() > 0 ? "1" : "0");
        item.addProperty("taskUrl", str(task, "taskUrl"));
        item.addProperty("shareUrl", "h5/task/" + str(task, "id"));
        JsonArray gallery = task.getAsJsonArray("taskGallery");
        item.addProperty("shareImg", gallery.size() > 0 ? gallery.get(0).getAsString() : str(item, "avatar"));
        item.add("taskDesc", task.get("taskDesc"));
        return MallActions.links(item);
    }

    /** task/task_gallery: the task's sample pictures. */
    static Object taskGallery(BackendServer.Call call) {
        JsonObject task = task(call);
        JsonArray rows = new JsonArray();
        int i = 0;
        for (JsonElement img : task.getAsJsonArray("taskGallery")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(task, "id") + "-" + i++);
            row.addProperty("taskId", str(task, "id"));
            row.addProperty("imgUrl", img.getAsString());
            row.addProperty("thumbImgUrl", img.getAsString());
            rows.add(row);
        }
        return MallActions.links(rows);
    }

    /** task/submit_task: the doer's proof, waiting for the publisher's check. */
    static Object submitTask(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject task = task(call);
        JsonObject mine = submission(call.store, str(task, "id"), str(user, "userId"));
        if (str(task, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(5002, "不能参与自己发布的任务");
        }
        if (mine != null && !"3".equals(str(mine, "checkStatus"))) {
            throw new BackendServer.Refused(5003, "您已提交过该任务");
        }
        if (status(task) != 2 || margin(call.store, task) < 1) {
            throw new BackendServer.Refused(5004, "任务已结束");
        }
        JsonObject sent = call.data.getAsJsonObject("taskDesc");
        JsonArray images = sent == null || !sent.has("task_img") ? new JsonArray() : sent.getAsJsonArray("task_img");
        if (images.size() == 0) {
            throw new BackendServer.Refused(5005, "请上传任务截图");
        }
        JsonObject desc = new JsonObject();
        desc.addProperty("taskCommitContent", str(sent, "task_commit_content"));
        desc.add("taskImg", images);
        JsonObject row = new JsonObject();
        row.addProperty("id", call.store.nextId());
        row.addProperty("taskId", str(task, "id"));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("checkStatus", "1");
        row.add("taskDesc", desc);
        row.addProperty("addTime", now());
        call.store.table("task_submits").add(row);
        return 1;
    }

    /** task/my_join_task: the user's submissions, newest first, with their tasks. */
    static Object joinedTasks(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        JsonArray mine = call.store.all("task_submits", "userId", str(user, "userId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject submit = mine.get(i).getAsJsonObject();
            JsonObject row = taskRow(call.store, call.store.find("tasks", "id", str(submit, "taskId")));
            row.addProperty("id", str(submit, "id"));
            row.addProperty("checkStatus", Integer.parseInt(str(submit, "checkStatus")));
            row.addProperty("addTime", str(submit, "addTime"));
            rows.add(row);
        }
        return paged(call, rows, "pageSize");
    }

    /** task/task_manage: the tasks the user published; status "2" acting, "3" ended, else all. */
    static Object managedTasks(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        JsonArray mine = call.store.all("tasks", "userId", str(user, "userId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject task = mine.get(i).getAsJsonObject();
            int status = status(task);
            if (("2".equals(call.str("status")) || "3".equals(call.str("status"))) && status != call.num("status", 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(task, "id"));
            row.addProperty("title", str(task, "title"));
            row.addProperty("taskNum", str(task, "taskNum"));
            row.addProperty("completeNum", String.valueOf(count(call.store, str(task, "id"), "2")));
            row.addProperty("unconfirmed", String.valueOf(count(call.store, str(task, "id"), "1")));
            row.addProperty("checkStatus", String.valueOf(status));
            row.addProperty("taskManageStatus", status);
            row.addProperty("payStatus", status == 5 ? 0 : 1);
            row.addProperty("taskEndTime", str(task, "taskEndTime"));
            rows.add(row);
        }
        return AccountActions.page(call, rows);
    }

    /** task/task_check_info: the publisher's task with one page of its submissions of a check status. */
    static Object checkInfo(BackendServer.Call call) {
        JsonObject task = ownTask(call);
        JsonObject info = taskRow(call.store, task);
        info.addProperty("taskManageStatus", status(task));
        info.addProperty("awaitCheck", count(call.store, str(task, "id"), "1"));
        info.addProperty("passCheck", count(call.store, str(task, "id"), "2"));
        info.addProperty("failCheck", count(call.store, str(task, "id"), "3"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : call.store.all("task_submits", "taskId", str(task, "id"))) {
            JsonObject submit = e.getAsJsonObject();
            if (str(submit, "checkStatus").equals(call.str("status"))) {
                JsonObject doer = call.store.user(str(submit, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("id", str(submit, "id"));
                row.addProperty("checkStatus", Integer.parseInt(str(submit, "checkStatus")));
                row.addProperty("userName", str(doer, "userName"));
                row.addProperty("avatar", str(doer, "avatar"));
                row.add("taskDesc", submit.get("taskDesc"));
                rows.add(row);
            }
        }
        info.add("taskSubmit", AccountActions.page(call, rows));
        return MallActions.links(info);
    }

    /** task/task_check: the publisher passes ("2", the doer earns the unit price) or fails ("3") a submission. */
    static Object checkSubmission(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject submit = call.store.find("task_submits", "id", call.str("submitId"));
        JsonObject task = submit == null ? null : call.store.find("tasks", "id", str(submit, "taskId"));
        if (task == null || !str(task, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(5303, "提交记录不存在");
        }
        if (!"1".equals(str(submit, "checkStatus"))) {
            throw new BackendServer.Refused(5304, "该提交已审核");
        }
        String status = call.str("status");
        if (!"2".equals(status) && !"3".equals(status)) {
            throw new BackendServer.Refused(5305, "审核状态错误");
        }
        submit.addProperty("checkStatus", status);
        if ("2".equals(status)) {
            credit(call.store, call.store.user(str(submit, "userId")), decimal(str(task, "unitPrice")),
                    "任务奖励：" + str(task, "title"));
        }
        return 1;
    }

    /** task/task_publish: a new task (or, with its taskId, the unpaid one changed), waiting for its steps and payment. */
    static Object publishTask(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject task = call.str("taskId").isEmpty() ? null : ownTask(call);
        if (task != null && status(task) != 5) {
            throw new BackendServer.Refused(5502, "任务已发布，不能修改");
        }
        if (call.str("title").trim().isEmpty() || call.store.find("task_categories", "cateId", call.str("cateId")) == null
                || call.num("taskNum", 0) < 1 || decimal(call.str("unitPrice")).signum() <= 0
                || call.str("taskEndTime").compareTo(AccountActions.today(0)) < 0) {
            throw new BackendServer.Refused(5501, "任务信息不完整");
        }
        if (task == null) {
            task = new JsonObject();
            task.addProperty("id", str(MallActions.payOrder(call.store, user, "task", "0"), "orderId"));
            task.addProperty("userId", str(user, "userId"));
            task.add("taskDesc", new JsonArray());
            task.addProperty("taskUrl", "");
            task.addProperty("label", "");
            task.addProperty("status", "5");
            call.store.table("tasks").add(task);
        }
        for (String field : new String[]{"title", "cateId", "unitPrice", "taskNum", "taskEndTime"}) {
            task.addProperty(field, call.str(field).trim());
        }
        task.add("taskGallery", call.data.has("taskGallery") && call.data.get("taskGallery").isJsonArray()
                ? call.data.get("taskGallery") : new JsonArray());
        call.store.find("pay_orders", "orderId", str(task, "id")).addProperty("money", total(task));
        JsonObject data = new JsonObject();
        data.addProperty("taskId", str(task, "id"));
        data.addProperty("step", String.valueOf(task.getAsJsonArray("taskDesc").size()));
        return data;
    }

    /** task/task_publish_step: adds a step ("step" empty) or replaces the step at that index. */
    static Object publishStep(BackendServer.Call call) {
        JsonObject task = ownTask(call);
        JsonObject sent = call.data.getAsJsonObject("taskDesc");
        if (sent == null || str(sent, "title").trim().isEmpty()) {
            throw new BackendServer.Refused(5503, "请填写步骤说明");
        }
        JsonObject step = new JsonObject();
        step.addProperty("title", str(sent, "title").trim());
        step.add("images", sent.has("images") && sent.get("images").isJsonArray() ? sent.get("images") : new JsonArray());
        JsonArray steps = task.getAsJsonArray("taskDesc");
        int index = call.num("step", -1);
        if (index >= 0 && index < steps.size()) {
            steps.set(index, step);
        } else {
            steps.add(step);
        }
        return 1;
    }

    /** task/task_final: the task with its steps is ready; the summary for the confirm page. */
    static Object finishTask(BackendServer.Call call) {
        JsonObject task = ownTask(call);
        if (task.getAsJsonArray("taskDesc").size() == 0) {
            throw new BackendServer.Refused(5504, "请至少添加一个任务步骤");
        }
        return MallActions.links(taskRow(call.store, task));
    }

    // ---- newbie zone ----

    private static boolean finished(Store store, JsonObject user, String taskCode) {
        switch (taskCode) {
            case "personal":
                return !str(user, "avatar").isEmpty() && !str(user, "signature").isEmpty();
            case "invite":
                return store.find("users", "parentId", str(user, "userId")) != null;
            case "task":
                return store.find("task_submits", "userId", str(user, "userId")) != null;
            default:
                return store.find("user_shares", "userId", str(user, "userId")) != null;
        }
    }

    private static boolean claimed(Store store, JsonObject user, String taskCode) {
        for (JsonElement e : store.all("newer_rewards", "userId", str(user, "userId"))) {
            if (str(e.getAsJsonObject(), "taskCode").equals(taskCode)) {
                return true;
            }
        }
        return false;
    }

    /** task/new_task: the newbie tasks with the user's progress ("1"/"0" finished and claimed). */
    static Object newTasks(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        for (JsonObject task : call.store.table("newer_tasks")) {
            JsonObject row = MallActions.links(task).getAsJsonObject();
            row.addProperty("isFinish", finished(call.store, user, str(task, "taskCode")) ? "1" : "0");
            row.addProperty("isReceive", claimed(call.store, user, str(task, "taskCode")) ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    /** task/receive_reward: pays a finished newbie task's reward once; answers the amount. */
    static Object receiveReward(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject task = call.store.find("newer_tasks", "taskCode", call.str("taskCode"));
        if (task == null) {
            throw new BackendServer.Refused(5402, "任务不存在");
        }
        if (claimed(call.store, user, str(task, "taskCode"))) {
            throw new BackendServer.Refused(5403, "奖励已领取");
        }
        if (!finished(call.store, user, str(task, "taskCode"))) {
            throw new BackendServer.Refused(5404, "任务未完成");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("taskCode", str(task, "taskCode"));
        call.store.table("newer_rewards").add(row);
        credit(call.store, user, decimal(str(task, "money")), "新手任务奖励：" + str(task, "taskTitle"));
        return str(task, "money");
    }

    // ---- red packets in chats and the mass red packet ----

    private static final java.util.Random RANDOM = new java.util.Random();

    /** The answer's field that GetRedPacketResult reads instead of "data". */
    private static BackendServer.Field packetData(Object data) {
        return new BackendServer.Field("redPackageData", data);
    }

    /** Splits a sum into n shares of at least 0.01, at random (each at most twice the average left). */
    static java.util.List<BigDecimal> split(BigDecimal sum, int n) {
        java.util.List<BigDecimal> shares = new java.util.ArrayList<>();
        long cents = sum.movePointRight(2).longValue();
        for (int left = n; left > 0; left--) {
            long share = left == 1 ? cents : Math.max(1, Math.min(cents - (left - 1),
                    1 + (long) (RANDOM.nextDouble() * (2 * cents / left - 1))));
            shares.add(new BigDecimal(share).movePointLeft(2));
            cents -= share;
        }
        return shares;
    }

    /** red_packet/send_red_packet: a new unpaid packet; the cashier ("rp") pays its sum. */
    static Object sendChatPacket(BackendServer.Call call) {
        JsonObject user = call.user();
        int type = call.num("type", 0);
        int number = call.num("number", 0);
        BigDecimal money = decimal(call.str("money"));
        if (type < 2 || type > 4 || number < 1 || number > 100) {
            throw new BackendServer.Refused(4603, "红包个数为1-100个");
        }
        BigDecimal sum = type == 3 ? money : money.multiply(new BigDecimal(number));
        BigDecimal each = sum.divide(new BigDecimal(number), 4, BigDecimal.ROUND_DOWN);
        if (each.compareTo(new BigDecimal(type == 4 ? "0.1" : "0.01")) < 0 || each.compareTo(new BigDecimal(200)) > 0) {
            throw new BackendServer.Refused(4604, "单个红包金额不正确");
        }
        JsonObject packet = new JsonObject();
        packet.addProperty("rpId", str(MallActions.payOrder(call.store, user, "rp", money(sum)), "orderId"));
        packet.addProperty("userId", str(user, "userId"));
        packet.addProperty("forId", call.str("forId"));
        packet.addProperty("type", type);
        packet.addProperty("intro", call.str("intro"));
        packet.addProperty("number", number);
        packet.addProperty("money", money(sum));
        packet.addProperty("paid", false);
        packet.addProperty("addTime", System.currentTimeMillis());
        call.store.table("red_packets").add(packet);
        JsonObject data = new JsonObject();
        data.addProperty("rpId", str(packet, "rpId"));
        data.addProperty("shareUrl", "h5/red_packet/" + str(packet, "rpId"));
        return MallActions.links(data);
    }

    private static JsonObject chatPacket(BackendServer.Call call) {
        JsonObject packet = call.store.find("red_packets", "rpId", call.str("redId"));
        if (packet == null || !packet.get("paid").getAsBoolean()) {
            throw new BackendServer.Refused(4601, "红包不存在");
        }
        return packet;
    }

    private static JsonObject take(Store store, JsonObject packet, String userId) {
        for (JsonElement e : store.all("red_packet_takes", "rpId", str(packet, "rpId"))) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean overDay(JsonObject packet) {
        return System.currentTimeMillis() - packet.get("addTime").getAsLong() > 86400000L;
    }

    /** red_packet/get_red_packet_info: the sender, and whether the user took it, it is all taken or expired. */
    static Object chatPacketInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject packet = chatPacket(call);
        JsonObject sender = call.store.user(str(packet, "userId"));
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(sender, "userId"));
        info.addProperty("userName", str(sender, "userName"));
        info.addProperty("avatar", str(sender, "avatar"));
        info.addProperty("intro", str(packet, "intro"));
        info.addProperty("isGet", take(call.store, packet, str(user, "userId")) != null ? 1 : 0);
        info.addProperty("isEnd", overDay(packet) ? 1 : 0);
        info.addProperty("isOver", call.store.all("red_packet_takes", "rpId", str(packet, "rpId")).size()
                >= packet.get("number").getAsInt() ? 1 : 0);
        info.addProperty("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new Date(packet.get("addTime").getAsLong() + 86400000L)));
        return MallActions.links(info);
    }

    /** The packet's result as the user sees it: the user's share, the total and who took what. */
    static JsonObject chatPacketResult(Store store, JsonObject user, JsonObject packet) {
        JsonObject sender = store.user(str(packet, "userId"));
        JsonArray takes = store.all("red_packet_takes", "rpId", str(packet, "rpId"));
        int number = packet.get("number").getAsInt();
        BigDecimal taken = BigDecimal.ZERO;
        BigDecimal best = BigDecimal.ZERO;
        for (JsonElement e : takes) {
            BigDecimal share = decimal(str(e.getAsJsonObject(), "money"));
            taken = taken.add(share);
            best = best.max(share);
        }
        JsonArray lists = new JsonArray();
        for (JsonElement e : takes) {
            JsonObject t = e.getAsJsonObject();
            JsonObject taker = store.user(str(t, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("userName", str(taker, "userName"));
            row.addProperty("avatar", str(taker, "avatar"));
            row.addProperty("money", str(t, "money"));
            row.addProperty("updateTime", str(t, "updateTime"));
            row.addProperty("isGood", packet.get("type").getAsInt() == 3 && takes.size() >= number
                    && decimal(str(t, "money")).compareTo(best) == 0 ? 1 : 0);
            lists.add(row);
        }
        JsonObject mine = take(store, packet, str(user, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("type", packet.get("type").getAsInt());
        data.addProperty("isEnd", takes.size() >= number ? 1 : 0);
        data.addProperty("userName", str(sender, "userName"));
        data.addProperty("avatar", str(sender, "avatar"));
        data.addProperty("intro", str(packet, "intro"));
        data.addProperty("money", mine == null ? "0" : str(mine, "money"));
        data.addProperty("totalInfo", "已领取" + takes.size() + "/" + number + "个，共" + money(taken) + "/" + str(packet, "money") + "元");
        data.add("lists", lists);
        return MallActions.links(data).getAsJsonObject();
    }

    /** red_packet/get_red_packet: the user takes a share (the same each, or random) into the wallet. */
    static Object openChatPacket(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject packet = chatPacket(call);
        if (take(call.store, packet, str(user, "userId")) != null) {
            return packetData(chatPacketResult(call.store, user, packet));
        }
        if (overDay(packet)) {
            throw new BackendServer.Refused(160005, "该红包已超过24小时，无法领取");
        }
        JsonArray takes = call.store.all("red_packet_takes", "rpId", str(packet, "rpId"));
        int left = packet.get("number").getAsInt() - takes.size();
        if (left < 1) {
            throw new BackendServer.Refused(4602, "手慢了，红包派完了");
        }
        BigDecimal rest = decimal(str(packet, "money"));
        for (JsonElement e : takes) {
            rest = rest.subtract(decimal(str(e.getAsJsonObject(), "money")));
        }
        BigDecimal share = packet.get("type").getAsInt() == 3 ? split(rest, left).get(0)
                : rest.divide(new BigDecimal(left), 2, BigDecimal.ROUND_DOWN);
        JsonObject row = new JsonObject();
        row.addProperty("rpId", str(packet, "rpId"));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("money", money(share));
        row.addProperty("updateTime", now());
        call.store.table("red_packet_takes").add(row);
        credit(call.store, user, share, "领取红包");
        return packetData(chatPacketResult(call.store, user, packet));
    }

    /** red_packet/get_assembly_send_info: the user's paid mass red packet and who received it, or noCreate. */
    static Object massPacketInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject packet = null;
        for (JsonElement e : call.store.all("red_packets", "userId", str(user, "userId"))) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("type").getAsInt() == 4 && p.get("paid").getAsBoolean()) {
                packet = p;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("noCreate", packet == null);
        if (packet == null) {
            return data;
        }
        JsonObject result = chatPacketResult(call.store, user, packet);
        JsonArray lists = new JsonArray();
        for (JsonElement e : result.getAsJsonArray("lists")) {
            JsonObject row = e.getAsJsonObject();
            row.remove("isGood");
            lists.add(row);
        }
        String url = "h5/red_packet/" + str(packet, "rpId");
        data.addProperty("avatar", str(user, "avatar"));
        data.addProperty("showInfo", "您发出的" + packet.get("number").getAsInt() + "个红包，共" + str(packet, "money") + "元");
        data.addProperty("totalInfo", str(result, "totalInfo"));
        data.addProperty("needHint", lists.size() == 0 ? "1" : "0");
        data.addProperty("showShare", !result.get("isEnd").getAsString().equals("1"));
        data.addProperty("shareUrl", url);
        data.addProperty("shareQrcode", url);
        data.addProperty("shareTitle", str(user, "userName") + "给你发了一个红包");
        data.addProperty("shareDesc", str(packet, "intro"));
        data.addProperty("shareImg", str(user, "avatar"));
        data.addProperty("raiderUrl", "h5/red_packet/raiders");
        data.addProperty("qrcodeTitle", "扫码领红包");
        data.add("lists", lists);
        return MallActions.links(data);
    }

    /**
     * A paid order of type "task" (MallActions' pay_orders row, whose orderId the task or ad red
     * packet took as its id): a task goes into the hall, an ad red packet into the war.
     */
    static void paid(Store store, JsonObject order) {
        JsonObject packet = store.find("ad_packets", "taskId", str(order, "orderId"));
        if (packet != null) {
            packet.addProperty("paid", true);
            packet.addProperty("checkStatus", 2);
            packet.addProperty("activityTime", now());
        } else {
            store.find("tasks", "id", str(order, "orderId")).addProperty("status", "2");
        }
    }

    // ---- ad red packets and the red-packet war ----

    /** task/send_red_packet: a new unpaid picture (1) or article (2) packet; answers its id. */
    static Object sendAdPacket(BackendServer.Call call) {
        JsonObject user = call.user();
        int type = call.num("type", 0);
        int number = call.num("number", 0);
        BigDecimal total = decimal(call.str("totalMoney"));
        if (number < 1 || number > 100) {
            throw new BackendServer.Refused(601, "红包个数为1-100个");
        }
        BigDecimal each = total.divide(new BigDecimal(number), 4, BigDecimal.ROUND_DOWN);
        if (each.compareTo(new BigDecimal("0.1")) < 0 || each.compareTo(new BigDecimal(200)) > 0) {
            throw new BackendServer.Refused(602, "单个红包金额为0.1-200元");
        }
        if ((type != 1 && type != 2) || call.str("imgUrl").isEmpty() || (type == 2 && call.str("title").trim().isEmpty())) {
            throw new BackendServer.Refused(603, "请完善红包内容");
        }
        JsonObject packet = new JsonObject();
        packet.addProperty("taskId", str(MallActions.payOrder(call.store, user, "task", money(total)), "orderId"));
        packet.addProperty("userId", str(user, "userId"));
        packet.addProperty("type", type);
        packet.addProperty("number", number);
        packet.addProperty("totalMoney", money(total));
        packet.addProperty("imgUrl", call.str("imgUrl"));
        packet.addProperty("title", call.str("title").trim());
        packet.addProperty("linkUrl", call.str("linkUrl"));
        packet.addProperty("checkStatus", 1);
        packet.addProperty("paid", false);
        packet.addProperty("addTime", now());
        packet.addProperty("activityTime", "");
        call.store.table("ad_packets").add(packet);
        return str(packet, "taskId");
    }

    private static JsonArray grabs(Store store, JsonObject packet) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : store.all("ad_grabs", "taskId", str(packet, "taskId"))) {
            if (!"2".equals(str(e.getAsJsonObject(), "status"))) {
                kept.add(e);
            }
        }
        return kept;
    }

    private static BigDecimal sent(Store store, JsonObject packet) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : grabs(store, packet)) {
            sum = sum.add(decimal(str(e.getAsJsonObject(), "money")));
        }
        return sum;
    }

    /** task/get_red_packet_lists: the ad packets the user published, newest first. */
    static Object myAdPackets(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        JsonArray mine = call.store.all("ad_packets", "userId", str(user, "userId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject packet = mine.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"taskId", "title", "imgUrl", "linkUrl", "addTime", "activityTime"}) {
                row.addProperty(field, str(packet, field));
            }
            row.addProperty("imgMinUrl", str(packet, "imgUrl"));
            row.addProperty("type", packet.get("type").getAsInt());
            row.addProperty("checkStatus", packet.get("checkStatus").getAsInt());
            row.addProperty("checkRank", "");
            row.addProperty("totalPrice", str(packet, "totalMoney"));
            row.addProperty("taskNum", str(packet, "number"));
            BigDecimal sent = sent(call.store, packet);
            row.addProperty("sendMoney", money(sent));
            row.addProperty("surplusMoney", money(decimal(str(packet, "totalMoney")).subtract(sent)));
            row.addProperty("isBack", false);
            rows.add(row);
        }
        return AccountActions.page(call, rows);
    }

    /** task/get_red_packet_user_lists: who grabbed the ad packet (the app sends its taskId alone, no user). */
    static Object adPacketTakers(BackendServer.Call call) {
        JsonObject packet = call.store.find("ad_packets", "taskId", call.str("taskId"));
        if (packet == null) {
            throw new BackendServer.Refused(4504, "红包不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : grabs(call.store, packet)) {
            JsonObject grab = e.getAsJsonObject();
            JsonObject taker = call.store.user(str(grab, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("userName", str(taker, "userName"));
            row.addProperty("avatar", str(taker, "avatar"));
            row.addProperty("money", str(grab, "money"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("gettedNumber", String.valueOf(rows.size()));
        data.addProperty("sendMoney", money(sent(call.store, packet)));
        data.add("lists", AccountActions.page(call, rows));
        return data;
    }

    /** The ad packets in the war: passed, paid, with shares left. */
    private static java.util.List<JsonObject> pool(Store store) {
        java.util.List<JsonObject> pool = new java.util.ArrayList<>();
        for (JsonObject packet : store.table("ad_packets")) {
            if (packet.get("paid").getAsBoolean() && packet.get("checkStatus").getAsInt() == 2
                    && grabs(store, packet).size() < packet.get("number").getAsInt()) {
                pool.add(packet);
            }
        }
        return pool;
    }

    /** Seconds until the next war starts (data.json's red_war startHour, today or tomorrow). */
    private static long countDown(Store store) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar start = (java.util.Calendar) now.clone();
        start.set(java.util.Calendar.HOUR_OF_DAY, store.table("red_war").get(0).get("startHour").getAsInt());
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        if (!start.after(now)) {
            start.add(java.util.Calendar.DATE, 1);
        }
        return (start.getTimeInMillis() - now.getTimeInMillis()) / 1000;
    }

    /** task/get_red_packet_status_info: "2" while the war is on, else the seconds until it starts. */
    static Object warStatus(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        boolean acting = !pool(call.store).isEmpty();
        data.addProperty("status", acting ? "2" : "1");
        data.addProperty("countDown", acting ? 0 : countDown(call.store));
        return data;
    }

    /**
     * task/get_red_packet_ui_info: the war screen (status 3 acting, 4 done today, 2 counting down),
     * the money left and sent in whole yuan (the screen's six-digit pool), the users on the screen
     * and the latest winners. Asking puts the user on the screen until task/exit_red_packet_ui.
     */
    static Object warInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        if (call.store.find("war_viewers", "userId", str(user, "userId")) == null) {
            JsonObject viewer = new JsonObject();
            viewer.addProperty("userId", str(user, "userId"));
            call.store.table("war_viewers").add(viewer);
        }
        BigDecimal left = BigDecimal.ZERO;
        for (JsonObject packet : pool(call.store)) {
            left = left.add(decimal(str(packet, "totalMoney"))).subtract(sent(call.store, packet));
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray lists = new JsonArray();
        java.util.List<JsonObject> grabs = call.store.table("ad_grabs");
        for (int i = grabs.size() - 1; i >= 0; i--) {
            JsonObject grab = grabs.get(i);
            if (!"2".equals(str(grab, "status")) && str(grab, "addTime").startsWith(AccountActions.today(0))) {
                total = total.add(decimal(str(grab, "money")));
                JsonObject winner = call.store.user(str(grab, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("userName", str(winner, "userName"));
                row.addProperty("avatar", str(winner, "avatar"));
                row.addProperty("money", str(grab, "money"));
                lists.add(row);
            }
        }
        boolean acting = left.signum() > 0;
        JsonObject data = new JsonObject();
        data.addProperty("status", acting ? "3" : lists.size() > 0 ? "4" : "2");
        data.addProperty("countDown", acting ? 0 : countDown(call.store));
        data.addProperty("surplusMoney", left.setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
        data.addProperty("totalMoney", total.setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
        data.addProperty("activityNumber", String.valueOf(call.store.table("war_viewers").size()));
        data.add("lists", lists);
        return MallActions.links(data);
    }

    /** task/get_red_packet: the user grabs a share of an ad packet not grabbed before; it waits for a share to be cashed. */
    static Object grab(BackendServer.Call call) {
        JsonObject user = call.user();
        java.util.List<JsonObject> open = new java.util.ArrayList<>();
        for (JsonObject packet : pool(call.store)) {
            boolean before = false;
            for (JsonElement e : grabs(call.store, packet)) {
                before |= str(e.getAsJsonObject(), "userId").equals(str(user, "userId"));
            }
            if (!before && !str(packet, "userId").equals(str(user, "userId"))) {
                open.add(packet);
            }
        }
        if (open.isEmpty()) {
            throw new BackendServer.Refused(4503, "红包已被抢完，下次早点来哦");
        }
        JsonObject packet = open.get(RANDOM.nextInt(open.size()));
        int left = packet.get("number").getAsInt() - grabs(call.store, packet).size();
        BigDecimal rest = decimal(str(packet, "totalMoney")).subtract(sent(call.store, packet));
        JsonObject grab = new JsonObject();
        grab.addProperty("rpId", call.store.nextId());
        grab.addProperty("taskId", str(packet, "taskId"));
        grab.addProperty("userId", str(user, "userId"));
        grab.addProperty("money", money(split(rest, left).get(0)));
        grab.addProperty("status", "0");
        grab.addProperty("addTime", now());
        call.store.table("ad_grabs").add(grab);
        JsonObject item = new JsonObject();
        item.addProperty("rpId", str(grab, "rpId"));
        item.addProperty("type", packet.get("type").getAsInt());
        item.addProperty("title", str(packet, "title"));
        item.addProperty("imgUrl", str(packet, "imgUrl"));
        item.addProperty("linkUrl", str(packet, "linkUrl"));
        item.addProperty("isGet", false);
        return MallActions.links(item);
    }

    private static JsonObject myGrab(BackendServer.Call call, JsonObject user) {
        JsonObject grab = call.store.find("ad_grabs", "rpId", call.str("rpId"));
        if (grab == null || !str(grab, "userId").equals(str(user, "userId")) || !"0".equals(str(grab, "status"))) {
            throw new BackendServer.Refused(602, "红包不存在或已处理");
        }
        return grab;
    }

    /** task/share_red_packet_success: the grab is shared, its money goes into the wallet. */
    static Object shareGrab(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject grab = myGrab(call, user);
        grab.addProperty("status", "1");
        credit(call.store, user, decimal(str(grab, "money")), "红包大战");
        JsonObject data = new JsonObject();
        data.addProperty("money", str(grab, "money"));
        data.addProperty("shareUrl", str(user, "shareUrl"));
        data.addProperty("shareImg", str(user, "avatar"));
        return MallActions.links(data);
    }

    /** task/share_red_packet_fail: the user gives the grab up; its share goes back into the war. */
    static Object giveUpGrab(BackendServer.Call call) {
        JsonObject grab = call.store.find("ad_grabs", "rpId", call.str("rpId"));
        if (grab == null || !"0".equals(str(grab, "status"))) {
            throw new BackendServer.Refused(604, "红包不存在或已处理");
        }
        grab.addProperty("status", "2");
        return 1;
    }

    // ---- fun images from templates (data.json's zb_categories and zb_templates) ----

    /** The templates of a category (or the recommended ones), as ZBItem. */
    static JsonArray templates(Store store, String cateId, boolean recommended) {
        JsonArray rows = new JsonArray();
        for (JsonObject template : store.table("zb_templates")) {
            if (recommended ? "1".equals(str(template, "isRecommend")) : cateId.equals(str(template, "cateId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("zbId", str(template, "zbId"));
                row.addProperty("name", str(template, "name"));
                row.addProperty("coverImg", str(template, "coverImg"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** zb/get_recommend_lists: the recommended templates, grouped under their categories' names. */
    static Object recommendedTemplates(BackendServer.Call call) {
        JsonArray groups = new JsonArray();
        for (JsonObject category : call.store.table("zb_categories")) {
            JsonArray lists = new JsonArray();
            for (JsonElement e : templates(call.store, "", true)) {
                JsonObject template = call.store.find("zb_templates", "zbId", str(e.getAsJsonObject(), "zbId"));
                if (str(template, "cateId").equals(str(category, "cateId"))) {
                    lists.add(e);
                }
            }
            if (lists.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("name", str(category, "name"));
                group.add("lists", lists);
                groups.add(group);
            }
        }
        return MallActions.links(groups);
    }

    private static JsonObject template(BackendServer.Call call) {
        JsonObject template = call.store.find("zb_templates", "zbId", call.str("zbId"));
        if (template == null) {
            throw new BackendServer.Refused(503, "模板不存在");
        }
        return template;
    }

    /** zb/get_zb_info: the template's background and the areas the user fills (1 text, 2 picture). */
    static Object templateInfo(BackendServer.Call call) {
        JsonObject template = template(call);
        JsonObject data = new JsonObject();
        data.addProperty("name", str(template, "name"));
        data.addProperty("bgImg", str(template, "bgImg"));
        data.add("areaInfo", template.get("areaInfo"));
        return MallActions.links(data);
    }

    /**
     * zb/creat_zb_img: draws the template with the user's texts (each cut to its area's length) and
     * pictures listed under it; keeps the image (a PNG) in "zb_images" and the store's files, and answers its address.
     */
    static Object createFunImage(BackendServer.Call call) {
        JsonObject template = template(call);
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (JsonElement e : template.getAsJsonArray("areaInfo")) {
            JsonObject area = e.getAsJsonObject();
            String value = call.str(str(area, "areaKey")).trim();
            if (value.isEmpty()) {
                throw new BackendServer.Refused(502, str(area, "hint"));
            }
            int max = area.get("fontLen").getAsInt();
            lines.add(str(area, "title") + "：" + (area.get("type").getAsInt() == 1 && max > 0 && value.length() > max
                    ? value.substring(0, max) : value));
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(480, 120 + 40 * lines.size(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.drawString(str(template, "name"), 20, 50);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 20, 100 + 40 * i);
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new BackendServer.Refused(502, "生成图片失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", call.store.nextId());
        row.addProperty("zbId", str(template, "zbId"));
        row.addProperty("userId", call.str("userId"));
        row.addProperty("url", "img/zb/user_" + str(row, "id") + ".png");
        row.addProperty("size", png.size());
        call.store.table("zb_images").add(row);
        call.store.files.put(str(row, "url"), png.toByteArray());
        return MallActions.links(row.get("url"));
    }
}
