/*
 * Sends each team operation as one POST through the shared post helper. The caller's ids and
 * operation fields are gathered into a map, and the map is turned into JSON. The answer text is
 * parsed into the result class that each method names, and the caller's OKHttpCallback receives
 * it. Some methods also attach a value to the task, such as a page, a name or a flag, which
 * travels with the request. shouldShowDialog sorts failed results by their error code.
 */
package com.zalravex.app.business.myteam.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.myteam.CreateTeamResult;
import com.zalravex.app.model.myteam.DispatchMemberResult;
import com.zalravex.app.model.myteam.JoinTeamListResult;
import com.zalravex.app.model.myteam.TeamAdminsResult;
import com.zalravex.app.model.myteam.TeamInfoResult;
import com.zalravex.app.model.myteam.TeamJuniorListResult;
import com.zalravex.app.model.myteam.TeamMemberResult;

import java.util.HashMap;
import java.util.List;

/**
 * Team management requests (create, join, info, admins, members). Each posts "data" (JSON) and
 * "verify" to ?s=team/... and parses the answer into the model named at the call.
 */
public class TeamInfoRequest extends BaseApi {

    public TeamInfoRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 创建团队
     */
    public void createTeam(String userId, String name, OKHttpCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("name", name);
        post(4307, "team/create", data, null, CreateTeamResult.class, callback);
    }

    /**
     * 通过团队ID加入团队
     */
    public void joinTeam(String userId, String teamId, String remark, OKHttpCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("teamId", teamId);
        data.put("remark", remark);
        // Joining by id parses its answer with the same model that creating a team uses.
        post(4308, "team/join", data, null, CreateTeamResult.class, callback);
    }

    /**
     * 解散团队 (创始人)
     */
    public void dismissTeam(String userId, String teamId, OKHttpCallback callback) {
        // Dismiss, exit, admin list, join from list and junior list send only the two ids built by
        // userTeam.
        post(4309, "team/dismiss", userTeam(userId, teamId), null, CommonDataResult.class, callback);
    }

    /**
     * 退出团队
     */
    public void exitTeam(String userId, String teamId, OKHttpCallback callback) {
        post(4310, "team/exit", userTeam(userId, teamId), null, CommonDataResult.class, callback);
    }

    /**
     * 修改团队名称
     */
    public void editTeamName(String userId, String teamId, String name, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        data.put("name", name);
        // The requested name is attached to the task as its local object, so it travels alongside
        // the answer.
        post(4311, "team/edit_name", data, name, CommonDataResult.class, callback);
    }

    /**
     * 团队成员排行, page kept as the task's local object
     */
    public void getDispatchMembers(String userId, String teamId, int page, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        // Page and limit are sent as strings. The limit is fixed at 20 here, while getMemberList
        // takes it from the caller.
        data.put("page", page + "");
        data.put("limit", "20");
        post(4312, "team/dispatch_members", data, page, DispatchMemberResult.class, callback);
    }

    /**
     * 查询团队 (returns the team name in data)
     */
    public void checkTeam(String userId, String teamId, String type, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        data.put("type", type);
        post(4315, "team/check", data, null, CommonDataResult.class, callback);
    }

    /**
     * 团队详情
     */
    public void getTeamInfo(String userId, String teamId, int type, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        // The int type is also sent as text; for example, 2 becomes "2".
        data.put("type", type + "");
        post(4317, "team/team_info", data, null, TeamInfoResult.class, callback);
    }

    /**
     * 管理员列表
     */
    public void getTeamAdmins(String userId, String teamId, OKHttpCallback callback) {
        post(4318, "team/admin_list", userTeam(userId, teamId), null, TeamAdminsResult.class, callback);
    }

    /**
     * 保存管理员 (all admin ids)
     */
    public void saveAdmins(String userId, String teamId, List<String> adminIds, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        // The list object itself goes into the map and is serialized by JsonUtils along with the
        // other fields.
        data.put("adminIds", adminIds);
        post(4319, "team/save_admin", data, null, CommonDataResult.class, callback);
    }

