/*
 * Issues the four red packet calls, each a POST to the base URL with a red_packet route in the "s"
 * query parameter. Every method fills an OKHttpTask with a numeric id, the request tag, the URL
 * and two params: a JSON "data" string and a "verify" value computed from that same JSON. It then
 * hands the task to OkHttpUtils together with a result builder matched to that call. Results reach
 * the caller through the callback it passed, where the task id tells the four calls apart (4601 to
 * 4604).
 */
package com.zalravex.app.business.redpacket.network;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * <p>红包相关网络请求</p>
 *
 */

public class RedPacketRequest extends BaseApi {

    public RedPacketRequest(Context context, String url) {
        super(context, url);
    }

    public void getRedPacketInfo(String userId, String redId, int roomId,
                                 EMMessage msg, OKHttpCallback callback) {
        // Task id 4604 lets a shared callback tell this response apart from the other red packet
        // calls.
        OKHttpTask httpTask = new OKHttpTask(4604);
        httpTask.setTag(tag);
        // Only this call attaches the chat message, packet id and room id to the task itself.
        httpTask.setLocalObj(msg);
        httpTask.setObj1(redId);
        httpTask.setObj2(roomId);
        httpTask.setUrl(getBaseUrl() + "?s=red_packet/get_red_packet_info");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("redId", redId);
        // The JSON payload carries only userId and redId.
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        // The verify value is derived from the exact JSON string placed in "data", so the two must
        // be built from the same string. The second argument is empty in all four calls.
        params.put("verify", createVerify(json, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        // build result
        OkHttpUtils.getInstance(context).post(httpTask, new RedPacketInfoResultBuilder(this));
    }

    // 发红包
    public void sendRedPacket(String userId, String forId, int type,
                              String intro, String number, String money,
                              OKHttpCallback callback) {
        // Task id 4603 marks the send call for the callback.
        OKHttpTask httpTask = new OKHttpTask(4603);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=red_packet/send_red_packet");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("forId", forId);
        // The payload map is String to String, so type is converted. Number and money are passed
        // through as given, without checks here.
        data.put("type", String.valueOf(type));
        data.put("intro", intro);
        data.put("number", number);
        data.put("money", money);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        // As in getRedPacketInfo, verify is computed from the exact JSON sent.
        params.put("verify", createVerify(json,""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        // build result
        OkHttpUtils.getInstance(context).post(httpTask, new CreateRedPacketResultBuilder(this));
    }

    // 查询红包结果
    public void getRedPacketResult(String userId, String redId, OKHttpCallback callback) {
        // Task id 4601 marks the result query.
        OKHttpTask httpTask = new OKHttpTask(4601);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=red_packet/get_red_packet_result");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("redId", redId);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json,""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        // build result
        OkHttpUtils.getInstance(context).post(httpTask, new RedPacketDataResultBuilder(this));
    }

    // 领取红包
    public void getRedPacket(String userId, String redId, OKHttpCallback callback) {
        // Task id 4602 marks the grab call, whose body is parsed in two passes by
        // GetRedPacketResultBuilder.
        OKHttpTask httpTask = new OKHttpTask(4602);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=red_packet/get_red_packet");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("redId", redId);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json,""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        // build result
        OkHttpUtils.getInstance(context).post(httpTask, new GetRedPacketResultBuilder(this));
    }
}
