/*
 * Shows the session user's withdrawal records in a vertical list. onCreateView inflates the
 * layout, attaches an adapter with no records and hides the empty view. It then requests the first
 * page at once. The response arrives in onSuccess, which switches between the list and the empty
 * view and fills the adapter. onDestroy cancels the request if it was created.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.withdraw_deposit.record.WithdrawRecordAdapter;
import com.zalravex.app.business.my_wallet.withdraw_deposit.record.WithdrawRecordRequest;
import com.zalravex.app.model.withdraw.WithDrawRecords;

/**
 * 提现记录（钱包明细的第二页）：第一页 10 条提现记录，无记录时显示空布局
 */
public class WithdrawRecordFragment extends BaseFragment {

    private WithdrawRecordRequest request;
    private WithdrawRecordAdapter adapter;
    private View emptyView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_withdraw_record, container, false);
        emptyView = rootView.findViewById(R.id.view_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_withdraw);
        adapter = new WithdrawRecordAdapter(getContext(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The empty view stays hidden until a response arrives; only onSuccess can show it.
        emptyView.setVisibility(View.GONE);
        request = new WithdrawRecordRequest(getContext(), instanceTag);
        // Page and page size are sent as strings: page "1" with 10 records. instanceTag and
        // httpCallback come from BaseFragment.
        request.requestList(UserSession.getInstance().getUserId(), "1", "10", httpCallback);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only the record-list response with id 4101 is handled here. Any other task, or a null
        // result, stops after the base class has seen it.
        if (task == null || task.getId() != 4101 || result == null) {
            return;
        }
        WithDrawRecords records = (WithDrawRecords) result.resultObj;
        // A failure flag, missing data, a null list or an empty list all count as empty. In that
        // case the list is hidden, and any rows the adapter held before are left in place.
        boolean empty = records == null || !records.isSuccess() || records.getData() == null
                || records.getData().getLists() == null || records.getData().getLists().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            adapter.setRecords(records.getData().getLists());
        }
    }
}
