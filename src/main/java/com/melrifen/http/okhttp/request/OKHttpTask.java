/*
 * Holds, as mutable state, the settings for one HTTP request and the callback that hears about it.
 * Only id is fixed at construction. Every setter stores its argument as given and every getter
 * returns the stored value, with no checks and no copies. Whoever fills the task decides which
 * fields matter for the chosen post type. The file params use PostFormBuilder.FileInput, the type
 * PostFormBuilder.addFiles takes.
 */
package com.melrifen.http.okhttp.request;

import com.melrifen.http.okhttp.builder.PostFormBuilder;
import com.melrifen.http.okhttp.callback.OKHttpCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

/**
 * One http request: its id (told back to the callback), url, params and callback.
 * postType: 1 string body, 2 form (default), 3 file.
 */
public class OKHttpTask {
    /**
     * Final and set only by the constructor, so it identifies this task for its whole life.
     */
    private final int id;
    private String url;
    private Object tag;
    private OKHttpCallback callback;
    /**
     * The getter returns this same map, so a caller changing it changes the task's params; the
     * same holds for headers and fileParams.
     */
    private HashMap<String, String> requestParams;
    private HashMap<String, String> headers;
    private List<PostFormBuilder.FileInput> fileParams;
    /**
     * Starts at 2; the other fields start as null or 0 until set.
     */
    private int postType = 2;
    private String postContent;
    private MediaType mediaType;
    /**
     * The three timeouts default to 0 and are stored without range checks.
     */
    private int readTimeout;
    private int writeTimeout;
    private int connectTimeout;
    /**
     * localObj, obj1 and obj2 are untyped Object slots; the task only stores them and returns them
     * as set.
     */
    private Object localObj;
    private Object obj1;
    private Object obj2;

    public OKHttpTask(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public OKHttpCallback getCallback() {
        return callback;
    }

    public void setCallback(OKHttpCallback callback) {
        this.callback = callback;
    }

    public HashMap<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(HashMap<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public List<PostFormBuilder.FileInput> getFileParams() {
        return fileParams;
    }

    public void setFileParams(List<PostFormBuilder.FileInput> fileParams) {
        this.fileParams = fileParams;
    }

    public int getPostType() {
        return postType;
    }

    /**
     * Any int is accepted here; nothing in this class checks it against the post types.
     */
    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Object getLocalObj() {
        return localObj;
    }

    public void setLocalObj(Object localObj) {
        this.localObj = localObj;
    }

    public Object getObj1() {
        return obj1;
    }

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }

    public Object getObj2() {
        return obj2;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }
}
