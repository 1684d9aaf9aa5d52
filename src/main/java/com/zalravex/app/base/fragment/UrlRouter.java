/*
 * Maps links from a WebView page to native screens. handleUrl tests the URL against a chain of
 * substring patterns in a fixed order and then starts an Activity, switches a main tab, or hands
 * the URL to CommonUtils.openUrl. The boolean result tells the caller whether the link was taken;
 * it is false only for empty input, a released router, or a non-seckill link on a .examplemall.
 * host. release drops the Activity, so later calls do nothing.
 */
package com.zalravex.app.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.login.activity.LoginActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.mall.search.SearchResultActivity;
import com.zalravex.app.business.mall.seckill.GoodsSeckillActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class UrlRouter {

    private LinkListener listener;
    private Activity activity;


    public UrlRouter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts a SwitchTabEvent carrying the index on the default EventBus instead of changing tabs
     * directly.
     */
    private void switchTab(int index) {
        SwitchTabEvent event = new SwitchTabEvent();
        event.position = index;
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing once release has cleared the Activity; args are copied into the Intent only
     * when non-null.
     */
    private void launch(Class<?> toClass, Bundle args) {
        if (activity != null) {
            Intent intent = new Intent(activity, toClass);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivity(intent);
        }
    }

    public void release() {
        this.activity = null;
        this.listener = null;
    }

    public boolean handleUrl(String url) {
        boolean ret = false;
        // Returns true for any non-empty URL while an Activity is held, even when a branch below
        // fails and launches nothing; only the .examplemall. fallback sets it back to false.
        if (!TextUtils.isEmpty(url) && activity != null) {
            ret = true;
            // Order matters, because specific paths are tested before broader ones:
            // goods/sort_list/cat_id/ before goods/sort_list, and goods/seckill/ before the
            // generic goods test.
            if (url.contains("goods/sort_list/cat_id/")) {
                try {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    int lastIndex = decodedUrl.indexOf("goods/sort_list/cat_id/");
                    // The category id is everything after the marker in the decoded URL, e.g.
                    // .../goods/sort_list/cat_id/12 gives "12". A URL that ends at the marker
                    // gives an empty id, which is still launched.
                    String cateId = decodedUrl.substring(lastIndex + "goods/sort_list/cat_id/".length());
                    if (TextUtils.isEmpty(cateId)) {
                        LogUtils.logError("test", "TextUtils.isEmpty(cateId)");
                    } else {
                        LogUtils.logError("test", "cateId" + cateId);
                    }
                    Intent intent = CategoryActivity.newIntent(activity, cateId);
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.contains("cart/index")) {
                // Cart, order, team and wallet links need a valid login; without one, the login
                // screen opens instead.
                if (UserSession.getInstance().hasValidLogin()) {
                    switchTab(3);
                } else {
                    launch(LoginActivity.class, null);
                }
            } else if (url.contains("goods/seckill/")) {
                launch(GoodsSeckillActivity.class, null);
            } else if (url.contains("lists?keyword=")) {
                try {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    int lastIndex = decodedUrl.indexOf("lists?keyword=");
                    // The keyword is the whole rest of the decoded URL, so
                    // lists?keyword=red%20shoes gives "red shoes", and any later &param stays part
                    // of the keyword.
                    String keyword = decodedUrl.substring(lastIndex + "lists?keyword=".length());
                    Intent intent = SearchResultActivity.buildIntent(activity, keyword);
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.contains("lists/keyword/")) {
                try {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    int lastIndex = decodedUrl.indexOf("lists/keyword/");
                    String keyword = decodedUrl.substring(lastIndex + "lists/keyword/".length());
                    Intent intent = SearchResultActivity.buildIntent(activity, keyword);
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.contains("goods/sort_list")) {
                Intent intent = CategoryActivity.newIntent(activity, "");
                activity.startActivity(intent);
            } else if (url.contains("lists/cate_id/")) {
                try {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    int lastIndex = decodedUrl.indexOf("lists/cate_id/");
                    // Same extraction for a category search, with an empty second argument.
                    String cateId = decodedUrl.substring(lastIndex + "lists/cate_id/".length());
                    Intent intent = SearchResultActivity.buildCategoryIntent(activity, cateId, "");
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.contains("shop/index")) {
                SocietyApplication.switchTab(1);
            } else if (url.contains("task/hall_task")) {
                launch(TaskHomeActivity.class, null);
            } else if (url.contains("task_detail/task_id/")) {
                // Unlike the branches above, the task id is cut from the raw, undecoded URL, so
                // escapes such as %20 stay in the id.
                int lastIndex = url.indexOf("task_detail/task_id/");
                String taskId = url.substring(lastIndex + "task_detail/task_id/".length());
                Intent intent = HallTaskDetailActivity.newIntent(activity, taskId);
                activity.startActivity(intent);
            }
            //user/buyerOrder
            else if (url.contains("user/buyerOrder")) {
                if (UserSession.getInstance().hasValidLogin()) {
                    Intent intent = OrderListActivity.createIntent(activity, "0");
                    activity.startActivity(intent);
                } else {
                    launch(LoginActivity.class, null);
                }
            }
            //user/my_team
            else if (url.contains("user/my_team")) {
                if (UserSession.getInstance().hasValidLogin()) {
                    Intent intent = new Intent(activity, MyTeamActivity.class);
                    activity.startActivity(intent);
                } else {
                    launch(LoginActivity.class, null);
                }

            }
            //wallet/withdraw
            else if (url.contains("wallet/withdraw")) {
                if (UserSession.getInstance().hasValidLogin()) {
                    activity.startActivity(MyWalletActivity.createIntent(activity, com.zalravex.app.common.util.UserSession.getInstance().isBindCard()));
                } else {
                    launch(LoginActivity.class, null);
                }

            } else if (url.contains("headlines")) {//头条
                Intent intent = WebViewerActivity.createIntent(activity, SocietyApplication.getAppContext().getString(R.string.head_line), url);
                activity.startActivity(intent);
            } else if (url.contains("goods") && !url.contains("seckill")) {
                try {
                    int lastIndex = url.lastIndexOf("/");
                    int preIndex = url.lastIndexOf(".");
                    if (preIndex <= lastIndex) {
                        preIndex = url.length();
                    }
                    String goodId = url.substring(lastIndex + 1, preIndex);
                    Intent intent = GoodsDetailActivity.buildIntent(activity, goodId);
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.equals("m.examplemall.example") | url.equals("m.examplemall.example/") | url.equals("http://m.examplemall.example") | url.equals("http://m.examplemall.example/")) {
                SocietyApplication.switchTab(0);
            } else if (url.contains(".examplemall.")) {
                if (url.contains("seckill")) {
                    activity.startActivity(new Intent(activity, GoodsSeckillActivity.class));
                } else {
                    ret = false;
                }
            } else {
                // Every remaining URL goes to CommonUtils.openUrl and counts as handled.
                CommonUtils.openUrl(activity, url);
            }

        }

        return ret;
    }

}
