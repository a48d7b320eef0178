/*
 * Wraps an OkHttp client behind the app's IHttpRequest interface for GET and multipart POST calls.
 * init must run first, because it stores the application context, the retry interval and the built
 * client that every request method uses. Each public overload leads to a worker that checks
 * connectivity, builds the OkHttp Request and hands it to request(). request() runs the call
 * synchronously or enqueues it, then routes the result through handleResponse to the caller's
 * IRequestResponse. When maxRetry is positive, RetryIntercepter repeats failed calls inside the
 * client, and each request method returns null rather than a receipt.
 */
package com.xm.shop.network.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xm.shop.network.IHttpRequest;
import com.xm.shop.network.base.HttpConsts;
import com.xm.shop.network.base.HttpParams;
import com.xm.shop.network.base.IRequestReceipt;
import com.xm.shop.network.base.IRequestResponse;
import com.xm.shop.network.base.RequestConfig;
import com.xm.shop.network.base.header.Headers;
import com.xm.shop.network.base.header.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于Okhttp3实现
 */
public class OkHttpRequest implements IHttpRequest {

    private static final String TAG = OkHttpRequest.class.getSimpleName();
    /**
     * Built once in init and reused by every request, so its timeouts, cache and retry interceptor
     * apply to all calls.
     */
    private OkHttpClient mOkHttpClient;
    private Context mContext;
    /**
     * Milliseconds to sleep between retries, read by RetryIntercepter on each retry through
     * getRetryInterval.
     */
    private long mRetryInterval;


    @Override
    public void init(Context context, RequestConfig config) {
        if (context != null) {
            // The application context is kept rather than the given one, so the client does not
            // hold a shorter-lived context. If context is null, mContext stays null and
            // checkHasNetWork rejects every later request without calling the callback.
            this.mContext = context.getApplicationContext();
        }
        // A null config falls back to the builder's defaults.
        if (config == null) {
            config = new RequestConfig.Builder().build();
        }
        mRetryInterval = config.getRetryInterval();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // The disk cache is set up only when both a directory and a positive size are given;
        // otherwise responses are not cached.
        if (!TextUtils.isEmpty(config.getCacheDir()) && config.getCacheSize() > 0) {
            builder = builder.cache(new Cache(new File(config.getCacheDir()).getAbsoluteFile(), config.getCacheSize()));
        }

        // With maxRetry 0 or less no interceptor is added, and each call is tried once.
        if (config.getMaxRetry() > 0) {
            builder = builder.addInterceptor(new RetryIntercepter(config.getMaxRetry()));
        }
        this.mOkHttpClient = builder.build();
    }

    /**
     * post请求
     *
     * @param url
     * @param params      请求参数
     * @param reqResponse 请求回调
     */
    @Override
    public IRequestReceipt post(String url, HttpParams params, IRequestResponse reqResponse) {
        // Asynchronous by default, so the result arrives later on OkHttp's callback thread.
        return post(url, params, reqResponse, false);
    }

    /**
     * post请求
     *
     * @param url
     * @param headers     请求头
     * @param params      请求参数
     * @param reqResponse 请求回调
     */
    @Override
    public IRequestReceipt post(String url, Headers headers, HttpParams params, IRequestResponse reqResponse) {
        return post(url, headers, params, reqResponse, false);
    }

    /**
     * post请求
     *
     * @param url
     * @param params      请求参数
     * @param reqResponse 请求回调
     * @param isSync      是否同步
     */
    @Override
    public IRequestReceipt post(String url, HttpParams params, IRequestResponse reqResponse, boolean isSync) {
        return post(url, null, params, reqResponse, isSync);
    }

    /**
     * post请求
     *
     * @param url
     * @param headers     请求头
     * @param params      请求参数
     * @param reqResponse 请求回调
     * @param isSync      是否同步
     */
    @Override
    public IRequestReceipt post(String url, Headers headers, HttpParams params, IRequestResponse reqResponse, boolean isSync) {
        // No network or a null context returns here at once; checkHasNetWork decides whether the
        // callback is told.
        if (!OkHttpUtils.checkHasNetWork(mContext, reqResponse)) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            // makeHeader always adds Connection: close, but its result is applied below only when
            // the caller passed headers.
            okhttp3.Headers okHeaders = makeHeader(headers);
            MultipartBody.Builder multiplePartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Text params become form fields, and RequestBody entries in the object params become
            // file parts.
            makeMultBody(multiplePartBuilder, params);
            // OkHttp refuses to build a multipart body with no parts. Empty params therefore throw
            // here, and the catch below reports it to reqResponse.
            MultipartBody fileBody = multiplePartBuilder.build();

            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                builder = builder.headers(okHeaders);
            }
            if (fileBody != null) {
                builder = builder.post(fileBody);
            }

