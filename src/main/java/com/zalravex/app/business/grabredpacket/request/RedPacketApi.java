/*
 * Builds and posts the red-packet HTTP requests: sending a packet, fetching one page of the list,
 * leaving the grab screen, and reporting a share as succeeded or failed. All five methods follow
 * the same shape. Each makes an OKHttpTask with its own numeric id and this instance's tag, and
 * builds the URL from getBaseUrl plus a query. It serializes a string map to JSON and sends it as
 * the data parameter, next to a verify value computed from that JSON. A result builder of its own
 * turns the response into a typed result for the callback.
 */
package com.zalravex.app.business.grabredpacket.request;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class RedPacketApi extends BaseApi {
    public RedPacketApi(Context context, String tag) {
        super(context, tag);
    }

    // 发送
    public void sendRedPacket(String userId, int type, long num, double totalMoney,
                              String imgUrl, String title, String linkUrl, OKHttpCallback callback) {
        // An empty or null userId returns before any task is made, so in that case the callback is
        // never called.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OKHttpTask task = new OKHttpTask(601);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=task/send_red_packet");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        // Numbers become strings by concatenation: type 1 gives "1", num 10 gives "10", and
        // totalMoney 5.0 gives "5.0". imgUrl, title and linkUrl go in as given.
        data.put("type", type + "");
        data.put("number", num + "");
        data.put("totalMoney", totalMoney + "");
        data.put("imgUrl", imgUrl);
        data.put("title", title);
        data.put("linkUrl", linkUrl);
        String dataJson = JsonUtils.toJson(data);
        params.put("data", dataJson);
        // verify is computed from the same dataJson string that is placed under data, so both must
        // come from a single serialization.
        params.put("verify", createVerify(dataJson, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task,
                new SendRedPacketResultBuilder(this));
    }

    // 抢红包页 列表
    public void getRedPacketList(String userId, int page, String token, OKHttpCallback callback) {
        // Unlike sendRedPacket, this method does no userId check, so an empty id is still sent.
        OKHttpTask task = new OKHttpTask(605);
        task.setTag(this.tag);
        // The page number is kept on the task as its local object, separate from the request body.
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=task/get_red_packet_lists");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("page", page + "");
        // The token argument is sent under the limit key.
        data.put("limit", token);
        String dataJson = JsonUtils.toJson(data);
        params.put("data", dataJson);
        params.put("verify", createVerify(dataJson, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task,
                new RedPacketListResultBuilder(this));
    }

    // 抢红包页 退出
    public void exitRedPacket(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(603);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=task/exit_red_packet_ui");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        String dataJson = JsonUtils.toJson(data);
        params.put("data", dataJson);
        params.put("verify", createVerify(dataJson, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task,
                new ExitRedPacketResultBuilder(this));
    }

    // 分享成功
    public void shareRedPacketSuccess(String userId, String rpId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(602);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=task/share_red_packet_success");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("rpId", rpId);
        String dataJson = JsonUtils.toJson(data);
        params.put("data", dataJson);
        params.put("verify", createVerify(dataJson, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task,
                new ShareSuccessResultBuilder(this));
    }

    // 分享失败
    public void shareRedPacketFail(String rpId, OKHttpCallback callback) {
        // Only rpId goes into the data for this report; no userId is sent.
        OKHttpTask task = new OKHttpTask(604);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=task/share_red_packet_fail");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("rpId", rpId);
        String dataJson = JsonUtils.toJson(data);
        params.put("data", dataJson);
        params.put("verify", createVerify(dataJson, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task,
                new ShareFailResultBuilder(this));
    }

}
