/*
 * Keeps a single WebSocket chat connection for a live room and turns incoming JSON frames into
 * VideoRecListener callbacks. start stores the params and listener and hands a ConnectRunnable to
 * a two-thread executor. connect builds a ws URI whose query carries the params and opens a
 * WebSocketClient wired to a WebSocketEventListener. A successful connect frame marks the session
 * connected, and a socket error starts a Timer that runs RetryTask until the client is connected
 * or stopped. The package-private fields are shared with those helpers, and stop tears everything
 * down so that start can be called again.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.net.websocket.WebSocketClient;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.livevideo.VideoRecData;
import com.zalravex.app.model.livevideo.VideoRecMsg;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WebSocket请求
 */
public class LiveChatClient {

	private static  LiveChatClient instance;
	public static final String TAG = LiveChatClient.class.getSimpleName();
	private WebSocketClient socketClient;
	private ExecutorService executor;
	/**
	 * Base retry period in ms; the scheduled period is this value times delayMultiplier.
	 */
	private long reconnectDelay = 1000L;
	private Timer heartbeatTimer;
	private VideoRecData roomData;
	Map<String, String> params;
	VideoRecListener listener;
	int retryCount = 0;//重试的次数
	/**
	 * Set only by a successful connect frame in dispatchMessage; cleared by a failed connect
	 * frame, by disconnect, by stop and by socket close.
	 */
	boolean connected = false;
	int delayMultiplier = 1;
	boolean stopped = false;

	public static LiveChatClient getInstance() {
		if (instance == null) {
			synchronized (LiveChatClient.class) {
				if (instance == null) {
					instance = new LiveChatClient();
				}
			}
		}
		return instance;
	}

	private LiveChatClient() {

	}

	/**
	 * 构造连接长链接的uri
	 *
	 */
	private URI buildUri(Map<String, String> params) {
		URI uri = null;
		try {
			// The authority comes from the app.chat.host system property, with a built-in default;
			// the path is empty and the query is the encoded params.
			uri = new URI("ws", System.getProperty("app.chat.host", "chat.example:9991"), "", encodeParams(params), null);
		} catch (URISyntaxException e) {
			LogUtils.logError(TAG, "getWebSocketUri error :" + e.getMessage());
		}
		return uri;
	}



	/**
	 * 构造连接长链接需要的参数
	 */
	public static Map<String, String> buildParams(String anchorId, String roomId, String userId, String userName) {
		// Returns null when roomId is empty, and connect treats null params as missing and refuses
		// to connect.
		if (TextUtils.isEmpty(roomId)) return null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("anchor_id", anchorId);
		params.put("room_id", roomId);//房间
		params.put("user_id", userId);//用户id
		params.put("user_name", userName);//用户名
		params.put("session_id", LoginManager.getInstance().getSessionId());
		
		return params;
	}

