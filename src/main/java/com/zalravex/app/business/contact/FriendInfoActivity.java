/*
 * Shows another user's profile as a header above a paged list of that user's activity entries,
 * with bottom actions to add them as a friend or open a chat. onCreate reads the ids from saved
 * state or the intent, builds the state layout and views, then starts the profile-detail and
 * user-info requests together. Every HTTP reply comes back through onSuccess, onFailure, onFinish
 * or onNetUnavailable and is routed by task id. A bound profile (bindFriendInfo) sets up the
 * header and bottom menu, then calls loadDynamics, whose pages fill the adapter. Sending a message
 * first checks the relation, the Hyphenate chat login and the other side's registration before
 * openChat runs, and adding a friend goes through AddFriendActivity and its result.
 */
package com.zalravex.app.business.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.contact.adapter.ContactItemHolder;
import com.zalravex.app.business.contact.adapter.UserDynamicAdapter;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.fans.FansActivity;
import com.zalravex.app.business.share.ShareLiveApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.user.UserInfoActivity;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.business.user.api.UserManager;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.contact.FriendInfoData;
import com.zalravex.app.model.contact.FriendInfoDataResult;
import com.zalravex.app.model.contact.RegisterHX;
import com.zalravex.app.model.contact.RegisterHXResult;
import com.zalravex.app.model.contact.UserDynamic;
import com.zalravex.app.model.contact.UserDynamicContent;
import com.zalravex.app.model.contact.UserDynamicResult;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

import java.util.ArrayList;

