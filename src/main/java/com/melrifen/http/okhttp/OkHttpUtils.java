/*
 * Wraps one shared OkHttp client in a process-wide singleton that turns OKHttpTask objects into
 * GET, POST and download calls and reports results to the task's callback on the Android main
 * thread. getInstance(Context) must run first, since it creates the instance and client.
 * Configuration methods replace the shared client with a rebuilt copy. Each request merges common
 * and per-task headers and params, may rewrite the client's timeouts, then enqueues the call. The
 * asynchronous outcome is wrapped in an OKResponseResult and posted through the main-thread
 * handler.
 */
package com.melrifen.http.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melrifen.http.okhttp.builder.GetBuilder;
import com.melrifen.http.okhttp.builder.OkHttpRequestBuilder;
import com.melrifen.http.okhttp.builder.PostFileBuilder;
import com.melrifen.http.okhttp.builder.PostFormBuilder;
import com.melrifen.http.okhttp.builder.PostStringBuilder;
import com.melrifen.http.okhttp.callback.FileCallBack;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.cookie.CookieJarImpl;
import com.melrifen.http.okhttp.cookie.store.CookieStore;
import com.melrifen.http.okhttp.cookie.store.HasCookieStore;
import com.melrifen.http.okhttp.cookie.store.MemoryCookieStore;
import com.melrifen.http.okhttp.https.HttpsUtils;
import com.melrifen.http.okhttp.log.LoggerInterceptor;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.http.okhttp.request.RequestCall;
import com.melrifen.http.okhttp.utils.Exceptions;
import com.melrifen.http.util.HttpUitl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单例模式
 */
public class OkHttpUtils {
    public static final String TAG = "OkHttpUtils";

    /**
     * Default body type for string posts (post type 1) when the task gives no media type.
     */
    public static final MediaType MEDIA_TYPE_PLAIN
            = MediaType.parse("text/plain;charset=utf-8");
    /**
     * Default body type for file posts (post type 3) when the task gives no media type.
     */
    public static final MediaType MEDIA_TYPE_STREAM
            = MediaType.parse("application/octet-stream");

    /**
     * Starting value of the no-network tip interval: 10000 ms, so at most one tip is shown per 10
     * seconds of continuous calls.
     */
    public static final long DEFAULT_MILLISECONDS = 10000L;
    /**
     * Used only for the network-availability check before each request; an Activity passed to
     * getInstance is replaced by its application context first.
     */
    private Context mContext;
    /**
     * Never changed in place: every setter and setTimeout assigns a new client built from the
     * current one, and later requests use whichever client is here at that moment.
     */
    private OkHttpClient mOkHttpClient;
    private static OkHttpUtils mInstance;

    // User-Agent header name
    public static final String KEY_USER_AGENT = "User-Agent";
    /**
     * Bound to the main looper; success and failure callbacks are posted through it, and download
     * callbacks receive it through getDelivery.
     */
    private Handler mainHandler;
    /**
     * When true, each request's method and details are logged under tag before it is enqueued.
     */
    private boolean debug;
    private String tag;

    /**
     * Created lazily by addCommonParams; setParams merges it into every task, and a task's own
     * value wins on the same key.
     */
    private HashMap<String, String> commonParams;
    /**
     * Created lazily by putCommonHeaders; setHeaders merges it into every task, and a task's own
     * value wins except for User-Agent.
     */
    private HashMap<String, String> commonHeaders;

    /**
     * Builds the initial client with an in-memory cookie jar and redirects followed. The timeouts
     * are 60 * 1000 = 60000 ms for read and write and 30 * 1000 = 30000 ms for connect.
     */
    private OkHttpUtils(Context context) {
        mContext = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //cookie enabled
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder.followRedirects(true).followSslRedirects(true);

        mainHandler = new Handler(Looper.getMainLooper());
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);

