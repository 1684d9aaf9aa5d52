/*
 * Fragment with no logic of its own: it inflates the empty push video layout without attaching it,
 * since the fragment manager adds the returned view.
 */
package com.zalravex.app.business.livevideo.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;

public class PushVideoEmptyFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_video_empty, container, false);
    }
}
