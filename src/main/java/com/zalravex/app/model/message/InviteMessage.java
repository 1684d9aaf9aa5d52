/*
 * Holds one friend request or group invitation as a plain bean: who sent it, when, which group it
 * concerns, the reason given and who invited you. Its progress is recorded in the status field
 * using the nested enum. Each field is read and written through its own accessor with no checks,
 * so nulls and any mix of values can be stored.
 */
package com.zalravex.app.model.message;

public class InviteMessage{
    private int id;
	private String from;
	private long time;
	private String groupId;
	private String groupName;
	private String reason;
	private String groupInviter;//group invitation:who invites you
	
	/**
	 * Stays null until setStatus is called, because no default status is assigned.
	 */
	private InviteMesageStatus status;
	
	public String getFrom() {
		return from;
	}
	public String getGroupId() {
		return groupId;
	}
    public String getGroupInviter() {
        return groupInviter;
    }
    public String getGroupName(){
        return groupName;
    }
    public int getId() {
        return id;
    }
    public String getReason() {
        return reason;
    }
	public InviteMesageStatus getStatus() {
		return status;
	}
	public long getTime() {
		return time;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupInviter(String groupInviter) {
		this.groupInviter = groupInviter;
	}
    public void setGroupName(String groupName){
        this.groupName = groupName;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * The enum has no fields or methods, so its only order is declaration order. Any code that
	 * stores or compares ordinal() values would shift if a constant were inserted in the middle.
	 */
	public enum InviteMesageStatus {
	    BEINVITEED,
	    BEREFUSED,
	    BEAGREED,
	    BEAPPLYED, // 接收到加好友申请（从服务器收到）
	    AGREED, //本地维护，已鞥操作的加好友申请。同意、拒绝、忽略
	    REFUSED, //本地维护，已拒接的加好友申请
	    GROUPINVITATION,
	    GROUPINVITATION_ACCEPTED,
	    GROUPINVITATION_DECLINED
	}
}
