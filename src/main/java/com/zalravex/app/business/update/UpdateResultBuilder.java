/*
 * Parses the raw response body as JSON into an UpdateDataResult. The HTTP library calls
 * createResultObject, and UpdateUtil later casts the returned object back to that type from
 * result.resultObj.
 */
package com.zalravex.app.business.update;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.update.UpdateDataResult;

class UpdateResultBuilder implements OKHttpResultBuilder {
	
	/**
	 * 对应的请求对象
	 */
	final UpdateCheckRequest requestor;
	
	UpdateResultBuilder(UpdateCheckRequest requestor){
		this.requestor = requestor;
	}
	
	public UpdateDataResult parseUpdateResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, UpdateDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return this.parseUpdateResult(result);
    }
}