    /**
     * 删除管理员
     */
    public void deleteTeamAdmins(String userId, String teamId, List<String> adminIds, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        data.put("adminIds", adminIds);
        post(4320, "team/delete_admin", data, null, CommonDataResult.class, callback);
    }

    /**
     * 可加入的团队列表
     */
    public void getTeamList(OKHttpCallback callback) {
        // No fields are sent: the empty map still goes out as the data JSON. The task carries the
        // fixed local object 1.
        post(4321, "team/join_list", new HashMap<String, Object>(), 1, JoinTeamListResult.class, callback);
    }

    /**
     * 从列表加入团队
     */
    public void joinTeamFromList(String userId, String teamId, OKHttpCallback callback) {
        post(4322, "team/join_from_list", userTeam(userId, teamId), null, CommonDataResult.class, callback);
    }

    /**
     * 加入是否需要审核, the asked state kept as the task's local object
     */
    public void setJoinNeedAgree(String userId, String teamId, boolean needAgree, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        // The flag is sent as "1" or "0", while the boolean itself is kept as the local object.
        data.put("isCheck", needAgree ? "1" : "0");
        post(4323, "team/set_join_check", data, needAgree, CommonDataResult.class, callback);
    }

    /**
     * 团队成员 (with search keyword), page kept as the task's local object
     */
    public void getMemberList(String userId, String teamId, String keyword, int page, int limit,
                              OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        data.put("keyword", keyword == null ? "" : keyword); // sent even before a search: the search's answer shape
        data.put("page", page + "");
        data.put("limit", limit + "");
        post(4303, "team/member_list", data, page, TeamMemberResult.class, callback);
    }

    /**
     * 我的下级 (可添加为成员)
     */
    public void getJuniorList(String userId, String teamId, OKHttpCallback callback) {
        post(4305, "team/junior_list", userTeam(userId, teamId), null, TeamJuniorListResult.class, callback);
    }

    /**
     * 添加成员, ids joined by ","
     */
    public void addMembers(String userId, String teamId, String memberIds, OKHttpCallback callback) {
        HashMap<String, Object> data = userTeam(userId, teamId);
        // memberIds is sent as one string, exactly as the caller built it.
        data.put("memberIds", memberIds);
        post(4306, "team/add_member", data, null, CommonDataResult.class, callback);
    }

    /**
     * A team rule refused the action (error code 4300-4399, e.g. the team is full or the user is
     * in a team already): its message is shown in a dialog rather than a toast.
     */
    public static boolean shouldShowDialog(BaseResult result) {
        // A null or successful result returns false before the code is checked. The range includes
        // 4300 and excludes 4400: error 4301 gives true, 4399 gives true and 4400 gives false.
        return result != null && !result.isSuccess() && result.getError() >= 4300 && result.getError() < 4400;
    }

    /**
     * Returns a new map on each call, so every method can add its own keys without touching
     * another request's data.
     */
    private HashMap<String, Object> userTeam(String userId, String teamId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("teamId", teamId);
        return data;
    }

    /**
     * Every request in this class passes through here, so changing the form fields, the URL or the
     * parsing affects all of them.
     */
    private void post(int id, String action, HashMap<String, Object> data, Object localObj,
                      final Class<?> resultClass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // The local object is left unset when null; only some methods pass a value.
        if (localObj != null) {
            task.setLocalObj(localObj);
        }
        // The action becomes the s query value; for example, team/exit posts to the base URL
        // followed by "?s=team/exit".
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> params = new HashMap<>();
        // The data is serialized once, and that same string is both sent as the data field and
        // passed to createVerify.
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // resultClass is final so this anonymous builder can read it when it turns the raw answer
        // text into that model.
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String result) {
                return JsonUtils.fromJson(result, resultClass);
            }
        });
    }
}
