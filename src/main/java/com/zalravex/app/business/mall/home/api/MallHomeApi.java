/*
 * Builds and posts the two shop home requests: the page layout and a page of recommended goods.
 * Each call fills an OKHttpTask with a numeric id, the API's tag, the endpoint URL and a form map.
 * The map holds a JSON data string and a verify value from createVerify. The task is then posted
 * through OkHttpUtils with a parser that turns the response body into a result object for the
 * callback.
 */
package com.zalravex.app.business.mall.home.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 商城 API
 */
public class MallHomeApi extends BaseApi {

    public MallHomeApi(Context context, String tag) {
        super(context, tag);
    }

    public void getHomeLayout(OKHttpCallback callback){
        OKHttpTask task = new OKHttpTask(2001);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=shop/get_home_layout");
        HashMap<String, String> map = new HashMap<>();
        // The layout request sends an empty JSON object, and verify is computed over empty strings
        // rather than over this data.
        String data = "{}";
        map.put("data", data);
        map.put("verify", createVerify("", ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new MallHomeResultParser(this));
    }

    public void getHomeRecommend(String recomendID, String limit, OKHttpCallback callback){

        OKHttpTask task = new OKHttpTask(2002);
        task.setTag(tag);
        // The recommendation id is stored on the task as its local object, and also sent as the
        // page field.
        task.setLocalObj(recomendID);
        task.setUrl(getBaseUrl() + "?s=shop/get_home_reco");
        HashMap<String, String> map = new HashMap<>();

        HashMap<String, String> pd = new HashMap<>();
        pd.put("page", recomendID);
        pd.put("limit", limit);
        String data = JsonUtils.toJson(pd);



        map.put("data", data);
        // verify is computed from the exact JSON string placed under data, so both must come from
        // the same string.
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new MallRecommandResultParser(this));
    }
}
