/*
 * Fragment form of one gift grid page: onCreateView inflates the page layout, reads column count,
 * page number, page size and the gift list from its arguments, and binds them to a GiftAdapter.
 * Clicks go through FragmentItemClickListener, which reads the package-private pageNo, pageSize,
 * gifts and listener fields directly.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.model.livevideo.AnchorGift;

import java.util.List;

@SuppressLint({"ValidFragment", "InflateParams"})
public class ModuleFragment extends BaseFragment {
    private GridView gridView;
    int pageNo;
    int pageSize;
    List<AnchorGift> gifts = null;
    private GiftAdapter adapter = null;
    GiftClickListener listener = null;

    public void setOnGiftClickListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_gift_list_module_page, container, false);
        gridView = (GridView) v.findViewById(R.id.sv_gifts);
        // Arguments are required; without them the getInt calls below throw.
        Bundle extras = getArguments();
        // No default is given, so a missing column count reads as 0.
        int numColumns = extras.getInt("bk_num_columns");
        gridView.setNumColumns(numColumns);
        // Page number is 1-based and defaults to 1; with the default page size of 9 the click
        // index of this page starts at (pageNo - 1) * 9.
        setPageNo(extras.getInt("bk_page_no", 1));
        setPageSize(extras.getInt("bk_page_size", 9));
        // The list is stored as a Serializable; it may come back null, which GiftAdapter shows as
        // an empty grid.
        gifts = (List<AnchorGift>) extras.getSerializable("ddd");
        adapter = new GiftAdapter(inflater.getContext(), gifts, R.layout.item_anchor_gift);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new FragmentItemClickListener(this));
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