/**
 * 其它用户的个人信息详情。
 *
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {

    /** 用户ID */
    String userId = "";

    /** 用户的手机号 */
    private String mobile = "";

    /** 用户的环信Id是否已经注册 */
    private String hxIsRegister = "";

    /** 对方环信user_id */
    String hxUserId;

    /**
     * Holds the inflated profile header as a non-selectable header view above the adapter rows;
     * bindFriendInfo changes its bottom margin depending on whether the bottom menu is shown.
     */
    private ListView dynamicList;
    /**
     * Created once in initViews with an empty list; handleDynamicResult replaces its rows for page
     * 1 and appends them for later pages.
     */
    UserDynamicAdapter dynamicAdapter;

    private PullToRefreshView refreshView;

    /**
     * Wraps the activity layout and switches it between loading, content, error, empty and
     * no-network states; it is null when onCreate finishes early for an empty user id, which is
     * why every use checks for null.
     */
    private LayoutController stateView;

    /**
     * Created lazily by whichever method needs it first and shared by the profile, activity list,
     * add-friend and registration requests; onDestroy cancels it.
     */
    private ContactApi friendApi;

    /** 联系人信息 */
    FriendInfoData friendInfo;

    /**
     * Created lazily in handleDynamicContent and cancelled in onDestroy.
     */
    private ShareLiveApi dynamicActionApi;

    /**
     * Page number sent by loadDynamics, which resets any value below 1 to 1; the page comes back
     * as the task's local object, and page 1 replaces the list while any other page appends to it.
     */
    int pageIndex = 1;
    /** 是否显示header与body的分割线 */
    private boolean showLine = false;

    // header中的控件
    /** 动态为空时显示 */
    private View emptyView;

    /**
     * Divider between header and content, made visible in bindFriendInfo only when showLine was
     * passed in as true.
     */
    private View infoLine;

    private ImageView userImage;
    private ImageView userVipIcon;
    private ImageView userRankIcon;
    private TextView userNameText;
    private ImageView sexIcon;
    private ImageView relationIcon;

    private TextView userAlisaNameText;
    private TextView signatureText;

    private TextView locationText;
    private TextView friendCountText;
    private TextView memberCountText;

    // footer中的控件
    private View bottomMenu;
    private View bottomInfoLine;
    private View addFriendView;
    private View addFriendSendView;
    private View sendMsgView;

    // 用于返回和编辑按钮
    private View backView;
    private ImageView editIcon;


    /** 获得意图 */
    public static Intent buildIntent(Context context, String userId, String mobile) {
        // Returns null when context is null, so callers must check before starting it; the two
        // extras are read back by the same keys in onCreate.
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, FriendInfoActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("mobile", mobile);
        }
        return intent;
    }

    /** 获得意图 */
    public static Intent buildIntentWithLine(Context context, String userId, String mobile, String hxIsRegister, boolean fromContact) {
        // Besides the ids, passes the registration flag and fromContact under "is_show_line",
        // which onCreate reads into showLine to show the header divider.
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, FriendInfoActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("mobile", mobile);
            intent.putExtra("hx_is_register", hxIsRegister);
            intent.putExtra("is_show_line", fromContact);
        }
        return intent;
    }

    /**
     * Filled from the data of a task id 5901 reply in onSuccess; left unchanged when that reply or
     * its data object is missing.
     */
    private UserInfo userInfo;
    /**
     * Created lazily in loadUserInfo.
     */
    private UserApi userInfoApi;
    /** 处理直播状态结果 */
    private void handleAppointLiveStatus(OKResponseResult result) {
        // Handles replies routed for task id 4802. While the live is playing, an empty video
        // address opens the end screen and a non-empty one starts the live player; when not
        // playing, the end screen opens if info exists. A playing status with no info, or an
        // unsuccessful reply, does nothing.
        if (result != null) {
            AppointLiveStatusResult r = (AppointLiveStatusResult) result.resultObj;
            if (r != null && r.isSuccess() && r.getData() != null) {
                AppointLiveStatusData data = r.getData();
                LiveStatusItem info  = data.getInfo();
                if (data.isPlaying()) {
                    if (info == null) {
                        return;
                    }
                    // A live can be reported as playing yet carry no stream address; the end
                    // screen for that id is shown instead of the player.
                    if (TextUtils.isEmpty(info.getVideo())) {
                        startActivity(VideoPlayerEndActivity.createIntent(this, info.getId()));
                    } else {
                        // 进入直播视频界面
                        LivesItem itemData = new LivesItem();
                        itemData.setUserId(info.getUserId());
                        itemData.setTitle(info.getTitle());
                        itemData.setCover(info.getCover());
                        itemData.setUserName(info.getUserName());
                        itemData.setOnlinePeople(info.getOnlinePeople());
                        itemData.setAvatar(info.getAvatar());
                        itemData.setAddress(info.getAddress());
                        itemData.setIsStar(info.getIsStar());
                        itemData.setUrlShare(info.getUrlShare());
                        itemData.setLikeNumber(info.getLike());
                        itemData.setLiveImg(info.getLiveImg());
                        itemData.setIsFollow(info.getIsFollow());
                        itemData.setId(info.getId());
                        LivePlayerHelper.getInstance().playLiveVideo(this, info.getUserId(), info.getId(), info.getVideo(), itemData);
                    }
                } else {
                    if (info != null) {
                        startActivity(VideoPlayerEndActivity.createIntent(this, info.getId()));
                    }
                }
            }
        }
    }

    /** 处理动态列表结果 */
    private void handleDynamicResult(OKResponseResult result, int pageIndex) {
        if (result != null) {
            UserDynamicResult r = (UserDynamicResult) result.resultObj;
            if (pageIndex == 1) {
                // A failed first page shows a toast and stops the refresh spinners but leaves any
                // rows already shown and the state view as they were.
                if (r == null || !r.isSuccess()) {
                    showShortToastRes(R.string.request_err);
                    finishRefresh();
                    return;
                } else {
                    ArrayList<UserDynamic> dynamicData = r.getData();
                    // An empty first page shows the empty view, turns load-more off, and returns
                    // before stateView.showContent.
                    if (dynamicData == null || dynamicData.size() < 1) {
                        finishRefresh();
                        if (emptyView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (refreshView != null) {
                            refreshView.updateLoadMoreState(false, false);
                        }
                        return;
                    } else {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }

                        // A full page means more rows may follow: 20 rows turn load-more on, while
                        // 12 rows turn it off because the list has ended; 20 is also the page size
                        // loadDynamics requests.
                        if (dynamicData.size() >= 20) {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(true);
                            }
                        } else {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                    }
                    if (dynamicAdapter != null) {
                        // Page 1 replaces the whole list, so a pull-to-refresh never duplicates
                        // rows.
                        dynamicAdapter.setDynamics(dynamicData);
                    }
                }
            } else {
                // A failed later page keeps the rows already loaded and only shows a toast.
                if (r == null || !r.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishRefresh();
                    return;
                } else {
                    ArrayList<UserDynamic> dynamicData = r.getData();
                    // An empty later page marks the end of the list by switching load-more off.
                    if (dynamicData == null || dynamicData.size() < 1) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        finishRefresh();
                        return;
                    }
                    if (dynamicAdapter != null) {
                        // Load-more status is left as it was, so after a first page of 20 it stays
                        // on through a short page and is only switched off once a later page comes
                        // back empty.
                        dynamicAdapter.appendDynamics(dynamicData);
                    }
                }
            }
            // Reached only when a page had rows; this ends the spinners and shows the content
            // state.
            finishRefresh();
            if (stateView != null) {
                stateView.showContent();
            }
        }
    }

    /**
     * 绑定数据
     * @param info
     */
    private void bindFriendInfo(FriendInfoData info) {
        // Stores the profile even without a network, but binds the views and loads the activity
        // list only when the network is available; with no network the header stays as it was and
        // no list request is sent.
        if (info != null) {
            this.friendInfo = info;
            if (CommonUtils.isNetworkAvailable(this)) {
                /* 判断是否需要显示头部与内容的分割线 */
                if (showLine) {
                    if (infoLine != null) {
                        infoLine.setVisibility(View.VISIBLE);
                    }
                }
                if (userImage != null) {
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(info.getAvatar(), userImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big));
                }

                /* 显示会员标志 */
                if (userVipIcon != null) {
                    String acId = info.getAcId();
                    // acId must be numeric text, because Integer.valueOf throws on anything else;
                    // a value above zero shows the VIP icon and the alias line, while zero or less
                    // leaves both views as they were.
                    if (!TextUtils.isEmpty(acId) && Integer.valueOf(acId).intValue() > 0) {
                        userVipIcon.setImageResource(R.drawable.icon_live_vip);
                        userAlisaNameText.setText(getString(R.string.friend_info_member_alisa_str, info.getAlisaName()));
                        userVipIcon.setVisibility(View.VISIBLE);
                        userAlisaNameText.setVisibility(View.VISIBLE);
                    }
                }

                /* 显示用户等级 */
                if (userRankIcon != null) {
                    String userRank = info.getUserRank();
                    LogUtils.logError("test", "userRank=" + info.getUserRank());
                    // Rank "1" shows the member icon, rank "2" shows the leader icon when isExpire
                    // is "0" and the expired leader icon otherwise, and any other rank hides the
                    // icon.
                    if ("1".equals(userRank)) {
                        userRankIcon.setVisibility(View.VISIBLE);
                        userRankIcon.setImageResource(R.drawable.icon_info_member);
                    } else if ("2".equals(userRank)) {
                        userRankIcon.setVisibility(View.VISIBLE);
                        if ("0".equals(info.getIsExpire())) {
                            userRankIcon.setImageResource(R.drawable.icon_info_leader);
                        } else {
                            userRankIcon.setImageResource(R.drawable.icon_info_leader_out);
                        }
                    } else {
                        userRankIcon.setVisibility(View.GONE);
                    }
                }

                if (userNameText != null) {
                    userNameText.setText(info.getUserName());
                }
                if (sexIcon != null) {
                    // Sex 1 and 2 pick the two icons; any other value hides the icon and clears
                    // its image.
                    switch (info.getSex()) {
                        case 1:
                            sexIcon.setVisibility(View.VISIBLE);
                            sexIcon.setImageResource(R.drawable.icon_info_sex_boy);
                            break;
                        case 2:
                            sexIcon.setVisibility(View.VISIBLE);
                            sexIcon.setImageResource(R.drawable.icon_info_sex_girl);
                            break;
                        default:
                            sexIcon.setVisibility(View.GONE);
                            sexIcon.setImageResource(0);
                            break;
                    }
                }
                if (signatureText != null) {
                    String signature = info.getSignature();
                    // An empty signature falls back to the detail tip string instead of leaving
                    // the line blank.
                    signatureText.setText(TextUtils.isEmpty(signature) ? getString(R.string.friend_info_detail_tip) : signature);
                }

                int isFriend = info.getIsFriend();
                if (relationIcon != null) {
                    // Relation 3 and 2 choose the two background icons; 0, 4, 5 and all other
                    // values hide it. The same isFriend value picks the bottom actions further
                    // down.
                    switch (isFriend) {
                        case 3:
                            relationIcon.setVisibility(View.VISIBLE);
                            relationIcon.setBackgroundResource(R.drawable.icon_friend_superior);
                            break;
                        case 2:
                            relationIcon.setVisibility(View.VISIBLE);
                            relationIcon.setBackgroundResource(R.drawable.icon_friend_junior);
                            break;
                        default:
                            relationIcon.setVisibility(View.GONE);
                            relationIcon.setBackgroundResource(0);
                            break;
                    }
                }

                if (locationText != null) {
                    locationText.setText(info.getRegionName());
                }
                if (friendCountText != null) {
                    friendCountText.setText(getString(R.string.friend_info_friend_count_tip, info.getFriendCount()));
                }
                if (memberCountText != null) {
                    memberCountText.setText(getString(R.string.friend_info_member_count_tip, info.getSubordinateCount()));
                }
                // This local userId shadows the field and holds the logged-in user's id; when it
                // matches the profile, all three actions are hidden and the edit icon is shown,
                // because the user is viewing their own profile.
                String userId = UserSession.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId) && userId.equals(info.getUserId())) {
                    if (addFriendView != null) {
                        addFriendView.setVisibility(View.GONE);
                    }
                    if (sendMsgView != null) {
                        sendMsgView.setVisibility(View.GONE);
                    }
                    if (addFriendSendView != null) {
                        addFriendSendView.setVisibility(View.GONE);
                    }
                    if (editIcon != null) {
                        editIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 其他用户
                    if (isFriend == 0) { // 设置底部控件
                        if (refreshView != null) {
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        if (addFriendView != null) {
                            addFriendView.setVisibility(View.VISIBLE);
                        }
                        if (sendMsgView != null) {
                            sendMsgView.setVisibility(View.GONE);
                        }
                        if (addFriendSendView != null) {
                            addFriendSendView.setVisibility(View.GONE);
                        }
                    } else if (isFriend == 5) {
                        if (refreshView != null) {
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        if (addFriendSendView != null) {
                            addFriendSendView.setVisibility(View.VISIBLE);
                        }
                        if (addFriendView != null) {
                            addFriendView.setVisibility(View.GONE);
                        }
                        if (sendMsgView != null) {
                            sendMsgView.setVisibility(View.GONE);
                        }
                    } else {
                        if (addFriendSendView != null) {
                            addFriendSendView.setVisibility(View.GONE);
                        }
                        if (addFriendView != null) {
                            addFriendView.setVisibility(View.GONE);
                        }
                        if (sendMsgView != null) {
                            sendMsgView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                /* 判断“发消息”“添加朋友”“发消息&添加朋友”是否有显示的，若都不显示则隐藏底部菜单 */
                if (sendMsgView != null && addFriendView != null && bottomMenu != null && addFriendSendView != null) {
                    if (addFriendView.getVisibility() == View.GONE && sendMsgView.getVisibility() == View.GONE && addFriendSendView.getVisibility() == View.GONE) {
                        bottomMenu.setVisibility(View.GONE);
                        bottomInfoLine.setVisibility(View.GONE);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)dynamicList.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        dynamicList.setLayoutParams(layoutParams);
                    } else{
                        bottomMenu.setVisibility(View.VISIBLE);
                        bottomInfoLine.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)dynamicList.getLayoutParams();
                        layoutParams.bottomMargin = CommonUtils.dpToPx(60.0F);
                        dynamicList.setLayoutParams(layoutParams);
                    }
                }

                /*　加载动态 */
                loadDynamics();
            }
        }
    }

    /** 判断是否允许进入直播间 */
    private void handleDynamicContent(UserDynamicContent info) {
        // Shows a blocking loading dialog before asking the server for the live status; onFinish
        // dismisses it for any finished task.
        if (dynamicActionApi == null) {
            dynamicActionApi = new ShareLiveApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        dynamicActionApi.requestReserveStatus(info.getId(), info.getUserId(), httpCallback);
    }

    /** 发送好友申请 */
    private void sendFriendRequest(String message) {
        // A request needs the bound profile for the target id, so before the profile loads the
        // user only gets a toast.
        if (friendInfo == null) {
            showShortToast(getString(R.string.friend_info_empty_tip));
        } else {
            if (friendApi == null) {
                friendApi = new ContactApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            // The request goes from the session user to the bound friend. message is the
            // "desc" text returned by AddFriendActivity.
            friendApi.addFriend(UserSession.getInstance().getUserId(), friendInfo.getUserId(), message, httpCallback);
        }
    }

    /**
     * 请求注册环信账号
     */
    void requestHxRegister(String hxUserId, String friendId) {
        // checkHxRegisterAndChat passes an empty string for hxUserId and the viewed user's id as
        // friendId; the reply is handled in onSuccess.
        if (friendApi == null) {
            friendApi = new ContactApi(this, instanceTag);
        }
        friendApi.registerHX(hxUserId, friendId, httpCallback);
    }

    /**
     * 加载所查看用户的资料。
     */
    private void loadUserInfo() {
        // Does nothing when userId is empty; the reply lands in onSuccess under task id 5901.
        if (!TextUtils.isEmpty(userId)) {
            if (userInfoApi == null) {
                userInfoApi = new UserApi(this, instanceTag);
            }
            userInfoApi.getUserInfo(userId, httpCallback);
        }
    }


    /**
     * Requests the profile of userId as seen by the session user; isShowLoading decides whether
     * the full-screen loading state covers the page while it runs, and an empty userId sends
     * nothing.
     */
    void loadFriendInfo(boolean isShowLoading) {
        if (!TextUtils.isEmpty(userId)) {
            if (stateView != null && isShowLoading) {
                stateView.showLoading();
            }

            if (friendApi == null) {
                friendApi = new ContactApi(this, instanceTag);
            }
            friendApi.fetchPersonalDetails(UserSession.getInstance().getUserId(), userId, httpCallback);
        }
    }

    /**
     * Must be given the inflated header view, because every id looked up here lives in the header
     * layout and not in the activity content.
     */
    private void initHeaderViews(View rootView) {
        this.backView = rootView.findViewById(R.id.iv_back);
        this.backView.setOnClickListener(new FriendInfoCloseListener(this));

        this.editIcon = (ImageView) rootView.findViewById(R.id.iv_edit);
        this.editIcon.setOnClickListener(this);

        this.emptyView = rootView.findViewById(R.id.v_empty_contain);
        // The avatar view is a CircleImageView but is kept in an ImageView field, which is all the
        // image loader needs.
        this.userImage = (CircleImageView) rootView.findViewById(R.id.iv_user_image);

        this.userVipIcon = (ImageView) rootView.findViewById(R.id.iv_user_v);
        this.userRankIcon = (ImageView) rootView.findViewById(R.id.iv_user_rank);
        this.userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        this.sexIcon = (ImageView) rootView.findViewById(R.id.iv_user_sex);
        this.relationIcon  = (ImageView) rootView.findViewById(R.id.iv_user_relation);

        this.userAlisaNameText = (TextView) rootView.findViewById(R.id.tv_user_alisa_name);
        this.signatureText = (TextView) rootView.findViewById(R.id.tv_user_signature);

        this.locationText  = (TextView) rootView.findViewById(R.id.tv_user_location);
        this.friendCountText = (TextView) rootView.findViewById(R.id.tv_friend_count);
        this.memberCountText = (TextView) rootView.findViewById(R.id.tv_member_count);

        // The empty view starts hidden and is shown only when the first page of activity comes
        // back empty.
        this.emptyView.setVisibility(View.GONE);
        CommonUtils.applyStatusBarPadding(this, (LinearLayout) rootView.findViewById(R.id.v_friend_info_title));
    }

    /**
     * A missing reply or result object shows the error state; an unsuccessful result also shows
     * its message in a long toast; missing data shows the empty state. Only real data is bound,
     * and then the refresh ends and the content is shown.
     */
    private void handleFriendInfoResult(OKResponseResult result) {
        if (result == null) {
            if (stateView != null) {
                stateView.showError();
            }
        } else {
            FriendInfoDataResult r = (FriendInfoDataResult) result.resultObj;
            if (r == null) {
                if (stateView != null) {
                    stateView.showError();
                }
            } else if (!r.isSuccess()) {
                showLongToast(r.getMsg());
                if (stateView != null) {
                    stateView.showError();
                }
            } else {
                FriendInfoData member = r.getData();
                if (member == null) {
                    if (stateView != null) {
                        stateView.showEmpty();
                    }
                } else {
                    bindFriendInfo(member);
                    finishRefresh();
                    if (stateView != null) {
                        stateView.showContent();
                    }
                }
            }
        }
    }

    /**
     * The clicked view's tag must be a ContactItemHolder whose position lies in 0 to count minus
     * 1; anything else is ignored.
     */
    private void onDynamicItemClick(View view) {
        if (view != null) {
            Object object = view.getTag();
            if (object instanceof ContactItemHolder) {
                ContactItemHolder holder = (ContactItemHolder) object;
                if (holder != null && dynamicAdapter != null
                        && holder.position < dynamicAdapter.getCount()
                        && holder.position >= 0) {
                    UserDynamic info = dynamicAdapter.getDynamic(holder.position);
                    if (info != null) {
                        // Type 1 opens FansActivity with the content id and mode 2, type 3 with
                        // the content user id and mode 1, and both pass an empty string when the
                        // content is missing. Type 2 opens the task detail, type 6 a live, and
                        // types 4 and 5 the upgrade center.
                        switch (info.getType()) {
                            case 1:
                                UserDynamicContent content0 = info.getContent();
                                // 新的朋友
                                startActivity(FansActivity.newIntent(
                                        this,
                                        content0 != null ?
                                                content0.getId()
                                                : "",
                                        2));
                                break;
                            case 3:
                                UserDynamicContent content1 = info.getContent();
                                //  新的粉丝
                                startActivity(FansActivity.newIntent(
                                        this,
                                        content1 != null ?
                                                content1.getUserId()
                                                : "",
                                        1));
                                break;
                            case 2:
                                UserDynamicContent content2 = info.getContent();
                                //　发布任务
                                if (content2 != null) {
                                    startActivity(HallTaskDetailActivity.newIntent(this, content2.getId()));
                                }
                                break;
                            case 6:
                                UserDynamicContent content3 = info
                                        .getContent();
                                // 直播
                                if (content3 != null) {
                                    // A live already marked ended ("1") goes straight to the end
                                    // screen; otherwise its current status is fetched first and
                                    // handleAppointLiveStatus chooses the screen.
                                    if ("1".equals(content3.getLiveEndStatus())) {
                                        startActivity(VideoPlayerEndActivity
                                                .createIntent(this, content3.getId()));
                                    } else {
                                        handleDynamicContent(content3);
                                    }

                                }
                                break;
                            case 4:
                            case 5:
                                startActivity(new Intent(this, UpgradeCenterActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up the list, header, refresh container and bottom actions; it must run after
     * setContentView, because it looks these views up in the content layout.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
            LogUtils.logError("test", "statusbarHeight=" + CommonUtils.getStatusBarHeight(this));
        }
        dynamicList = (ListView) findViewById(R.id.lv_dynamic);
        dynamicList.setHeaderDividersEnabled(false);
        if (dynamicList != null) {
            // Inflated with the list as parent but not attached, so the header gets list layout
            // params; addHeaderView with false makes it non-selectable.
            View headerContainer = LayoutInflater.from(this).inflate(R.layout.layout_friend_info_header, dynamicList, false);
            initHeaderViews(headerContainer);
            dynamicList.addHeaderView(headerContainer, null, false);
        }

        refreshView = (PullToRefreshView)findViewById(R.id.prf_container);
        refreshView.setBackgroundColor(Color.BLACK);
        bottomMenu = findViewById(R.id.v_bottom_menu);
        bottomInfoLine = findViewById(R.id.v_info_line);

        addFriendView = findViewById(R.id.v_add_friend);
        addFriendSendView = findViewById(R.id.v_add_friend_send);
        sendMsgView = findViewById(R.id.v_send_msg);
        infoLine = findViewById(R.id.v_info_line);

        // Both action views stay hidden until bindFriendInfo picks one from the relation; no click
        // listener is set on addFriendSendView here.
        addFriendView.setVisibility(View.GONE);
        sendMsgView.setVisibility(View.GONE);
        addFriendView.setOnClickListener(this);
        sendMsgView.setOnClickListener(this);

        // Pull-to-refresh is on from the start, while load-more stays off until a first page comes
        // back with 20 rows.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new FriendInfoRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FriendInfoLoadMoreListener(this));

        // The activity is passed to the adapter along with the context; clicks on views with id
        // v_content_contain reach onClick and then onDynamicItemClick.
        dynamicAdapter = new UserDynamicAdapter(this, new ArrayList<UserDynamic>(), this);
        dynamicAdapter.setShowDivider(false);
        dynamicList.setAdapter(dynamicAdapter);
    }

    /** 发消息前检查好友关系 */
    private void sendMessage() {
        // Relations 0, 4 and 5 count as not friends and are refused with a toast, and so is an
        // empty userId; with no bound profile nothing happens at all.
        if (friendInfo != null) {
            int isFriend = friendInfo.getIsFriend();
            if (isFriend == 0 || isFriend == 4 || isFriend == 5) {
                showShortToast(getString(R.string.friend_info_is_not_friend_tip));
                return;
            }

            if (TextUtils.isEmpty(userId)) {
                showShortToast(getString(R.string.friend_info_is_error_tip));
                return;
            }

            checkHxRegisterAndChat();
        }
    }

    /** 发送消息之前，先判断环信是否已登录、对方是否已经注册环信Id。 */
    private void checkHxRegisterAndChat() {
        // If the chat client is already logged in, a registration flag of "0" on the profile first
        // sends a register request, whose task id 312 reply opens the chat; any other flag opens
        // the chat at once. Otherwise a chat login is requested and the listener carries on from
        // there. The flag is read from friendInfo, not from the hxIsRegister field.
        if (EMClient.getInstance().isLoggedInBefore()) {
            if (TextUtils.equals(friendInfo.getHxIsRegister(), "0")) {
                requestHxRegister("", userId);
            } else {
                openChat();
            }
        } else {
            UserManager.getInstance().requestHxLogin(new FriendInfoUserListener(this));
        }
    }

    /** 进入聊天 */
    final void openChat() {
        // Closes any open ChatActivity before starting a new chat with userId and the profile's
        // name; friendInfo must already be set.
        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
        startActivity(ChatActivity.createIntent(this, 1, userId, friendInfo.getUserName()));
    }

    /** 刷新完毕 */
    private void finishRefresh() {
        // Called on success, failure and empty outcomes alike, so both spinners stop and the
        // refresh container shows whatever the result.
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /** 　发起动态请求 */
    public void loadDynamics() {
        // Pages are fixed at 20 rows for userId; the page number travels with the task and comes
        // back in onSuccess for handleDynamicResult.
        if (friendApi == null) {
            friendApi = new ContactApi(this, instanceTag);
        }
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        int resultIndex = pageIndex;
        // The page size 20 must match the full-page threshold in handleDynamicResult, or load-more
        // will turn on or off at the wrong time.
        friendApi.fetchUserDynamic(userId, resultIndex, 20, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the one used when onClick opens AddFriendActivity; a cancelled
        // or data-less result sends nothing.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK && data != null) {
                sendFriendRequest(data.getStringExtra("desc"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both bottom actions send a user without a valid login to the password login screen
        // instead of acting.
        int id = v.getId();
        if (id == R.id.v_add_friend) {
            if (!UserSession.getInstance().hasValidLogin()) {
                startActivity(new Intent(FriendInfoActivity.this, LoginByPswActivity.class));
            } else {
                startActivityForResult(new Intent(FriendInfoActivity.this, AddFriendActivity.class), 12);
                // Passing 0 for both animations opens the add-friend screen with no transition.
                overridePendingTransition(0, 0);
            }
        } else if (id == R.id.v_send_msg) {
            if (!UserSession.getInstance().hasValidLogin()) {
                startActivity(new Intent(FriendInfoActivity.this, LoginByPswActivity.class));
            } else {
                sendMessage();
            }
        } else if (id == R.id.v_content_contain) {
            onDynamicItemClick(v);
        } else if (id == R.id.iv_edit) {
            // The edit icon opens profile editing with the user from the common.util UserSession,
            // a different class from the login UserSession used elsewhere here.
            startActivity(UserInfoActivity.createIntent(this, com.zalravex.app.common.util.UserSession.getInstance().getUser()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setTranslucentStatus(this, true);
        // Each value is read from the saved state bundle or the intent by the same key; hx_user_id
        // is only ever written here by onSaveInstanceState.
        userId = CommonUtils.getString(savedInstanceState, getIntent(), "user_id");
        mobile = CommonUtils.getString(savedInstanceState, getIntent(), "mobile");
        hxIsRegister = CommonUtils.getString(savedInstanceState, getIntent(), "hx_is_register");
        hxUserId = CommonUtils.getString(savedInstanceState, getIntent(), "hx_user_id");
        showLine = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_show_line", false);
        // Without a user id nothing can be loaded, so the screen closes at once and no views or
        // requests are set up.
        if (TextUtils.isEmpty(userId)) {
            showShortToast(getString(R.string.friend_info_user_id_is_empty));
            finish();
        } else {
            // The state controller has to exist before setContentView, because the content view
            // comes from its createContentView.
            stateView = new LayoutControllerBuilder(this).build();
            stateView.setOnRetryListener(new FriendInfoRetryListener(this));

            // Views must exist before initViews looks them up, and before the response to
            // loadFriendInfo can be bound.
            setContentView(stateView.createContentView(R.layout.activity_friend_info));
            initViews();
            // The profile and the user info are requested together, and each reply is handled on
            // its own in onSuccess.
            loadFriendInfo(true);

            // 加载用户资料
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending requests of the two cancellable clients and dismisses any loading
        // dialog left by handleDynamicContent or sendFriendRequest.
        super.onDestroy();
        if (friendApi != null) {
            friendApi.cancel();
        }
        if (dynamicActionApi != null) {
            dynamicActionApi.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // A failed profile request (301) turns the page into the error state, while failed list
        // (307) or add-friend (302) requests only show a network toast.
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 301) {
                if (stateView != null) {
                    stateView.showError();
                }
            } else if (id == 307) {
                showShortToast(getString(R.string.network_err));
            } else if (id == 302){
                showShortToastRes(R.string.network_err);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Runs for every task after success or failure, so the loading dialog is always dismissed
        // here, and a finished list request always stops the refresh spinners.
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (task != null) {
            int id = task.getId();
            if (id == 307) {
                finishRefresh();
            } else if (id == 302) {
                // The task's local object is cast to String and the add-friend reply is handled
                // only when it is non-empty.
                String message = (String) task.getLocalObj();
                if (!TextUtils.isEmpty(message)) {
                    if (result == null) {
                        showShortToastRes(R.string.request_err);
                    } else {
                        CommonDataResult r = (CommonDataResult) result.resultObj;
                        if (r == null) {
                            showShortToastRes(R.string.request_err);
                        } else if (!r.isSuccess()) {
                            showShortToast(r.getMsg());
                        } else if (TextUtils.isEmpty(r.getData())) {
                            showShortToastRes(R.string.request_err);
                        } else {
                            // Once the server accepts the request, the add button is swapped for
                            // the sent view so it cannot be sent twice from this screen.
                            showShortToast(getString(R.string.friend_info_add_friend_success_tip));
                            if (addFriendView != null) {
                                addFriendView.setVisibility(View.GONE);
                                addFriendSendView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean first, OKHttpTask task) {
        // With no network, the profile request shows a full-page no-network state with a tip,
        // while the list and add-friend requests only show a toast.
        super.onNetUnavailable(first, task);
        if (task != null) {
            int id = task.getId();
            if (id == 301) {
                if (stateView != null) {
                    stateView.showNoNetwork(getString(R.string.no_net_tip));
                }
            } else if (id == 307) {
                showShortToast(getString(R.string.no_net_tip));
            } else if (id == 302) {
                showShortToastRes(R.string.no_net_tip);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty values are saved, so an empty field is simply absent; showLine is not
        // saved here.
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(userId)) outState.putString("user_id", userId);
        if (!TextUtils.isEmpty(mobile)) outState.putString("mobile", mobile);
        if (!TextUtils.isEmpty(hxIsRegister)) outState.putString("hx_is_register", hxIsRegister);
        if (!TextUtils.isEmpty(hxUserId)) outState.putString("hx_user_id", hxUserId);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // Routes each reply by task id; ids with no branch are ignored.
        if (task != null) {
            int id = task.getId();
            if (id == 301) {
                handleFriendInfoResult(result);
            } else if (id == 307) {
                // Assumes the list task's local object is the Integer page number it was started
                // with.
                handleDynamicResult(result, ((Integer) task.getLocalObj()).intValue());
            } else if (id == 4802) {
                handleAppointLiveStatus(result);
            } else if (id == 5901) {
                if (result != null) {
                    UserInfoResult r = (UserInfoResult) result.resultObj;
                    if (r != null) {
                        this.userInfo = r.getData();
                    }
                }
            } else if (id == 312) {
                // The chat opens only when the registration data holds a non-empty friend value;
                // otherwise the reply is ignored without a toast.
                if (result != null) {
                    RegisterHXResult r = (RegisterHXResult) result.resultObj;
                    if (r != null) {
                        RegisterHX user = r.getData();
                        if (user != null && !TextUtils.isEmpty(user.getFriend())) {
                            openChat();
                        }
                    }
                }
            } else if (id == 313) {
                if (result != null) {
                    RegisterHXResult r = (RegisterHXResult) result.resultObj;
                    if (r != null) {
                        RegisterHX user = r.getData();
                        // Because the last part requires a non-empty user value, the whole test
                        // passes only when user is non-empty; for example friend "a" with user ""
                        // fails. That user value then serves as the stored password and as the
                        // login password.
                        if (user != null && (!TextUtils.isEmpty(user.getFriend()) || !TextUtils.isEmpty(user.getUser())) && !TextUtils.isEmpty(user.getUser())) {
                            UserLoginInfo loginData = UserSession.getInstance().getUserInfo();
                            if (loginData != null) {
                                loginData.setHxPassword(user.getUser());
                                // The new password is saved into the login session before the chat
                                // login starts.
                                UserSession.getInstance().saveUserInfo(loginData);
                            }
                            // Logs in with the session user's own id as the chat account.
                            EMClient.getInstance().login(UserSession.getInstance().getUserId(), user.getUser(), new FriendInfoHxLoginCallback(this));
                        }
                    }
                }
            }
        }
    }
}
