package com.zalravex.app.business.share;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.share.ShareClipData;

class ShareClipResultBuilder implements OKHttpResultBuilder {
    @Override
    public Object createResultObject(String result) {
        return parseShareClip(result);
    }
    public ShareClipData parseShareClip(String json) {
        LogUtils.logError("test","result="+json);
        // an empty string in place of the data object is turned into an empty object
        if(json.contains("\"data\": \"\"")){
            json = json.replace("\"data\": \"\"", "\"data\": {}");
        }
        return JsonUtils.fromJson(json,ShareClipData.class);
    }

}
