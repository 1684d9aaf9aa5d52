/*
 * Handles taps on message rows by taking the bound MessageListInfo from the row's tag, which holds
 * either an order holder or an other-message holder. A message without a remind type opens its
 * link URL through the activity. A message that has one goes to the activity's remind-target
 * handling instead.
 */
package com.zalravex.app.business.message_center;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.message_center.adapter.OrderMessageViewHolder;
import com.zalravex.app.business.message_center.adapter.OtherMessageViewHolder;
import com.zalravex.app.model.messagecenter.MessageListInfo;

class OrderMessageItemClickListener implements AdapterView.OnItemClickListener {
    final OrderMessageActivity activity;

    OrderMessageItemClickListener(OrderMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url;
        MessageListInfo info = null;
        // The tag is set by whichever adapter built the row, so both holder types are checked
        // here.
        Object object = view.getTag();
        if (object instanceof OrderMessageViewHolder) {
            info = ((OrderMessageViewHolder) object).info;
        } else if (object instanceof OtherMessageViewHolder) {
            info = ((OtherMessageViewHolder) object).info;
        }
        if (TextUtils.isEmpty(info.getRemindType())) {
            url = info.getLinkUrl();
            LogUtils.logError("test", "--------secret" + url);
            // The activity's secret is appended as a /secret/ path segment only to links that
            // contain msg_id. Other links, empty ones included, go to openUrl unchanged.
            if (!TextUtils.isEmpty(url) && url.contains("msg_id")) {
                url = url + "/secret/" + this.activity.secret;
            }
            this.activity.openUrl(url);
            return;
        }
        this.activity.openRemindTarget(info);
    }
}
