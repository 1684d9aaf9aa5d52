/*
 * Sends the live-room requests, task ids 1102 to 1120, each as a signed POST through one private
 * builder. Each public method packs its arguments into a string map with data(), picks an action
 * and a result class, and can attach a local object that travels with the task. The parsed result
 * and that object come back to the given listener, so one listener can serve several requests and
 * tell them apart by task id.
 */
package com.zalravex.app.business.livevideo.common.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.livevideo.AnchorGift;
import com.zalravex.app.model.livevideo.AnchorGiftResult;
import com.zalravex.app.model.livevideo.AnchorInfoResult;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.GetLikeResult;
import com.zalravex.app.model.livevideo.LineUserInfoResult;
import com.zalravex.app.model.livevideo.LiveEndShareResult;
import com.zalravex.app.model.livevideo.LiveListResult;
import com.zalravex.app.model.livevideo.OpenLiveTouristResult;
import com.zalravex.app.model.livevideo.ReportResult;

import java.util.HashMap;

/**
 * 直播间的公共请求 (task ids 1102-1120)
 */
public class LiveCommonRequest extends BaseApi {

    public LiveCommonRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * The URL is the base URL plus "?s=" and the action. The map is JSON-encoded once and sent as
     * "data", along with a "verify" computed from that same string. localObj is attached to the
     * task and sent nowhere; it only carries context, such as a like count or a gift, through to
     * the listener.
     */
    private void post(int taskId, String action, HashMap<String, String> data, Object localObj,
                      Class<?> resultClass, OKHttpCallback listener) {
        OKHttpTask task = new OKHttpTask(taskId);
        task.setTag(tag);
        task.setLocalObj(localObj);
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> request = new HashMap<>();
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        request.put("verify", createVerify(json, ""));
        task.setRequestParams(request);
        // Logs the full request parameters, data and verify included, under the error level.
        LogUtils.logError("LiveCommonRequest", "request=" + request);
        task.setCallback(listener);
        // Parsing of the response into resultClass is left to LiveCommonResultBuilder.
        OkHttpUtils.getInstance(context).post(task, new LiveCommonResultBuilder(resultClass));
    }

    /**
     * Takes alternating keys and values. An odd trailing key is dropped, so data("a", "1", "b")
     * gives {a=1}, and data() gives an empty map that is still sent as JSON. Values may be null.
     */
    private static HashMap<String, String> data(String... keyValues) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    //点赞数 （1102）
    public void requestRoomStatus(String roomId, OKHttpCallback listener) {
        post(1102, "live/get_like", data("roomId", roomId), null, GetLikeResult.class, listener);
    }

    //主播信息 （1103）, showDialog comes back as the task's local object
    public void getAnchorInfo(String userId, String anchorId, boolean showDialog, OKHttpCallback listener) {
        // The boolean is boxed and carried as the local object, so the listener knows whether to
        // show the anchor dialog.
        post(1103, "live/get_anchor_info", data("userId", userId, "anchorId", anchorId), showDialog,
                AnchorInfoResult.class, listener);
    }

    //点赞 （1104）
    public void sendLikes(String roomId, int count, OKHttpCallback listener) {
        // The count is sent as text under "number" and also boxed as the local object, so the
        // listener can apply the same count once the server agrees.
        post(1104, "live/send_like", data("roomId", roomId, "number", String.valueOf(count)), count,
                CommonDataResult.class, listener);
    }

    //在线观众 （1105）
    public void requestRoomInfo(String roomId, OKHttpCallback listener) {
        post(1105, "live/get_line_user", data("roomId", roomId), null, LineUserInfoResult.class, listener);
    }

    //礼物列表 （1106）
    public void getGiftList(OKHttpCallback listener) {
        post(1106, "live/get_gift_list", data(), null, AnchorGiftResult.class, listener);
    }

    //关注主播 （1107）
    public void followAnchor(String userId, String anchorId, String roomId, OKHttpCallback listener) {
        post(1107, "live/follow_anchor", data("userId", userId, "anchorId", anchorId, "roomId", roomId), null,
                CommonDataResult.class, listener);
    }

    //取消关注 （1108）
    public void unfollowAnchor(String userId, String anchorId, OKHttpCallback listener) {
        post(1108, "live/cancel_follow_anchor", data("userId", userId, "anchorId", anchorId), null,
                CommonDataResult.class, listener);
    }

    //赠送礼物 （1109）, data "2" means the balance is too low
    public void sendGift(String userId, String anchorId, String roomId, AnchorGift gift, OKHttpCallback listener) {
        // Only the gift id is sent, but the whole gift object rides along as local context for the
        // listener; the gift must not be null.
        post(1109, "live/send_gift", data("userId", userId, "anchorId", anchorId, "roomId", roomId,
                "giftId", gift.getId()), gift, CommonDataResult.class, listener);
    }

    //主播推荐商品 （1110）
    public void getRecommendGoods(String userId, String anchorId, OKHttpCallback listener) {
        post(1110, "live/get_anchor_goods", data("userId", userId, "anchorId", anchorId), null,
                AnchorRecommendGoodsResult.class, listener);
    }

    //直播列表 （1113）
    public void getLiveList(String userId, String type, int page, int pageSize, OKHttpCallback listener) {
        // Paging goes as text, with the page size under the key "limit".
        post(1113, "live/get_room_list", data("userId", userId, "type", type, "page", String.valueOf(page),
                "limit", String.valueOf(pageSize)), null, LiveListResult.class, listener);
    }

    //直播间所在城市 （1114）
    public void getAnchorLocation(String roomId, OKHttpCallback listener) {
        post(1114, "live/get_room_city", data("roomId", roomId), null, StringDataResult.class, listener);
    }

    //取消推荐商品 （1115）, the goods id comes back as the task's local object
    public void cancelRecommendGoods(String userId, String goodsId, OKHttpCallback listener) {
        // The goods id is both sent and kept as the local object, so the listener knows which item
        // to remove from the list.
        post(1115, "live/cancel_goods", data("userId", userId, "goodsId", goodsId), goodsId,
                CommonDataResult.class, listener);
    }

    //直播结束的分享信息 （1116）
    public void getLiveEndShareInfo(String userId, String roomId, OKHttpCallback listener) {
        post(1116, "live/get_end_share", data("userId", userId, "roomId", roomId), null,
                LiveEndShareResult.class, listener);
    }

    //结束直播 （1117）
    public void requestEndTime(String userId, String roomId, OKHttpCallback listener) {
        post(1117, "live/end_live", data("userId", userId, "roomId", roomId), null,
                CommonDataResult.class, listener);
    }

    //举报主播 （1118）
    public void complainAnchor(String userId, String anchorId, String reasonId, String picture, OKHttpCallback listener) {
        // picture is sent as the caller's string; nothing is uploaded here.
        post(1118, "live/report_anchor", data("userId", userId, "anchorId", anchorId, "reasonId", reasonId,
                "picture", picture), null, CommonDataResult.class, listener);
    }

    //举报原因 （1119）
    public void getReportReasons(OKHttpCallback listener) {
        post(1119, "live/get_report_reason", data(), null, ReportResult.class, listener);
    }

    //是否允许游客观看 （1120）
    public void requestOpenLiveTourist(OKHttpCallback listener) {
        // Takes no parameters; the empty map still produces "data" and "verify".
        post(1120, "live/open_live_tourist", data(), null, OpenLiveTouristResult.class, listener);
    }
}
