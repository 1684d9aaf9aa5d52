/*
 * Carries one barrage view with the offset, width and duration used to animate it.
 */
package com.zalravex.app.common.view.danmu;

import android.view.View;

public class BarrageItem {
	public View view;                    //显示View
	public int topMargin;
	public int startX;                  //播放时,起点的X坐标
	public int duration;                //完整显示的时间
}
