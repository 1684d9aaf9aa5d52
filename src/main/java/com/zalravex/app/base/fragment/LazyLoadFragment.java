/*
 * Fragment base that holds back loading content until the fragment is both prepared and visible.
 * onActivityCreated marks it prepared and setUserVisibleHint tracks visibility; when both hold,
 * lazyLoad calls the subclass hook onVisible once, until setFirstLoad(true) arms it again.
 * onHiddenChanged offers the same hook for show and hide transactions and passes the change on to
 * shown child fragments. onCreateView keeps the first view that createView builds and returns it
 * on later calls.
 */
package com.zalravex.app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.base.activity.BaseActivity;

import java.util.List;

public abstract class LazyLoadFragment extends Fragment {

    protected Context hostActivity;

    protected View rootView;

    /**
     * True until onVisible has run through lazyLoad or onHiddenChanged; lazyLoad fires only while
     * it is true.
     */
    private boolean isFirstLoad = true;

    /**
     * True from onActivityCreated until onDestroyView, that is, while the view exists.
     */
    private boolean isPrepared = false;

    protected boolean isVisibleToUser = false;

    /**
     * Counts onVisible calls from both lazyLoad and onHiddenChanged; nothing here resets it.
     */
    protected int loadCount = 0;

    /**
     * Setting this to true lets the next lazyLoad run onVisible again.
     */
    public void setFirstLoad(boolean flag) {
        isFirstLoad = flag;
    }

    protected void lazyLoad() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->lazyLoad() isPrepared=" + isPrepared + ", isVisible=" + isVisibleToUser + ", isFirst=" + isFirstLoad);
        if (isPrepared && isVisibleToUser && isFirstLoad) {
            onVisible();
            loadCount++;
            isFirstLoad = false;
        }
    }

    protected void onPrepared() {

    }

    protected void onInvisible() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onInvisible()");
    }

    protected void onVisible() {

    }

    /**
     * Subclasses return true to have onVisible run on every show in onHiddenChanged. With the
     * default false, only the propagation to child fragments happens.
     */
    public boolean needsLazyLoad() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onActivityCreated()");
        isPrepared = true;
        onPrepared();
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onAttach()");
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onCreate(savedInstanceState)");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onCreateView()");
        // The view is inflated once and kept across onDestroyView. On reuse it is first removed
        // from its old parent, because a View that still has a parent cannot be added to a new
        // container.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onDestroyView()");
        super.onDestroyView();
        // lazyLoad stays idle until onActivityCreated sets this again.
        isPrepared = false;
    }

    @Override
    public void onDetach() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onDetach()");
        super.onDetach();
        hostActivity = null;
    }

    /**
     * 在hide,add,show方式时会调用该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onHiddenChanged() hidden=" + hidden);
        super.onHiddenChanged(hidden);
        // Changes that arrive while a BaseActivity host is not resumed are ignored entirely,
        // including the propagation to child fragments.
        if (getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).isResumed()) {
            return;
        }
        if (isPrepared) {
            // Unlike lazyLoad, this runs onVisible on every show, not only the first.
            if (!hidden && needsLazyLoad()) {
                onVisible();
                loadCount++;
                isFirstLoad = false;
            }
            // Both branches forward the same flag to every child that is not itself hidden, so a
            // child hidden on its own is left alone in either direction.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (hidden && fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && !fragment.isHidden()) {
                        fragment.onHiddenChanged(hidden);
                    }
                }
            }
            if (!hidden && fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && !fragment.isHidden()) {
                        fragment.onHiddenChanged(hidden);
                    }
                }
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the resumed state counts as invisible even when the visible hint is still true.
        isVisibleToUser = false;
        onInvisible();
    }

    @Override
    public void onResume() {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->onResume() isVisibleToUser=" + getUserVisibleHint());
        super.onResume();
        // In a pager the true hint can arrive before onActivityCreated: isPrepared is then false
        // and lazyLoad does nothing. Sending the hint again here lets lazyLoad pass once the
        // fragment is prepared.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.logError("baseFragment", getClass().getSimpleName() + "---->setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }

    }

    /**
     * 代替onCreateView()
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
