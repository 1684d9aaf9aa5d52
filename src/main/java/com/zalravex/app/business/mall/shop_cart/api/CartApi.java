/*
 * Builds and posts the shopping-cart requests: list the cart, delete an item, change an item's
 * quantity or spec, set an item's selection, and read the item count. Every method follows the
 * same sequence. It creates an OKHttpTask with its own id and tags it with this instance's tag. It
 * appends a "?s=cart/..." route to the base URL. It serialises the arguments into one JSON string
 * that is sent both as "data" and as the input to buildVerify. The task goes through the shared
 * OkHttpUtils instance with a matching result builder, which parses the response body into a typed
 * result for the caller's callback.
 */
package com.zalravex.app.business.mall.shop_cart.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class CartApi extends BaseApi {

    /**
     * The tag passed here is stamped on every task this class creates through setTag.
     */
    public CartApi(Context ctx, String instanceTag) {
        super(ctx, instanceTag);
    }

    /**
     * 获取购物车列表
     */
    public void getCartList(String userId, OKHttpCallback httpCallback) {
        // The id passed to OKHttpTask comes back as task.getId() in the callbacks. Each method
        // here uses a different id (3601, 3603, 3604, 3605, 3606), so one callback can tell the
        // cart responses apart.
        OKHttpTask httpTask = new OKHttpTask(3605);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=cart/lists");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        // The same JSON string feeds both "data" and buildVerify, so the two always describe
        // identical content. A key put into dataMap after this line would appear in neither.
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, ""));
        httpTask.setRequestParams(requestParams);

        httpTask.setCallback(httpCallback);

        // CartListResultBuilder parses the body on the response path, after rewriting empty arrays
        // into empty objects.
        OkHttpUtils.getInstance(context).post(httpTask, new CartListResultBuilder(this));
    }

    /**
     * 删除购物车中的商品
     */
    public void deleteCartItem(String userId, String attrLinkId, OKHttpCallback httpCallback) {
        OKHttpTask httpTask = new OKHttpTask(3603);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=cart/delete");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("attrLinkId", attrLinkId);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, ""));
        httpTask.setRequestParams(requestParams);

        httpTask.setCallback(httpCallback);

        OkHttpUtils.getInstance(context).post(httpTask, new DeleteResultBuilder(this));
    }

    /**
     * 更新购物车中商品的数量和规格
     *
     * @param goodsId      商品id
     * @param buyNumber    购买商品数量
     * @param attrLinkId   规格id
     * @param oldAttrLinkId 旧的规格id
     */
    public void updateCartItem(String userId, String goodsId, String buyNumber, String attrLinkId, String oldAttrLinkId, OKHttpCallback httpCallback) {
        OKHttpTask httpTask = new OKHttpTask(3604);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=cart/update");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("goodsId", goodsId);
        dataMap.put("buyNumber", buyNumber);
        dataMap.put("attrLinkId", attrLinkId);
        // All five strings go into the JSON exactly as given, including buyNumber as text. Nothing
        // is checked for null or empty at this point.
        dataMap.put("oldAttrLinkId", oldAttrLinkId);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, ""));
        httpTask.setRequestParams(requestParams);

        httpTask.setCallback(httpCallback);

        OkHttpUtils.getInstance(context).post(httpTask, new UpdateResultBuilder(this));
    }

    /**
     * 设置购物车中商品是否选中
     *
     * @param isSelect   选中传"1"，取消选中传"0"
     */
    public void updateSelect(String userId, String attrLinkId, boolean isSelect, String allSelect, OKHttpCallback httpCallback) {
        // The boolean isSelect is sent as "1" or "0", as the javadoc describes. allSelect is
        // passed through unchanged as a string.
        OKHttpTask httpTask = new OKHttpTask(3601);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=cart/update_select");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("attrLinkId", attrLinkId);
        dataMap.put("isSelect", isSelect ? "1" : "0");
        dataMap.put("allSelect", allSelect);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, ""));
        httpTask.setRequestParams(requestParams);

        httpTask.setCallback(httpCallback);

        OkHttpUtils.getInstance(context).post(httpTask, new SelectResultBuilder(this));
    }

    /**
     * 获取购物车商品数量
     */
    public void getCartCount(String userId, OKHttpCallback httpCallback) {
        OKHttpTask httpTask = new OKHttpTask(3606);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=cart/get_number");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, ""));
        httpTask.setRequestParams(requestParams);

        httpTask.setCallback(httpCallback);

        // CountResultBuilder turns an empty-string "data" value into "0" before parsing, so the
        // count arrives as "0" rather than empty.
        OkHttpUtils.getInstance(context).post(httpTask, new CountResultBuilder(this));
    }
}
