/*
 * Builds and posts the update-check request as task 5601. The form has a "data" field holding JSON
 * with the platform and the current version code, and a "verify" field that createVerify derives
 * from that same JSON string. UpdateResultBuilder parses the response body into an
 * UpdateDataResult before the callback sees it.
 */
package com.zalravex.app.business.update;

import android.content.Context;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 检查更新请求类
 * 
 */
public class UpdateCheckRequest extends BaseApi {

	public UpdateCheckRequest(Context context, String TAG) {
		super(context, TAG);
	}
	
	
	/**
	 * 请求固定的升级接口信息
	 */
	public void requestUpdateInfo(OKHttpCallback callBack) {
		OKHttpTask task = new OKHttpTask(5601);
        task.setTag(tag);
        String url = getBaseUrl() + "?s=version_update/lists";
        task.setUrl(url);
		
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "android");
        // The numeric version code is turned into a string by concatenation, so the JSON carries
        // it as a string value.
        params.put("versionCode", CommonUtils.getVersionCode(SocietyApplication.getAppContext()) + "");
        String jsonStr = JsonUtils.toJson(params);
		
		map.put("data", jsonStr);
	    // The verify value is computed from the exact jsonStr sent as "data"; serializing the map
	    // again could change the text and no longer match.
	    String verifyStr = createVerify(jsonStr, "1.0");
	    map.put("verify", verifyStr);
		task.setRequestParams(map);
		task.setCallback(callBack);
		OkHttpUtils.getInstance(context)
				.post(task, new UpdateResultBuilder(this));
	}
	
}
