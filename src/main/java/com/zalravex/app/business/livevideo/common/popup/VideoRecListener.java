package com.zalravex.app.business.livevideo.common.popup;

import com.zalravex.app.model.livevideo.VideoRecMsg;

/**
 * 弹幕相关事件监听器
 *
 */
public interface VideoRecListener {

	/**
	 * 连接服务器成功之后触发
	 */
	public void onConnect(VideoRecMsg message);

	/**
	 * 用户加入直播间后触发
	 */
	public void onJoin(VideoRecMsg message);

	/**
	 * 用户发信息之后触发
	 */
	public void onMessage(VideoRecMsg message);

	/**
	 * 用户收到信息后触发
	 */
	public void onReceive(VideoRecMsg message);

	/**
	 * 用户发送礼物后触发
	 */
	public void onGift(VideoRecMsg message);

	/**
	 * 用户购买商品后触发
	 */
	public void onCart(VideoRecMsg message);

	/**
	 * 用户在视频播放界面关注主播后触发
	 */
	public void onFocus(VideoRecMsg message);

	/**
	 * 用户在视频播放界面点击分享后触发
	 */
	public void onShare(VideoRecMsg message);

	/**
	 * 系统在消息显示后触发
	 */
	public void onSystem(VideoRecMsg message);

	/**
	 *	当异常时触发
	 */
	public void onError(VideoRecMsg message);

}
