/*
 * Describes one entry in a chat list. It holds the conversation id with its Hyphenate
 * EMConversation, the display nickname and avatar, a message count, a type code and a team flag.
 * Every field is set and read through plain accessors, and toString prints all of them for
 * logging.
 */
package com.zalravex.app.model.message;

import com.hyphenate.chat.EMConversation;
import com.zalravex.app.model.contact.UserMessageContent;

import java.io.Serializable;

/**
 * 消息的抽象数据结构.
 * 包括与每个人或者团队的聊天记录
 */
public class MessageRecord implements Serializable {

	/**
	 * Fixed at 1 so serialized records keep matching this class until its fields change
	 * incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are codes for the type field. Note that type itself starts at 0, not TYPE_DEFAULT,
	 * until setType is called.
	 */
	public static final int TYPE_CHAT = 2;
	public static final int TYPE_DEFAULT = -1;

	private int type;	// 记录类型
	/**
	 * Starts at 0 and changes only through setTotal. Nothing here derives it from the
	 * conversation.
	 */
	private int total = 0;	// 消息条数
	
	private UserMessageContent content;
	
	// 1.会话
	private String conversationId;
	private EMConversation conversation;
	
	// 2. 用户信息
	private String nickName;
	private String avatar;
	
	/**
	 * False unless setTeam(true) is called. The accessors use the boolean bean names isTeam and
	 * setTeam.
	 */
	private boolean isTeam = false;	// 是不是团队

	public UserMessageContent getContent() {
		return content;
	}

	public String getAvatar() {
		return avatar;
	}

	public EMConversation getConversation() {
		return conversation;
	}

	public String getConversationId() {
		return conversationId;
	}
	
	public String getNickName() {
		return nickName;
	}
	public int getTotal() {
		return total;
	}
	
	public int getType() {
		return type;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setContent(UserMessageContent content) {
		this.content = content;
	}
	public void setConversation(EMConversation conversation) {
		this.conversation = conversation;
	}
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isTeam() {
		return isTeam;
	}
	public void setTeam(boolean isTeam) {
		this.isTeam = isTeam;
	}

	@Override
	public String toString() {
		// The string fields are quoted, while content and conversation print through their own
		// toString, or as "null" when unset.
		return "MessageRecord{" +
				"type=" + type +
				", total=" + total +
				", content=" + content +
				", conversationId='" + conversationId + '\'' +
				", conversation=" + conversation +
				", nickName='" + nickName + '\'' +
				", avatar='" + avatar + '\'' +
				", isTeam=" + isTeam +
				'}';
	}
}
