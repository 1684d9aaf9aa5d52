/*
 * Dismiss listener for the spec dialog that stores the returned ids on the activity and rewrites
 * the SKU tip from them. When the list is null or has fewer entries than there are attribute
 * groups, the tip is a prompt string followed by the names of the groups whose attribute id is not
 * in the list, joined by slashes. Otherwise it is a second string followed by each matching value
 * name in quotes. With no attribute groups the tip is hidden.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.view.View;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.goodsdetail.dialog.DismissListener;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrListBean;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrValuesBean;

import java.util.ArrayList;

/** 更新选择属性时显示的文本 */
class SelectedSpecTextUpdater implements DismissListener {

	final GoodsDetailActivity activity;

	SelectedSpecTextUpdater(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(ArrayList<String> hiddenSelectId) {
		// Stored first, so the activity keeps the ids even when the tip ends up hidden.
		activity.hiddenAttrIds = hiddenSelectId;
		if (activity.attrList != null && activity.attrList.size() >= 1) {
			StringBuilder sb = new StringBuilder();
			// A null list, or fewer ids than groups, takes this branch; with three groups and two
			// ids it runs.
			if (activity.hiddenAttrIds == null || (activity.hiddenAttrIds != null && activity.hiddenAttrIds.size() < activity.attrList.size())) {
				sb.append(activity.getString(R.string.goods_detail_tip4));
				int prefixLength = sb.length();
				for (GoodsAttrListBean item : activity.attrList) {
					if (activity.hiddenAttrIds != null && activity.hiddenAttrIds.size() > 0 && activity.hiddenAttrIds.contains(item.getAttrId())) {
						continue;
					}
					// A slash goes only between names, never right after the prompt, so groups
					// Color and Size give the prompt followed by Color/Size.
					if (sb.length() > prefixLength) {
						sb.append("/");
					}
					sb.append(item.getAttrName());
				}
				activity.tvSkuTip.setText(sb.toString());
			} else {
				// Reached only when the list holds at least as many ids as there are groups.
				sb.append(activity.getString(R.string.goods_detail_tip11));
				for (int x = 0; x < activity.hiddenAttrIds.size(); x++) {
					String id = activity.hiddenAttrIds.get(x);
					LogUtils.logError("selectIds.size() test", "" + activity.hiddenAttrIds.size() + "");
					LogUtils.logError("attrs test", "" + activity.attrList.size() + "");
					for (GoodsAttrListBean temp : activity.attrList) {
						if (temp == null) {
							continue;
						}
						ArrayList<GoodsAttrValuesBean> values = (ArrayList<GoodsAttrValuesBean>)temp.getValues();
						if (values != null && values.size() >= 1) {
							for (int i = 0; i < values.size(); i++) {
								GoodsAttrValuesBean gg = values.get(i);
								if (gg == null) {
									continue;
								}
								// The break stops scanning this group's values after its first
								// match; the remaining groups are still searched for the same id.
								if (id.equals(gg.getValueId())) {
									LogUtils.logError("test", "id.equals(temp.getValueId()) ");
									sb.append("\"" + gg.getValueName() + "\" ");
									break;
								}
							}
						}
					}
				}
				activity.tvSkuTip.setText(sb.toString());
			}
			activity.tvSkuTip.setVisibility(View.VISIBLE);
		} else {
			activity.tvSkuTip.setVisibility(View.GONE);
		}
	}
}