	/**
	 * handle the msg from websocket
	 *
	 */
	void dispatchMessage(String message, VideoRecListener listener){
		if (!TextUtils.isEmpty(message)) {
			// Frames that fail to parse or lack a type are logged and dropped. Type matching
			// ignores case, and frames of any other type are ignored.
			VideoRecMsg jsonObj = JsonUtils.fromJson(message, VideoRecMsg.class);
			if (jsonObj != null && !TextUtils.isEmpty(jsonObj.getType())) {
				String type = jsonObj.getType();
				if ("connect".equalsIgnoreCase(type)) {
					String content = jsonObj.getContent();
					// A success frame stores the room data that later supplies the logo and color
					// of built messages. A fail frame shows a toast only if it carries data, and
					// any other content changes nothing.
					if ("success".equalsIgnoreCase(content)) {
						connected = true;
						roomData = jsonObj.getData();
						if (listener != null) {
							listener.onConnect(jsonObj);
						}
					} else if ("fail".equalsIgnoreCase(content)) {
						connected = false;
						VideoRecData data = jsonObj.getData();
						if (data != null) {
							LogUtils.logError(TAG, "doMessage: fail msg is :" + data.getCause());
							SocietyApplication.postToMainThread(new NetworkErrorToastRunnable(this));
						}
					}
				} else if ("join".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onJoin(jsonObj);
					}
				} else if ("message".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onMessage(jsonObj);
					}
				} else if ("receive".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onReceive(jsonObj);
					}
				} else if ("cart".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onCart(jsonObj);
					}
				} else if ("gift".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onGift(jsonObj);
					}
				} else if ("focus".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onFocus(jsonObj);
					}
				} else if ("share".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onShare(jsonObj);
					}
				} else if ("system".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onSystem(jsonObj);
					}
				} else if ("error".equalsIgnoreCase(type)) {
					if (listener != null) {
						listener.onError(jsonObj);
					}
				}
			}else {
				LogUtils.logError(TAG, "doMessage: msg is null");
			}
		}
	}

	/**
	 * build the query string of the long link request
	 */
	private String encodeParams(Map<String, String> params){
		// Builds key=value& pairs in the map's iteration order and leaves a trailing '&'. Null
		// values become empty, and non-empty values are URL-encoded as UTF-8; for example,
		// {room_id="a b"} gives "room_id=a+b&".
		StringBuilder sb = new StringBuilder("");
		if (params == null || params.size() < 1) {
			return sb.toString();
		}
		for (String key:params.keySet()){
			String value = params.get(key) != null ? params.get(key) : "";
			try {
				if (!TextUtils.isEmpty(value)) {
					value = URLEncoder.encode(value, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.logError(TAG, "appendParams"+" key ="+key +",value="+value+",error:" + e.getMessage());
			}
			sb.append(key).append("=").append(value).append("&");
		}
		return sb.toString();
	}

	/**
	 * Open connection with websocket
	 */
	final void connect(final Map<String, String> params, final VideoRecListener listener) {
		if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())){
			LogUtils.logError(TAG, "do connect: no network available!!!!!");
			return;
		}
		if (params == null || params.size() < 1) {
			LogUtils.logError(TAG, "do connect: params is null");
			return;
		}
		// Closes any existing socket first, so that at most one connection is open.
		disconnect();
		URI uri = buildUri(params);
		if (uri == null) {
			LogUtils.logError(TAG, "do connect: url is null");
			return;
		}
		// the query carries the session id, so it is left out of the log
		LogUtils.logError(TAG, "do connect: uri=" + uri.getScheme() + "://" + uri.getRawAuthority());
		socketClient = new WebSocketClient(uri, new WebSocketEventListener(this, listener), null);
		socketClient.connect();

	}

	/**
	 * Retry connect with websocket.
	 */
	final void retryConnect(final Map<String, String> params, final VideoRecListener listener) {
		if (params == null || params.size() < 1) {
			LogUtils.logError(TAG, "do Retry Connect: params is null");
			return;
		}
		// The check uses <=, so up to 10001 attempts happen before the cap stops them;
		// ConnectRunnable, socket close and stop reset the count.
		int retryMaxCount = 10000;
		if (retryCount <= retryMaxCount) {//重试次数未超过上限时进行重新连接
			LogUtils.logError(TAG, "do Retry Connect:retry start>>> count="+retryCount+", maxCount ="+retryMaxCount);
			retryCount++;
			connect(params, listener);
		}
	}

	final void startHeartbeat() {
		// Called on socket error; when the client is already connected or stopped, it only resets
		// the delay values.
		if (connected || stopped) {
			delayMultiplier = 1;
			reconnectDelay = 1000;
			return;
		}
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
			delayMultiplier = 1;
			reconnectDelay = 1 * 1000;
		}
		try {
			// RetryTask runs at once and then at a period fixed when it is scheduled, e.g. 1000 ms
			// with multiplier 1. Later increments of delayMultiplier only affect a task scheduled
			// by a later call. Scheduling exceptions are swallowed.
			heartbeatTimer.scheduleAtFixedRate(new RetryTask(this), 0, reconnectDelay * delayMultiplier);
		} catch (Exception e) {
		}
	}

	final void stopHeartbeat() {
		try {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();//终止此计时器，丢弃所有当前已安排的任务。
				heartbeatTimer = null;
				delayMultiplier = 1;
				reconnectDelay = 1000;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 构造聊天消息
	 */
	public VideoRecMsg buildChatMessage(String userName, String msg) {
		// Returns null and sends nothing unless both userName and msg are non-empty.
		VideoRecMsg videoRecMsg = null;
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(msg)) {
			videoRecMsg = new VideoRecMsg();
			videoRecMsg.setType("message");
			videoRecMsg.setContent(msg);
			videoRecMsg.setUserName(userName);
			VideoRecData data = new VideoRecData();
			String color = "1eea70";
			// Messages from the current user get the second color when that user is senior. They
			// carry the room logo from the last connect frame, or an empty logo before one
			// arrives.
			if (UserSession.getInstance().getUserName().equals(userName) && UserSession.getInstance().isSenior()) {
				color = "ff6b13";
			}
			if (UserSession.getInstance().getUserName().equals(userName)) {
				data.setLogo(roomData!=null?roomData.getLogo():"");
			}
			data.setColor(color);
			videoRecMsg.setData(data);
			// Only the raw text goes over the socket; the built object is just returned to the
			// caller.
			sendMessage(msg);
		}
		return videoRecMsg;
	}

	public void sendMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			// Without network, a toast is posted to the main thread and the message is dropped.
			if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
				SocietyApplication.postToMainThread(new NoNetToastRunnable(this));
				return;
			}
			LogUtils.logError(TAG, "sendMsg()>>>>>>>>>>>>>>>>>>>>>>isConnected=" + connected);
			if (socketClient != null) {
				if (connected) {
					socketClient.send(message);
				} else {
					//重试
					stopHeartbeat();
					// When not connected, the message is neither sent nor kept; the retry timer is
					// stopped and one reconnect is tried with the stored params.
					retryConnect(params, listener);
				}
			}
		}
	}

	public void start(Map<String, String> params, VideoRecListener listener){
		// only the keys are logged, the values include the session id
		LogUtils.logError(TAG, "start params=" + (params != null ? params.keySet() : null));
		// Clearing stopped lets RetryTask and startHeartbeat retry again.
		stopped = false;
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
        this.params = params;
        this.listener = listener;
        executor.execute(new ConnectRunnable(this, listener));
    }

	public VideoRecMsg buildJoinMessage(String userName) {
		// An empty name is replaced by the tourist string resource. The room data from the last
		// connect frame, possibly null, becomes the message data.
		userName = TextUtils.isEmpty(userName) ? SocietyApplication.getAppContext().getResources().getString(R.string.tourist) : userName;
		VideoRecMsg msg = new VideoRecMsg();
		msg.setType("join");
		msg.setContent(SocietyApplication.getAppContext().getString(R.string.live_video_join_msg));
		msg.setUserName(userName);
		msg.setData(roomData);
		return msg;
	}


	/**
	 * 构造礼物消息
	 */
	public VideoRecMsg buildGiftMessage(String userName, String giftName, String avatar, String giftImg) {
		VideoRecMsg videoRecMsg = null;
		// Needs a user name and a gift image, or returns null. The message is only built, not
		// sent, and its color and logo are empty before any connect frame.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(giftImg)) {
			videoRecMsg = new VideoRecMsg();
			videoRecMsg.setType("gift");
			videoRecMsg.setContent(SocietyApplication.getAppContext().getString(R.string.live_video_gift_msg, giftName));
			videoRecMsg.setUserName(userName);
			VideoRecData data = new VideoRecData();
			data.setAvatar(avatar);
			data.setGiftImg(giftImg);
			data.setNumber(1);
			data.setColor(roomData!=null?roomData.getColor():"");
			data.setLogo(roomData!=null?roomData.getLogo():"");
			videoRecMsg.setData(data);
		}
		return videoRecMsg;
	}

	public void disconnect() {
		if (socketClient != null){
			socketClient.close();
			socketClient = null;
			connected = false;
		}
    }

	public void stop(){
		// stopped is set first, so a RetryTask that is still running stands down instead of
		// reconnecting.
		stopped = true;
		stopHeartbeat();
		disconnect();
		roomData = null;
		connected = false;
		retryCount = 0;
		listener = null;
		if (params != null && !params.isEmpty()) {
			// params holds the same map that was passed to start, so clearing it also empties the
			// caller's map.
			params.clear();
			params = null;
		}
		if (executor != null){
			// shutdown accepts no new tasks but lets tasks already submitted finish.
			executor.shutdown();
			executor = null;
		}
	}
}