        mOkHttpClient = builder.build();
    }

    /**
     * 此方法必须放在getInstance(Context context)方法之后调用.
     * @return
     */
    public static OkHttpUtils getInstance() {
        // Returns null until getInstance(Context) has run once, so every instance method assumes
        // that call happened first.
        return mInstance;
    }

    /**
     * 调用此方法使用全局Context
     * @param context 如果context为activity，则会获取context.getApplicationContext()。
     * @return
     */
    public static OkHttpUtils getInstance(Context context) {
        // Checked again inside the lock so a thread that waited on the lock does not build a
        // second instance.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    try {
                        // The singleton keeps this context for the life of the process, so an
                        // Activity is swapped for its application context. Once an instance
                        // exists, the context argument of later calls is ignored.
                        if (context instanceof Activity) {
                            context = context.getApplicationContext();
                        }
                    } catch (Exception e) {
                        // do nothing.
                    }
                    mInstance = new OkHttpUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Like the other setters here, this rebuilds the client with OkHttp's newBuilder, which shares
     * the connection pool and dispatcher. Calls already enqueued keep their old settings, and only
     * requests built afterwards see the change.
     */
    public void addInterceptor(Interceptor interceptor) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(interceptor)
                .build();
    }

    public void setConnectTimeout(long timeout, TimeUnit units) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .connectTimeout(timeout, units)
                .build();
    }

    public void setReadTimeout(long timeout, TimeUnit units) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .readTimeout(timeout, units)
                .build();
    }

    public void setWriteTimeout(long timeout, TimeUnit units) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .writeTimeout(timeout, units)
                .build();
    }

    public void setHostNameVerifier(HostnameVerifier hostNameVerifier) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .hostnameVerifier(hostNameVerifier)
                .build();
    }

    /**
     * Builds an SSL socket factory from the given certificate streams, passing no key-store file
     * and no password.
     */
    public void setCertificates(InputStream... certificates) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(certificates, null, null))
                .build();
    }

    /**
     * Same as the single-argument form, but also hands HttpsUtils a key-store file and its
     * password.
     */
    public void setCertificates(InputStream[] certificates,
                                InputStream bksFile, String password) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .sslSocketFactory(
                        HttpsUtils.getSslSocketFactory(certificates,
                                bksFile, password))
                .build();
    }

    /**
     * 追加请求头.
     * @param headers
     */
    public void addCommonHeaders(final HashMap<String, String> headers) {
        // A null or empty map changes nothing and leaves the client as it is.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        // These headers are applied inside the client by an interceptor on every request it sends.
        // putCommonHeaders, by contrast, merges headers into each task in setHeaders.
        this.mOkHttpClient = this.getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request request = original;
                        if (request != null) {
                            Request.Builder builder = original.newBuilder();
                            Headers originalHeaders = original.headers();
                            Set<String> names = null;
                            if (originalHeaders != null) {
                                names = originalHeaders.names();
                            }
                            Set<Map.Entry<String, String>> entrys = headers.entrySet();
                            for (Map.Entry<String, String> entry : entrys) {
                                String key = entry.getKey();
                                // A header is added only when the request does not already carry
                                // that name. For example, if the request has Accept and the map
                                // has Accept and X-Id, only X-Id is added.
                                if (!TextUtils.isEmpty(key) && (names == null || !names.contains(key))) {
                                    builder.addHeader(key, entry.getValue());
                                }
                                // User-Agent is added from the map even when the request already
                                // has one. When the request had none, it is added by both checks.
                                if (KEY_USER_AGENT.equals(key)) {
                                    builder.addHeader(key, entry.getValue());
                                }
                            }
                            request = builder.build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * 追加请求头.将会追加到所有的request中.
     * 此方法需要在getInstance(Context context)之后调用
     * @param headers
     */
    public void putCommonHeaders(HashMap<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        if (commonHeaders == null) {
            commonHeaders = new HashMap<>();
        }
        commonHeaders.putAll(headers);
    }

    /**
     * 将会追加到所有的request中
     * 此方法需要在getInstance(Context context)之后调用
     * @param params
     */
    public void addCommonParams(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.putAll(params);
    }

    /**
     * 打开debug
     * @param tag
     */
    public OkHttpUtils debug(String tag) {
        // Only turns on request logging in execute and the download methods. An empty or null tag
        // is replaced with TAG at the moment of logging.
        this.debug = true;
        this.tag = tag;
        return this;
    }

    /**
     * 打开日志debug
     * @param tag
     */
    public OkHttpUtils addLoggerInterceptor(String tag) {
        // Adds a LoggerInterceptor that does not show response bodies. It stacks with any logger
        // added earlier, because each call adds another interceptor.
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(new LoggerInterceptor(tag, false))
                .build();
        return this;
    }

    /**
     *
     * @param tag
     * @param showResponse 是否显示返回的结果.
     * @return
     */
    public OkHttpUtils addLoggerInterceptor(String tag, boolean showResponse) {
        this.mOkHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(new LoggerInterceptor(tag, showResponse))
                .build();
        return this;
    }

    /**
     * Returns a fresh builder each time; the instance methods fill it with url, tag, headers and
     * params.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Form post builder (post type 2) seeded with the task's file parameters.
     */
    public static PostFormBuilder post(OKHttpTask task) {
        PostFormBuilder builder = new PostFormBuilder();
        builder.addFiles(task.getFileParams());
        return builder;
    }

    public static PostStringBuilder postString(OKHttpTask task) {
        PostStringBuilder builder = new PostStringBuilder();
        String content = task.getPostContent();
        // Empty or null content becomes an empty body, so a type-1 post always carries a body.
        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        } else {
            builder.content("");
        }
        MediaType mediaType = task.getMediaType();
        if (mediaType != null) {
            builder.mediaType(mediaType);
        } else {
            builder.mediaType(MEDIA_TYPE_PLAIN);
        }
        return builder;
    }

    public static PostFileBuilder postFile(OKHttpTask task) {
        PostFileBuilder builder = new PostFileBuilder();
        List<PostFormBuilder.FileInput> files = task.getFileParams();
        // Only the first file input is sent. A missing list, a null first entry or a null file
        // leaves the builder without a file.
        if (files != null && files.size() > 0) {
            PostFormBuilder.FileInput fileInput = files.get(0);
            if (fileInput != null && fileInput.file != null) {
                builder.file(fileInput.file);
            }
        }
        MediaType mediaType = task.getMediaType();
        if (mediaType != null) {
            builder.mediaType(mediaType);
        } else {
            builder.mediaType(MEDIA_TYPE_STREAM);
        }
        return builder;
    }

    /**
     * Fails early in order: a missing task, context or client returns null with no callback. No
     * network calls onFinish(task, null) and then onNetUnavailable. An empty URL calls only
     * onFinish. Otherwise it builds the GET request, enqueues it, and returns the call so it can
     * be cancelled.
     */
    public RequestCall get(OKHttpTask task, OKHttpResultBuilder<?> builder) {
        RequestCall requestcall = null;
        if (task == null || mContext == null || mOkHttpClient == null) {
            return null;
        }
        OKHttpCallback callback = task.getCallback();
        // The tip flag comes from isShowNoNetTip, which rate-limits the no-network notice across
        // all request kinds.
        if (!HttpUitl.IsNetAvailable(mContext)) {
            if (callback != null) {
                callback.onFinish(task, null);
                callback.onNetUnavailable(isShowNoNetTip(mNoNetInterTime), task);
            }
            return null;
        }
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinish(task, null);
            }
            return null;
        }
        GetBuilder getBuilder = get();
        getBuilder.url(url).tag(task.getTag());
        // The cast holds because setHeaders returns the same builder it was given.
        getBuilder = (GetBuilder) setHeaders(getBuilder, task);
        setParams(getBuilder, task);
        // Per-task timeouts are written into the shared client here, so they also apply to later
        // requests that do not set their own.
        setTimeout(task);
        requestcall = getBuilder.build(task);
        // The result builder, if given, turns the response text into resultObj inside execute.
        execute(task, requestcall, callback, builder);
        return requestcall;
    }

    /**
     * Each positive task timeout that differs from the client's value makes a new client. For
     * example, a task read timeout of 15000 against the default 60000 gives a client with a 15000
     * ms read timeout, and that client stays for later requests. A zero or negative value keeps
     * the current setting.
     */
    private void setTimeout(OKHttpTask task) {
        int readTimeout = task.getReadTimeout();
        int writeTimeout = task.getWriteTimeout();
        int connectTimeout = task.getConnectTimeout();
        if (readTimeout > 0 && readTimeout != mOkHttpClient.readTimeoutMillis()) {
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        if (writeTimeout > 0 && writeTimeout != mOkHttpClient.writeTimeoutMillis()) {
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        if (connectTimeout > 0 && connectTimeout != mOkHttpClient.connectTimeoutMillis()) {
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Same checks and callback order as get, but the body type comes from the task's post type
     * through createPostBuilder.
     */
    public RequestCall post(OKHttpTask task, OKHttpResultBuilder<?> builder) {
        RequestCall requestcall = null;
        if (task == null || mContext == null || mOkHttpClient == null) {
            return null;
        }
        OKHttpCallback callback = task.getCallback();
        if (!HttpUitl.IsNetAvailable(mContext)) {
            if (callback != null) {
                callback.onFinish(task, null);
                callback.onNetUnavailable(isShowNoNetTip(mNoNetInterTime), task);
            }
            return null;
        }
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinish(task, null);
            }
            return null;
        }
        OkHttpRequestBuilder postBuilder = createPostBuilder(task);
        postBuilder.url(url).tag(task.getTag());
        postBuilder = setHeaders(postBuilder, task);
        setParams(postBuilder, task);
        setTimeout(task);
        requestcall = postBuilder.build(task);
        execute(task, requestcall, callback, builder);
        return requestcall;
    }

    /**
     * Maps the task's post type to a builder. Any value other than 1, 2 or 3 throws, even before
     * the request is built.
     */
    private OkHttpRequestBuilder createPostBuilder(OKHttpTask task) {
        int type = task.getPostType();
        OkHttpRequestBuilder requestBuilder = null;
        // 1: string, 2: form, 3: file
        switch (type) {
            case 1:
                requestBuilder = OkHttpUtils.postString(task);
                break;
            case 2:
                requestBuilder = OkHttpUtils.post(task);
                break;
            case 3:
                requestBuilder = OkHttpUtils.postFile(task);
                break;
            default:
                // 如果是新增加的类型指定，没有在这里增加相应的类型处理，直接抛出异常.
                throw new RuntimeException("has not the post type:" + type +
                        ", please see the class com.yang.http.okhttp.request.OKHttpTask");
        }
        return requestBuilder;
    }

    /**
     * Download variant of get. The task's callback must be a FileCallBack; a null callback also
     * fails the instanceof check and throws. The response body is handed to saveFile instead of
     * being read as text.
     */
    public RequestCall downloadFileGET(OKHttpTask task) {
        if (task == null || mContext == null || mOkHttpClient == null) {
            return null;
        }
        OKHttpCallback callback0 = task.getCallback();
        if (!(callback0 instanceof FileCallBack)) {
            throw new RuntimeException("the callback must be a FileCallback instance!");
        }
        FileCallBack callback = (FileCallBack) callback0;
        if (!HttpUitl.IsNetAvailable(mContext)) {
            if (callback != null) {
                callback.onFinish(task, null);
                callback.onNetUnavailable(isShowNoNetTip(mNoNetInterTime), task);
            }
            return null;
        }
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinish(task, null);
            }
            return null;
        }
        // The handler and task are given to the callback before the call starts, so saveFile has
        // them when the response arrives.
        callback.setHandler(getDelivery());
        callback.setTask(task);
        GetBuilder getBuilder = get();
        getBuilder.url(url).tag(task.getTag());
        getBuilder = (GetBuilder) setHeaders(getBuilder, task);
        setParams(getBuilder, task);
        setTimeout(task);
        RequestCall requestCall = getBuilder.build(task);
        if (debug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            // Logs the method and the built request, in the same format as execute.
            Log.d(tag, "{method:" + requestCall.getRequest().method() + ", detail:" + requestCall.getOkHttpRequest().toString() + "}");
        }
        final FileCallBack back = callback;
        final OKHttpTask task0 = task;
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                OKResponseResult result = new OKResponseResult();
                result.error = e;
                sendFailResultCallback(task0, result, back);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                String resultStr = "";
                try {
                    // A 4xx or 5xx status is a failure. The body is read as text and used both as
                    // the error message and as result.result, and no file is written.
                    if (response.code() >= 400 && response.code() <= 599) {
                        resultStr = response.body().string();
                        OKResponseResult result = new OKResponseResult();
                        result.error = new RuntimeException(resultStr);
                        result.statusCode = response.code();
                        result.headers = response.headers();
                        result.result = resultStr;
                        sendFailResultCallback(task0, result, back);
                        return;
                    }

                    OKResponseResult result = new OKResponseResult();
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    // 对于下载则不传输结果
                    result.result = "";
                    if (back != null) {
                        // saveFile runs on OkHttp's callback thread, not the main thread. If it
                        // throws, the catch below reports a failure and success is never sent.
                        back.saveFile(response);
                    }
                    sendSuccessResultCallback(task0, result, back);
                } catch (Exception e) {
                    OKResponseResult result = new OKResponseResult();
                    result.error = e;
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    result.result = resultStr;
                    sendFailResultCallback(task0, result, back);
                }
            }
        });
        return requestCall;
    }

    /**
     * POST counterpart of downloadFileGET. The request body comes from createPostBuilder, so the
     * task's post type must be 1, 2 or 3 or this throws.
     */
    public RequestCall downloadFilePOST(OKHttpTask task) {
        if (task == null || mContext == null || mOkHttpClient == null) {
            return null;
        }
        OKHttpCallback callback0 = task.getCallback();
        if (!(callback0 instanceof FileCallBack)) {
            throw new RuntimeException("the callback must be a FileCallback instance!");
        }
        FileCallBack callback = (FileCallBack) callback0;
        if (!HttpUitl.IsNetAvailable(mContext)) {
            if (callback != null) {
                callback.onFinish(task, null);
                callback.onNetUnavailable(isShowNoNetTip(mNoNetInterTime), task);
            }
            return null;
        }
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinish(task, null);
            }
            return null;
        }
        callback.setHandler(getDelivery());
        callback.setTask(task);
        OkHttpRequestBuilder postBuilder = createPostBuilder(task);
        postBuilder.url(url).tag(task.getTag());
        postBuilder = setHeaders(postBuilder, task);
        setParams(postBuilder, task);
        setTimeout(task);
        RequestCall requestCall = postBuilder.build(task);
        if (debug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            Log.d(tag, "{method:" + requestCall.getRequest().method() + ", detail:" + requestCall.getOkHttpRequest().toString() + "}");
        }
        final FileCallBack back = callback;
        final OKHttpTask task0 = task;
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                OKResponseResult result = new OKResponseResult();
                result.error = e;
                sendFailResultCallback(task0, result, back);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                String resultStr = "";
                try {
                    // Same status handling as the GET download: 400 to 599 reports the body text
                    // as the error, and nothing is saved.
                    if (response.code() >= 400 && response.code() <= 599) {
                        resultStr = response.body().string();
                        OKResponseResult result = new OKResponseResult();
                        result.error = new RuntimeException(resultStr);
                        result.statusCode = response.code();
                        result.headers = response.headers();
                        result.result = resultStr;
                        sendFailResultCallback(task0, result, back);
                        return;
                    }

                    OKResponseResult result = new OKResponseResult();
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    result.result = "";
                    if (back != null) {
                        back.saveFile(response);
                    }
                    sendSuccessResultCallback(task0, result, back);
                } catch (Exception e) {
                    OKResponseResult result = new OKResponseResult();
                    result.error = e;
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    result.result = resultStr;
                    sendFailResultCallback(task0, result, back);
                }
            }
        });
        return requestCall;
    }

    /**
     * Shared by get and post. It enqueues the built call, then sends either a success carrying the
     * body text and optional parsed object, or a failure carrying the exception, to the callback
     * on the main thread.
     */
    public void execute(final OKHttpTask task, RequestCall requestCall,
                         final OKHttpCallback callback, final OKHttpResultBuilder<?> builder) {
        if (debug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            Log.d(tag, "{method:" + requestCall.getRequest().method() + ", detail:" + requestCall.getOkHttpRequest().toString() + "}");
        }

        // A null callback is replaced by OKHttpCallback.CALLBACK_DEFAULT, so results are still
        // delivered somewhere.
        final OKHttpCallback callback1 = callback == null ? OKHttpCallback.CALLBACK_DEFAULT : callback;
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                OKResponseResult result = new OKResponseResult();
                result.error = e;
                sendFailResultCallback(task, result, callback1);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                String resultStr = "";
                try {
                    // The whole body is read as a string on OkHttp's callback thread. Unlike the
                    // downloads, any status code, 404 included, counts as success here, and the
                    // code is left in statusCode for the caller to check.
                    resultStr = response.body().string();
                    OKResponseResult result = new OKResponseResult();
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    result.result = resultStr;
                    if (builder != null) {
                        // If parsing throws, the catch reports a failure that still carries the
                        // raw text, status and headers.
                        result.resultObj = builder.createResultObject(resultStr);
                    }
                    sendSuccessResultCallback(task, result, callback1);
                } catch (Exception e) {
                    OKResponseResult result = new OKResponseResult();
                    result.error = e;
                    result.statusCode = response.code();
                    result.headers = response.headers();
                    result.result = resultStr;
                    sendFailResultCallback(task, result, callback1);
                }
            }
        });
    }

    /**
     * Posts onFailure and then onFinish to the main thread, in that order. It does nothing if the
     * callback is null.
     */
    public void sendFailResultCallback(final OKHttpTask task,
            final OKResponseResult result,
            final OKHttpCallback callback){
        if (callback == null || mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(task, result);
                callback.onFinish(task, result);
            }
        });
    }

    /**
     * Posts onSuccess and then onFinish to the main thread. So onFinish always follows the outcome
     * callback, including when it is called with a null result for an early return.
     */
    public void sendSuccessResultCallback(final OKHttpTask task,
            final OKResponseResult result,
            final OKHttpCallback callback){
        if (callback == null || mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(task, result);
                callback.onFinish(task, result);
            }
        });
    }

    /**
     * 无网络提示
     */
    private long mNoNetInterTime = DEFAULT_MILLISECONDS;

    /**
     * 上次无网络通知的时间
     */
    private long mLastNoNetTime;

    /**
     * 是否显示提示
     * @param delayTime
     * @return
     */
    public synchronized boolean isShowNoNetTip(long delayTime) {
        long currentTime = System.currentTimeMillis();
        // True on the first call or when at least delayTime ms have passed since the previous
        // call. For example, with delayTime 10000, calls at t=1000, 5000 and 12000 give true,
        // false and false.
        boolean ret = (mLastNoNetTime <= 0
                || ((currentTime - mLastNoNetTime) >= delayTime));
        // Stored on every call, shown or not, so repeated calls less than delayTime apart keep
        // suppressing the tip.
        mLastNoNetTime = currentTime;
        return ret;
    }

    /**
     * Merges common headers into the task's headers and adds the result to the builder. For
     * example, task {A:1} and common {A:2, B:3, User-Agent:x} give {A:1, B:3, User-Agent:x}. A
     * task with no headers gets a new map copied from the common ones.
     */
    private OkHttpRequestBuilder setHeaders(OkHttpRequestBuilder builder,
                                          OKHttpTask task){
        HashMap<String, String> headers = task.getHeaders();
        if (headers == null) {
            if (commonHeaders != null && !commonHeaders.isEmpty()) {
                headers = new HashMap<>();
                headers.putAll(commonHeaders);
            }
        } else {
            if (commonHeaders != null && !commonHeaders.isEmpty()) {
                Set<Map.Entry<String, String>> entrys = commonHeaders.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    String key = entry.getKey();
                    // Entries go into the task's own map, so merged common headers stay on the
                    // task after this call.
                    if (!TextUtils.isEmpty(key) && !headers.containsKey(key)) {
                        headers.put(key, entry.getValue());
                    }
                    // The common User-Agent replaces any value the task set for that header.
                    if (KEY_USER_AGENT.equals(key)) {
                        headers.put(key, entry.getValue());
                    }
                }
            }
        }
        if (headers != null && !headers.isEmpty()) {
            // The merged map is written back to the task before the headers are added to the
            // builder.
            task.setHeaders(headers);
            Set<Map.Entry<String, String>> entrys = headers.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Same merge as setHeaders, but for request params, and the task's value wins for every key.
     * Empty keys from the common map are skipped.
     */
    private OkHttpRequestBuilder setParams(OkHttpRequestBuilder builder,
                                         OKHttpTask task) {
        HashMap<String, String> params = task.getRequestParams();
        if (params == null) {
            if (commonParams != null && !commonParams.isEmpty()) {
                params = new HashMap<>();
                params.putAll(commonParams);
            }
        } else {
            if (commonParams != null && !commonParams.isEmpty()) {
                Set<Map.Entry<String, String>> entrys = commonParams.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key) && !params.containsKey(key)) {
                        params.put(key, entry.getValue());
                    }
                }
            }
        }
        if (params != null && !params.isEmpty()) {
            // Saves the merged params on the task, then adds each pair to the builder. The
            // builder's type decides whether they become query or body params.
            task.setRequestParams(params);
            Set<Map.Entry<String, String>> paramsEntrys = params.entrySet();
            for (Map.Entry<String, String> entry : paramsEntrys) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * The main-thread handler that download callbacks receive through setHandler.
     */
    public Handler getDelivery() {
        return mainHandler;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Returns the cookie store only when the client's cookie jar implements HasCookieStore, and
     * returns null otherwise or when there is no client.
     */
    public CookieStore getCookieStore() {
        if (mOkHttpClient == null) {
            return null;
        }
        CookieJar cookieJar = mOkHttpClient.cookieJar();
        if (cookieJar == null) {
            Exceptions.illegalArgument("you should invoked okHttpClientBuilder.cookieJar() to set a cookieJar.");
        }
        if (cookieJar instanceof HasCookieStore) {
            return ((HasCookieStore) cookieJar).getCookieStore();
        }
        return null;
    }

    /**
     * Cancels every queued call and then every running call whose request tag equals the given
     * object by equals(). The dispatcher is shared by clients rebuilt from this one, so calls made
     * before a setter ran are found too.
     */
    public void cancelTag(Object tag) {
        if (tag == null || mOkHttpClient == null) {
            return;
        }
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        if (dispatcher == null) {
            return;
        }
        List<Call> calls = dispatcher.queuedCalls();
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (call == null) {
                    continue;
                }
                Request request = call.request();
                if (request == null) {
                    continue;
                }
                // Matching uses equals on the given tag, so a tag that is equal but not the same
                // object still cancels the call.
                if (tag.equals(request.tag())) {
                    call.cancel();
                }
            }
        }
        calls = dispatcher.runningCalls();
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (call == null) {
                    continue;
                }
                Request request = call.request();
                if (request == null) {
                    continue;
                }
                if (tag.equals(request.tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Cancels every queued call and then every running call on the client's dispatcher, whatever
     * its tag.
     */
    public void cancelAll() {
        if (mOkHttpClient == null) {
            return;
        }
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        if (dispatcher == null) {
            return;
        }
        List<Call> calls = dispatcher.queuedCalls();
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (call == null) {
                    continue;
                }
                call.cancel();
            }
        }
        calls = dispatcher.runningCalls();
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (call == null) {
                    continue;
                }
                call.cancel();
            }
        }
    }
}
