/*
 * Turns a finished HTTP exchange into business callbacks for one request. The network layer calls
 * onSuccess with the raw body or onFailure on a transport error. The body is read as a ResultData,
 * and its header code decides among failure, intercept and success. On success, subclasses turn
 * the response part into DATA through parseResponse. Every outcome is queued to the main-thread
 * handler through the send* wrappers. Each path through both entry points sends onComplete once,
 * after its result callback.
 */
package com.xm.shop.common.http.back;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xm.shop.common.BaseApplication;
import com.xm.shop.common.http.result.BizCode;
import com.xm.shop.common.http.result.ResultData;
import com.xm.shop.network.base.HttpConsts;
import com.xm.shop.network.base.callback.RequestCallback;
import com.xm.shop.network.base.header.Headers;

public abstract class NMBaseCallback<DATA> extends RequestCallback {

    private final String TAG = "NMBaseCallback";

    /**
     * Read once when the class is initialized, so it holds whatever BaseApplication.getInstance()
     * returns at that moment.
     */
    private static final Context mContext = BaseApplication.getInstance();

    /**
     * Message kinds for the handler; only WHAT_FINISH leads to any work there.
     */
    private static final int WHAT_SUC = 1;
    private static final int WHAT_FAIL = 2;
    private static final int WHAT_FINISH = 3;
    private static final int WHAT_INTERCEPT = 4;

    /**
     * Bound to the main Looper, so Runnables posted by the send* wrappers run on the UI thread in
     * the order they were posted. A message with what WHAT_FINISH queues onComplete; other kinds
     * do nothing here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUC:
                    CallbackMessage obj = (CallbackMessage) msg.obj;
                    break;
                case WHAT_FAIL:
                    break;
                case WHAT_FINISH:
                    sendOnComplete();
                    break;
            }
        }
    };

    // 业务解析相关
    public abstract void onSuccess(int msgcode, DATA data, String msg, String reponseData);

    /**
     * Called with flag 1 when the header code is one of the listed intercept codes, and with flag
     * 0 after parseResponse throws, where msg is the exception message.
     */
    public abstract void onIntercept(int msgcode, int flag, String msg,
                                     String reponseData);

    /**
     * status is the HTTP status or network-layer state. code is the business code,
     * BizCode.BC_PARSE_FAIL or BC_HTTP_RESPONSE_EMPTY for local problems, or 0 when the request
     * itself failed.
     */
    public abstract void onFailure(int status, int code, String msg, String data);


    @Override
    public void onSuccess(int statusCode, Headers headers, byte[]
            bytes) {
        // Defaults kept if parsing fails early: resultJson stays empty and code stays -1.
        String resultJson = "";
        int code = -1;
        ResultData resultData = null;
        if (bytes != null && bytes.length > 0) {
            try {
                // Decoded with the platform default charset, since none is passed.
                resultJson = new String(bytes);
                resultData = new ResultData(resultJson);
                ResultData.ResultHeader header = resultData.getHeader();
                code = header.getCode();
                // 401 and 4011 are reported as failures with the server's message, before the
                // intercept check.
                if(code == 401){
                    String toastMessage = header.getMessage();
                    sendOnFailure(statusCode,code,toastMessage,resultJson);
                    sendOnComplete();
                    return;
                }

                if(code == 4011){
                    String toastMessage = header.getMessage();
                    sendOnFailure(statusCode,code,toastMessage,resultJson);
                    sendOnComplete();
                    return;
                }
                // The int is compared as its decimal text. For example, code 5001 gives "5001",
                // which matches and goes to onIntercept with flag 1 instead of onFailure.
                String checkState =code+"";
                if ("0000".equals(checkState) || "1111".equals(checkState)
                        || "5001".equals(checkState) || "1112".equals(checkState)) {
                    sendIntercept(code, 1, header.getMessage(), resultJson);
                    sendOnComplete();
                    return;
                }
                // Any other nonzero business code is a failure, so only code 0 goes on to body
                // parsing.
                if (code != BizCode.BC_SUCCESS) {
                    sendOnFailure(statusCode, code, header.getMessage(), resultJson);
                    sendOnComplete();
                    return;
                }
            } catch (Exception e) {
                // Any exception while reading the header, such as malformed JSON, is reported as
                // BC_PARSE_FAIL with the raw text decoded so far.
                sendOnFailure(statusCode, BizCode.BC_PARSE_FAIL, "fail", resultJson);
                sendOnComplete();
                return;
            }

            // Reached only when the header code passed every check; the header is read again
            // because the earlier variable was scoped to the try block.
            ResultData.ResultHeader header = null;
            DATA parsedResponse;
            try {
                header = resultData.getHeader();
                // Subclass parsing may throw anything, so Throwable is caught here, unlike the
                // Exception catch above.
                parsedResponse = parseResponse(resultData.getResponse());
            } catch (Throwable e) {
                String msgString = e.getMessage();
                Log.e("Master", "" + msgString);
                // A parse failure sends onFailure and then onIntercept with flag 0, both before
                // onComplete, so handlers of both see the same request.
                sendOnFailure(statusCode, BizCode.BC_PARSE_FAIL, header == null ? "no message " : header.getMessage(), resultJson);
                sendIntercept(code, 0, msgString, resultJson);
                sendOnComplete();
                return;
            }
            sendOnSuccess(code, parsedResponse, header == null ? "no message!" : header.getMessage(), resultJson);
            sendOnComplete();

        } else {
            // A null or zero-length body is reported with null message and data, so onFailure
            // implementations must accept nulls.
            sendOnFailure(statusCode, BizCode.BC_HTTP_RESPONSE_EMPTY, null, null);
            sendOnComplete();
        }
    }