            // Sync calls run on this thread and deliver the callback before returning, while async
            // calls return at once.
            request(headers, params, mOkHttpClient.newCall(builder.build()), reqResponse, isSync, true);
            long endTime = System.currentTimeMillis();
            Log.d("Master", "请求URL==" + url);
        } catch (Throwable t) {
            t.printStackTrace();
            if (reqResponse != null) {
                reqResponse.onFailure(HttpConsts.getExceptionCode(t), null, null, t);
            }
        }

        return null;
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param reqResponse
     */
    @Override
    public IRequestReceipt get(String url, HttpParams params, IRequestResponse reqResponse) {
        return get(url, params, reqResponse, false);
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param reqResponse
     * @param isSync
     */
    @Override
    public IRequestReceipt get(String url, HttpParams params, IRequestResponse reqResponse, boolean isSync) {
        if (!OkHttpUtils.checkHasNetWork(mContext, reqResponse)) {
            return null;
        }
        try {

            // Params go into the query string, because GET sends no body.
            String requestUrl = makeRequestUrl(url, params);
            Request.Builder builder = new Request.Builder().url(requestUrl);
            //添加userAgent
            builder.addHeader("User-Agent", getUserAgent(mContext));
            // Passing null headers means only User-Agent is set by this overload.
            request(null, params, mOkHttpClient.newCall(builder.build()), reqResponse, isSync, false);
        } catch (Throwable t) {
            t.printStackTrace();
            if (reqResponse != null) {
                reqResponse.onFailure(HttpConsts.getExceptionCode(t), null, null, t);
            }
        }
        return null;
    }

    @Override
    public IRequestReceipt get(String url, Headers headers, HttpParams params, IRequestResponse reqResponse) {
        if (!OkHttpUtils.checkHasNetWork(mContext, reqResponse)) {
            return null;
        }
        try {
            okhttp3.Headers okHeaders = makeHeader(headers);
            String requestUrl = makeRequestUrl(url, params);
            Request.Builder builder = new Request.Builder().url(requestUrl);
            builder.addHeader("User-Agent", getUserAgent(mContext));
            if (okHeaders != null) {
                builder = builder.headers(okHeaders);
            }
            // This overload always runs asynchronously.
            request(headers, params, mOkHttpClient.newCall(builder.build()), reqResponse, false, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }


    /**
     * Copies the app's headers in order and appends Connection: close, asking the server to drop
     * the connection after the response. Null or empty input gives a header set with only that
     * entry, so the result is never null.
     */
    private okhttp3.Headers makeHeader(Headers headers) {
        if (headers != null && headers.size() > 0) {
            okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
            for (int i = 0; i < headers.size(); i++) {
                builder.add(headers.getElement(i).getName(), headers.getElement(i).getValue());
            }
            builder.add("Connection", "close");
            return builder.build();
        }
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        builder.add("Connection", "close");
        return builder.build();
    }

    /**
     * Builds a URL-encoded form body from params, dropping pairs with null values, and null or
     * empty params give null. For example, a=1 and b=null give the body a=1.
     */
    private RequestBody makeBody(HttpParams params) {
        if (params != null && params.size() > 0) {
            FormBody.Builder builder = new FormBody.Builder();
            List<NameValuePair> pairList = params.getParamsList();
            for (NameValuePair nameValuePait : pairList) {
                if (nameValuePait.getValue() != null)
                    builder.add(nameValuePait.getName(), nameValuePait.getValue());
            }
            return builder.build();
        }
        return null;
    }

    /**
     * 构造请求body
     *
     * @param params
     */
    private void makeMultBody(MultipartBody.Builder builder, HttpParams params) {
        // Plain pairs become text parts, skipping null values. Object params add only RequestBody
        // values, as file parts whose field name and filename are both the key; null entries and
        // other types are skipped.
        if (builder == null || params == null)
            return;
        List<NameValuePair> pairList = params.getParamsList();
        for (NameValuePair nameValuePait : pairList) {
            if (nameValuePait.getValue() != null)
                builder.addFormDataPart(nameValuePait.getName(),
                        nameValuePait.getValue());
        }

        if (params.getObjParams() != null && !params.getObjParams().isEmpty()) {
            Set<String> keys = params.getObjParams().keySet();
            for (String key : keys) {
                if (params.getObjParams().get(key) == null) {
                    continue;
                }

                if (params.getObjParams().get(key) instanceof RequestBody) {
                    builder.addFormDataPart(key, key, (RequestBody) params.getObjParams().get(key));
                }
            }
        }
    }

    /**
     * Names are sent raw and values are UTF-8 form-encoded. For example, a=1 and b="x y" give
     * url?a=1&b=x+y. A param with a null value is left out. Null or empty params leave url
     * unchanged.
     */
    private String makeRequestUrl(String url, HttpParams params) throws UnsupportedEncodingException {
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (NameValuePair nameValuePair : params.getParamsList()) {
                if (nameValuePair.getValue() == null)
                    continue;
                // i counts only appended pairs, so a skipped leading null pair leaves no stray
                // "&". If every value is null, the url still gets a trailing "?".
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", nameValuePair.getName(), URLEncoder.encode(nameValuePair.getValue(), "utf-8")));
                i++;
            }
            url = String.format("%s?%s", url, sb.toString());
        }
        return url;
    }

    private void request(final Headers headers, final HttpParams params, Call call,
                         final IRequestResponse reqResponse, boolean isSync, boolean isPost) throws IOException {
        // For sync calls the body is read here on the caller's thread, and an IOException from
        // execute propagates to the caller's catch.
        if (isSync) {
            Response response = call.execute();
            handleResponse(response, OkHttpUtils.transformBytes(response), reqResponse);
        } else {
            // Both callbacks run on an OkHttp worker thread, so reqResponse must not assume the
            // main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    printRequest(call, null, null, headers, params, e);
                    // The headers passed to onFailure come from the request that failed, since no
                    // response exists.
                    Headers retHeaders = call != null ? OkHttpUtils.transformHeaders(call.request().headers()) : null;
                    if (reqResponse != null) {
                        reqResponse.onFailure(
                                HttpConsts.getExceptionCode(e),
                                retHeaders,
                                null,
                                e);
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    long startTime = System.currentTimeMillis();
                    // The body is read once here and the same bytes go to both the callback and
                    // the log, because an OkHttp body can be consumed only once.
                    byte[] resultBytes = OkHttpUtils.transformBytes(response);
                    handleResponse(response, resultBytes, reqResponse);
                    printRequest(call, resultBytes,
                            response, headers, params, null);
                    long endTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Logs the URL, the caller's params and either the response text or, when the body is empty,
     * the status code, and sends failures through e2. Any exception while logging is swallowed, so
     * logging does not interrupt the callback flow.
     */
    private void printRequest(Call call, byte[] resultString, Response response, Headers headers,
                              HttpParams params, Throwable e) {
        if (call == null) {
            return;
        }
        try {
            {
                Log.d("Master", "request end url=" + call.request().url());
                Log.d("Master", "请求参数");

                if (params != null && params.size() > 0) {
                    for (NameValuePair nameValuePair : params.getParamsList()) {
                        Log.d("Master", nameValuePair.getName() + "="
                                + nameValuePair.getValue());
                    }
                }
                Log.d("Master", "返回结果");

                if (e == null) {// 1.请求有响应时e为空  2.有异常信息e不为空
                    String resultStr = new String(resultString);
                    if (!TextUtils.isEmpty(resultStr)) {
                        if (response != null) {
                            Log.d("Master", "Result: " + resultStr);
                        }
                    } else {
                        if (response != null) {
                            Log.d("Master", "Status Code: " + response.code());
                        }
                    }
                } else {
                    // 请求失败
                    e2(e, e.getMessage(), "aa");
                }
            }
        } catch (Exception e1) {
            if (e != null) {
                Log.e("Master", "Exception:" + e.getMessage());
            }
        }
    }
    /**
     * Builds one log line from three cases. When both exist it gives the message plus " : " and
     * the stack trace, and when only the throwable exists it gives t.toString(). When neither
     * exists it gives a fixed notice. For example, a throwable with message "timeout" logs
     * "timeout : " followed by its trace.
     */
    public void e2(Throwable t, String message, Object... args) {
        if (t != null && message != null) {
            message = message + " : " + Log.getStackTraceString(t);
        }
        if (t != null && message == null) {
            message = t.toString();
        }
        if (message == null) {
            message = "No message/exception is set";
        }
        Log.e("Master",message);
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * A 2xx status goes to onSuccess. Any other status goes to onFailure with the real status
     * code, response headers, body and a null throwable, which lets callers tell HTTP errors from
     * I/O errors. A null response is ignored.
     */
    private void handleResponse(Response response, byte[] responseBody,
                                IRequestResponse reqResponse) {
        if (response == null) {
            return;
        }
        if (response.isSuccessful()) {
            if (reqResponse != null) {
                reqResponse.onSuccess(response.code(),
                        OkHttpUtils.transformHeaders(response.headers()),
                        responseBody);
            }
        } else {
            if (reqResponse != null) {
                reqResponse.onFailure(response.code(),
                        OkHttpUtils.transformHeaders(response.headers()),
                        responseBody, null);
            }
        }
    }


    /**
     * 自定义拦截器
     */
    public class RetryIntercepter implements Interceptor {

        /**
         * Number of extra attempts after the first, so 2 means up to 3 calls in total.
         */
        private int maxRetry;

        public RetryIntercepter(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The same original request is resent unchanged on every attempt.
            Request request = chain.request();

            IOException[] exception = new IOException[1];
            Response resp = doRequest(chain, request, exception);
            int retryNum = 0;
            // Both I/O failures (a null response) and non-2xx responses are retried. With maxRetry
            // 2 and a 1000 ms interval, a call that fails every time makes 3 attempts and sleeps 2
            // seconds in all.
            while (resp == null || !resp.isSuccessful()) {
                if (retryNum < maxRetry) {
                    long interval = getRetryInterval();
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        // Restore the interrupted status of the calling thread (which "owns" the association).
                        Thread.currentThread().interrupt();
                        // We were interrupted while waiting, bail.
                        throw new InterruptedIOException();
                    }
                    retryNum++;
                    if (resp != null) {
                        // The previous response is closed before the next attempt so its
                        // connection and body are released.
                        resp.close();
                    }
                    resp = doRequest(chain, request, exception);
                } else {
                    break;
                }
            }
            // After the last attempt a non-2xx response is returned as is. Only a missing response
            // becomes an exception: the most recent IOException caught, or else
            // SocketTimeoutException.
            if (resp == null) {
                if (exception[0] != null) {
                    throw exception[0];
                } else {
                    throw new SocketTimeoutException();
                }

            }
            return resp;

        }

        /**
         * Returns null instead of throwing so the loop above can retry. Any IOException is kept
         * in exception for the final rethrow.
         */
        private Response doRequest(Chain chain, Request request, IOException[] exception) {
            Response responseObj = null;
            try {
                responseObj = chain.proceed(request);
            } catch (IOException e) {
                exception[0] = e;
            } catch (Throwable e) {
                // Non-IO throwables are printed and treated like a missing response, so they are
                // retried too but leave no exception to rethrow.
                e.printStackTrace();
            }
            return responseObj;
        }
    }

    /**
     * Read by the inner RetryIntercepter on each retry, returning the value init stored.
     */
    public long getRetryInterval() {
        return mRetryInterval;
    }


    /**
     * Builds "<app>/<versionName> (android; Version/<OS release>
     * Mobile/<model>;VC/<versionCode>)", and the string stays empty if the package lookup fails.
     * context must be non-null, and callers reach here only after checkHasNetWork has rejected a
     * null context.
     */
    private static String getUserAgent(Context context) {

        String model = Build.MODEL;
        String OSVersion = Build.VERSION.RELEASE;
        String userAgent = "";

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo reqAppInfo = pm.getPackageInfo(context.getPackageName(), 0);

            int versionCode = reqAppInfo.versionCode;

            userAgent += "exampleshop/" + reqAppInfo.versionName;
            userAgent += " (android; Version/" + OSVersion + " Mobile/" + model + ";VC/" + versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
