/*
 * Plays chat voice messages from a chat adapter's message list through the shared
 * VoicePlayerManager singleton, as a service that clients in the same process bind to. Clients
 * call setMessageList and setPlayListener first; until a list is set, every play method returns
 * without doing anything. currentIndex is the state shared by all play methods: playAt and
 * playByMsgId set it, playCurrent reads it, and playNext moves it forward to the next voice
 * message. playMessage plays a voice file that is already stored locally, or else marks the
 * message as pending and starts a download.
 */
package com.zalravex.app.business.classroom.im.audio.play;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.melrifen.util.LogUtil;
import com.zalravex.app.business.classroom.im.adapter.ChatMessageAdapter;
import com.zalravex.app.business.classroom.im.db.ChatDbManager;
import com.zalravex.app.business.classroom.im.common.util.RecordFilePaths;
import com.zalravex.app.model.eventbus.chat.ChatVoicePlayNextEvent;
import com.zalravex.app.model.im.IMRecMsg;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayerService extends Service {
    private final IBinder binder = new LocalBinder();
    private ChatMessageAdapter messageList;
    /**
     * Position in the adapter's message list of the chosen message; onCreate sets it to -1, which
     * makes playCurrent return early and makes playNext scan from 0.
     */
    private int currentIndex;
    private VoicePlayListener playListener;
    
    /**
     * Returned from onBind so that a bound client can call getService and then call this service's
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		currentIndex = -1;
	}
	
	@Override
	public void onDestroy() {
	    stopForeground(true);
	    VoicePlayerManager.getInstance().release();
	}

	@Override
	public boolean onUnbind(Intent intent) {
	    VoicePlayerManager.getInstance().release();
	    // Returning false means onRebind is not called when a client binds again.
	    return false;
	}
	
	public synchronized void setMessageList(ChatMessageAdapter chatAdapter) {
	    this.messageList = chatAdapter;
    }
	
	public void setPlayListener(VoicePlayListener listener) {
	    this.playListener = listener;
	    // The listener is also kept here, because playMessage passes it to every play call.
	    VoicePlayerManager.getInstance().setPlayListener(listener);
	}
	
	public void playCurrent() {
	    if (messageList == null || messageList.isEmpty()) {
	        return;
	    }

	    // This bound is checked against the adapter's item count, and the negative case is
	    // rejected further down, before the list is read.
	    if (currentIndex >= messageList.getItemCount()) {
	        return;
	    }
	    
	    ArrayList<IMRecMsg> messages = messageList.getMessages();
	    if (messages == null) {
	        return;
	    }
	    if (currentIndex < 0) {
	        return;
	    }
	    IMRecMsg msg = messages.get(currentIndex);
	    if (msg == null || null == msg.getData()) {
            return;
        }
	    playMessage(msg);
	}
	
	public void playAt(int position) {
	    if (messageList == null || messageList.isEmpty()) {
            return;
        }
        if (position < 0 || position >= messageList.getItemCount()) {
            return;
        }
        ArrayList<IMRecMsg> messages = messageList.getMessages();
        if (messages == null) {
            return;
        }
        IMRecMsg msg = messages.get(position);
	    if (msg == null || null == msg.getData()) {
	        return;
	    }
	    // Only messages of type "voice" are played; for any other message, currentIndex stays
	    // unchanged.
	    if (!"voice".equals(msg.getType())) {
	        return;
	    }
	    currentIndex = position;
	    // Clicking works as a toggle. If nothing is playing, the message plays. If this same
	    // message is playing, it pauses, and if it is not actively playing it stops. If a
	    // different message is playing, this message plays instead.
	    String msgId = VoicePlayerManager.getInstance().getPlayingMsgId();
	    if (TextUtils.isEmpty(msgId)) {
	        playMessage(msg);
        } else {
            if (msgId.equals(msg.getData().getMsgId())) {
                if (VoicePlayerManager.getInstance().isPlaying()) {
                    VoicePlayerManager.getInstance().pause();
                } else {
                    VoicePlayerManager.getInstance().stop();
                }
            } else {
                playMessage(msg);
            }
        }
	}
	
	public void playByMsgId(String msgId) {
	    if (TextUtils.isEmpty(msgId) || messageList == null || messageList.isEmpty()) {
            return;
        }
        ArrayList<IMRecMsg> messages = messageList.getMessages();
        if (messages == null) {
            return;
        }
        int len = messages.size();
        // The first message whose id matches wins. If no message matches, currentIndex keeps its
        // previous value.
        for ( int i=0 ; i<len ; i++) {
            IMRecMsg msg = messages.get(i);
            if (msg != null && msg.getData() != null && msgId.equals(msg.getData().getMsgId())) {
                currentIndex = i;
                break;
            }
        }
        playAt(currentIndex);
	}
	
	public void playNext() {
	    if (messageList == null || messageList.isEmpty()) {
	        return;
	    }
	    ArrayList<IMRecMsg> messages = messageList.getMessages();
	    int count = messages.size();
	    int index = -1;
	    // The scan starts just after the current position. For example, with currentIndex 2 and
	    // the next voice message at 5, index becomes 5.
	    for (int i=currentIndex+1 ; i<count ; i++) {
	        if (IMRecMsg.isVoice(messages.get(i))) {
	            index = i;
	            break;
	        }
	    }
	    if (index == -1) {
    	    // No later voice message was found, so the pending message is cleared.
    	    VoicePlayerManager.getInstance().setPendingMessage((IMRecMsg)null);
    	    return;
	    }
	    currentIndex = index;
	    if (currentIndex >= messageList.getItemCount()) {
	        return;
	    }
	    LogUtil.log("chat", "voice play next new position="+currentIndex);
	    // The event carries the new position and is posted before playback starts.
	    EventBus.getDefault().post(new ChatVoicePlayNextEvent(currentIndex));
	    playCurrent();
	}
	
	public void pause() {
	    VoicePlayerManager.getInstance().pause();
	}
	
	public void resume() {
	    VoicePlayerManager.getInstance().resume();
	}
	
	public void stop() {
        VoicePlayerManager.getInstance().stop();
    }
	
	private void playMessage(IMRecMsg msg) {
        if (null == msg || null == msg.getData()) {
            return;
        }
        File file = RecordFilePaths.getInstance().getVoiceFile(msg.getData().getCourseId(), msg.getData().getUrl());
        // The local path is stored on the message and saved to the database before playback
        // starts.
        if (file != null && file.exists()) {
            msg.getData().setLocalPath(file.getAbsolutePath());
            ChatDbManager.getInstance().saveMessage(msg.getDBData(), null);
            VoicePlayerManager.getInstance().play(msg, playListener);
        } else {
            // 本地文件不存在时先下载
            VoicePlayerManager.getInstance().setPendingMessage(msg);
            RecordFilePaths.getInstance().download(msg);
        }
    }
}
