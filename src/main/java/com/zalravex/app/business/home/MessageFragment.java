/*
 * Fills a list with the text of the materials the user is reminded to forward. onCreateView
 * installs an empty adapter and starts a POST to the remind_list action with task id 810. Replies
 * arrive in onSuccess, which keeps only task 810 and refills the adapter with each material's
 * content. The adapter is the state the two methods share.
 */
package com.zalravex.app.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.home.Material;
import com.zalravex.app.model.home.MaterialData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 素材提醒：提醒我转发的素材列表（material/remind_list, 810）
 */
public class MessageFragment extends BaseFragment {

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_material_remind, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_material);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // The tip shows whenever the adapter has no rows: before the reply, after a failed reply
        // and after an empty one.
        listView.setEmptyView(root.findViewById(R.id.tv_empty_tip));
        loadReminds();
        return root;
    }

    private void loadReminds() {
        BaseApi api = new BaseApi(getContext(), instanceTag);
        OKHttpTask task = new OKHttpTask(810);
        task.setTag(instanceTag);
        task.setUrl(AppUrls.getBaseUrl() + "?s=material/remind_list");
        // The user id is sent as a JSON object, and that same JSON text is what the verify value
        // is computed from.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", UserSession.getInstance().getUserId());
        String data = JsonUtils.toJson(dataMap);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", data);
        // createVerify hashes the data with an empty version, so verify is md5 of the JSON alone.
        params.put("verify", api.createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(httpCallback);
        // The builder turns the raw body into MaterialData, which onSuccess reads back as
        // resultObj.
        OkHttpUtils.getInstance(getContext()).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String result) {
                return JsonUtils.fromJson(result, MaterialData.class);
            }
        });
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Any other task reaching this callback is ignored, so it cannot overwrite the list.
        if (task == null || task.getId() != 810 || result == null) {
            return;
        }
        MaterialData materials = (MaterialData) result.resultObj;
        // Clearing first means an unsuccessful reply or missing data leaves an empty list, not
        // stale rows.
        adapter.clear();
        if (materials != null && materials.isSuccess() && materials.getData() != null) {
            for (Material material : materials.getData()) {
                adapter.add(material.getContent());
            }
        }
    }
}
