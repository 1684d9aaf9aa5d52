/*
 * Mutable body of a chat message held by IMRecMsg. It carries message and course ids, text
 * content, a remote URL and a resized URL, a local file path, and numeric duration, width, height,
 * size and add time, each with a getter and setter. IMRecMsg.getDBData turns the whole message,
 * this body included, into JSON with Gson, so these field names become keys in the stored string.
 */
package com.zalravex.app.model.im;

import java.io.Serializable;

/**
 * Body of a classroom chat message: text, or the voice / image file with its sizes.
 */
public class IMRecMsgData implements Serializable {
    private String msgId;
    private String courseId;
    private String content;
    private String url;
    /**
     * Nothing here keeps resizeUrl in step with url. Each is set on its own.
     */
    private String resizeUrl;
    /**
     * localPath is separate from url, so one message can hold both a file path on the device and a
     * remote address.
     */
    private String localPath;
    /**
     * duration, width, height and size default to 0 when unset, which a reader cannot tell apart
     * from a real zero.
     */
    private int duration;
    private int width;
    private int height;
    private long size;
    /**
     * addTime is a long, and this class fixes no unit for it.
     */
    private long addTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResizeUrl() {
        return resizeUrl;
    }

    public void setResizeUrl(String resizeUrl) {
        this.resizeUrl = resizeUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