    @Override
    public void onFailure(
            final int httpStatus,
            final Headers headers,
            final byte[] body,
            final Throwable error
    ) {
        String message = "";
        switch (httpStatus) {
            // 网络不可用异常
            case HttpConsts.NOT_NETWORK:
                message = "网络异常，请检查网络设置";
                break;
            case HttpConsts.Unauthorized:
                message = "授权失败,在尝试授权";
                break;
            default:
                // 请求超时异常
                if (error == null) {
                    message = "请求超时，请稍后重试";
                } else {
                    message = error.getMessage();
                }
                break;
        }
        Log.e("Master", "请求失败：httpCode==" + httpStatus + " message==" + message);

        // The business code is 0 and data is empty here because no body was parsed.
        sendOnFailure(httpStatus, 0, message, "");
        sendOnComplete();
    }

    /**
     * 解析服务器返回的数据字符串
     */
    protected abstract DATA parseResponse(String result) throws Throwable;

    /**
     * Runs last for every request, after the result callback, on the main thread.
     */
    @Override
    public abstract void onComplete();

    /**
     * The send* wrappers run each callback on the main thread (screens update views in them), in
     * the order sent, and swallow any Exception from it, so a throwing handler cannot skip the
     * onComplete that follows it.
     */
    protected void sendOnSuccess(int msgCode, DATA object, String msg, String data) {
        handler.post(() -> {
            try {
                onSuccess(msgCode, object, msg, data);
            } catch (Exception e) {

            }
        });
    }

    protected void sendIntercept(int msgCode, int flag, String msg, String data) {
        handler.post(() -> {
            try {
                onIntercept(msgCode, flag, msg, data);
            } catch (Exception e) {

            }
        });
    }

    protected void sendOnFailure(int status, int errResultCode, String errMsg, String errData) {
        handler.post(() -> {
            try {
                onFailure(status, errResultCode, errMsg, errData);
            } catch (Exception e) {

            }
        });
    }

    protected void sendOnComplete() {
        handler.post(() -> {
            try {
                onComplete();
            } catch (Exception e) {

            }
        });
    }

    /**
     * Bundles one result for a handler Message. build makes a Message whose what is the type
     * passed to the constructor and whose obj is this object.
     */
    public class CallbackMessage {
        int bizCode;
        DATA _data;
        String message;
        String data;
        public int what;

        public CallbackMessage(int bizCode, DATA data, String message, String
                stringData, int type) {
            this.what = type;
            this.bizCode = bizCode;
            this._data = data;
            this.message = message;
            this.data = stringData;
            this.type = type;
        }

        int type;

        public Message build() {
            Message result = new Message();
            result.what = what;
            result.obj = this;
            return result;
        }
    }
}
