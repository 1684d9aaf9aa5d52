/*
 * Third tab of the main screen: a ViewPager of three child fragments (messages, friend list, feed)
 * with a tab indicator. The fragment registers on the event bus in onCreate and unregisters in
 * onDestroy. In between it keeps the newest NewNoticeData, first taken from NewNoticePoller, then
 * replaced by each NewNoticeEvent, so child fragments can read it through getNoticeData.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.EventBusHelper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.common.media.FragmentTabAdapter;
import com.zalravex.app.common.util.NewNoticePoller;
import com.zalravex.app.model.contact.NewNoticeData;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯 (tab 3 of MainActivity): hosts the message list, the address book and the friends' feed,
 * and keeps the latest new-notice data for them (see getNoticeData).
 */
public class ContactFragment extends BaseHttpFragment {

    /**
     * Starts as whatever the poller already holds when the fragment is created.
     */
    private NewNoticeData noticeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so events stop once the
        // fragment is destroyed.
        EventBusHelper.register(this);
        noticeData = NewNoticePoller.getInstance().getNoticeData();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.v_viewpager);
        TabPageIndicator tabIndicator = (TabPageIndicator) view.findViewById(R.id.v_page_indicator);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ContactMessageFragment());
        fragments.add(new FriendListFragment());
        fragments.add(new ContactDynamicFragment());
        // An offscreen limit equal to the page count keeps all three pages alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because these fragments are nested inside this one.
        // The titles come from the contact_tab_titles array in page order.
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments,
                getResources().getStringArray(R.array.contact_tab_titles)));
        tabIndicator.setViewPager(viewPager);
        // The first page, messages, is shown on open.
        tabIndicator.setCurrentItem(0);
        return view;
    }

    /**
     * The latest notice posted by NewNoticePoller, or null before the first one.
     */
    public NewNoticeData getNoticeData() {
        return noticeData;
    }

    /**
     * No threadMode is given, so with greenrobot EventBus this runs on the thread that posted the
     * event.
     */
    @Subscribe
    public void onEvent(NewNoticeEvent event) {
        // A null event, or one with null data, leaves the previous value in place.
        if (event != null && event.getNewNoticeData() != null) {
            noticeData = event.getNewNoticeData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
