/*
 * Builds and posts the four signed red packet requests. Each method creates an OKHttpTask with its
 * own numeric id, sets the shared tag and a URL made of getBaseUrl plus a query naming the server
 * action, and puts a JSON "data" string and a "verify" value from createVerify into the form
 * params. It then posts the task with a parser that turns the body into a model object. The
 * caller's callback receives the result and can tell the requests apart by task id, as
 * RedReceiveUsersActivity does with 4504.
 */
package com.zalravex.app.business.red_packet_wars.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class RedPacketApi extends BaseApi {

    public RedPacketApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * The data is the literal "{}", while createVerify receives an empty first argument; the reply
     * goes through RedPacketStatusParser into RedPacStatusData.
     */
    public void getRedPacketStatus( OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4501);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/get_red_packet_status_info");

        String data = "{}";
        String signParams = createVerify("", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("verify", signParams);
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RedPacketStatusParser(this));
    }

    /**
     * phone is sent under the key userId; data is serialized once and that same string is both
     * posted and signed.
     */
    public void getRedPacketUi( String phone,OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4502);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/get_red_packet_ui_info");


        HashMap<String, String> params = new HashMap<>();

        Map<String, String> subParams = new HashMap<>();
        subParams.put("userId",phone);
        String data = JsonUtils.toJson(subParams);
        params.put("data", data);
        String signParams = createVerify(data, "");
        params.put("verify", signParams);
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RedInfoParser(this));
    }



    /**
     * page and limit travel as strings inside data, e.g. taskId t, page "2" and limit "20" give a
     * JSON object with those three keys in whatever order the HashMap yields; task id 4504 is what
     * RedReceiveUsersActivity.onSuccess checks for.
     */
    public void getRedPacketUsers( String taskId,String page, String limit,OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4504);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/get_red_packet_user_lists");


        HashMap<String, String> params = new HashMap<>();

        Map<String, String> subParams = new HashMap<>();
        subParams.put("taskId", taskId);
        subParams.put("page", page);
        subParams.put("limit", limit);
        String data = JsonUtils.toJson(subParams);
        params.put("data", data);
        String signParams = createVerify(data, "");
        params.put("verify", signParams);
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RedPacketUsersParser(this));
    }
    public void getRedPacket(String phone , OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4503);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/get_red_packet");


        HashMap<String, String> params = new HashMap<>();

        Map<String, String> subParams = new HashMap<>();
        subParams.put("userId",phone);
        String data = JsonUtils.toJson(subParams);
        params.put("data", data);
        String signParams = createVerify(data, "");
        params.put("verify", signParams);
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RedPacketWarParser(this));
    }
}
