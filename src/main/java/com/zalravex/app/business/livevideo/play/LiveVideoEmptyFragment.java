/*
 * Fragment that shows the empty-video layout, whose close icon finishes the host activity, while
 * setCloseVisible lets the owner toggle that icon after the view exists.
 */
package com.zalravex.app.business.livevideo.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;

public class LiveVideoEmptyFragment extends BaseFragment implements View.OnClickListener {
    private View closeView;

    /**
     * Does nothing until onCreateView has assigned closeView, and only changes visibility when it
     * differs from the requested state, so repeated calls with the same flag leave the view
     * untouched.
     */
    public void setCloseVisible(boolean visible) {
        if (closeView != null) {
            if (visible && closeView.getVisibility() != View.VISIBLE) {
                closeView.setVisibility(View.VISIBLE);
            } else if (!visible && closeView.getVisibility() != View.GONE) {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_empty_close) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video_empty, container, false);
        closeView = view.findViewById(R.id.iv_empty_close);
        closeView.setOnClickListener(this);
        return view;
    }
}
