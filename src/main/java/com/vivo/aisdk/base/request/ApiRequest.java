/*
 * Runs one asynchronous SDK API call on a single shared background thread and delivers exactly one
 * result to the caller's callback. The builder fills in the fields, and start() queues a start
 * message plus an optional timeout message. handleMessage then calls the subclass's doWork() or
 * onTimeout(). The subclass reports back through a notify*Callback method. That method delivers
 * the result on the response handler's thread and then calls notifyFinish(), which clears pending
 * messages and informs the finish listener. checkContinue() guards every step, so a cancelled,
 * callback-less or already finished request stops silently.
 */
package com.vivo.aisdk.base.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.result.ApiResponse;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.support.LogUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Base class for concrete API requests; it handles its own messages on the shared request thread
 * through Handler.Callback.
 */
public abstract class ApiRequest implements Handler.Callback {
    public static final int MSG_BASE = 0;

    /**
     * MSG_TIMEOUT and MSG_START are the only message codes handleMessage acts on; MSG_BASE itself
     * falls through to the default branch.
     */
    public static final int MSG_TIMEOUT = MSG_BASE + 1;

    public static final int MSG_START = MSG_TIMEOUT + 1;

    /**
     * One thread is shared by every request and started once in the static block. As a result, the
     * doWork and onTimeout calls of all requests run one after another on it.
     */
    public static final HandlerThread mRequestThread =
            new HandlerThread("AISdk-RequestThread");

    public ApiStat mApiStat;
    public long startTime;

    static {
        mRequestThread.start();
    }

    public AISdkApiCallback mCallback;
    public int mApiType;
    public Handler mRequestHandler;
    public IRequestFinish mFinishListener;
    public Handler mResponseHandler;
    public long mTimeout;
    public Map<String, String> mParams;
    public Map<String, Object> mMultiParams;
    public boolean mIsCancel = false;
    /**
     * Set only by notifyFinish; once true, checkContinue returns false and no further callback is
     * delivered.
     */
    public boolean mHasFinish;
    public String mLogTag;
    public String mRequestId = null;

    public ApiRequest(ApiRequestBuilder builder) {
        this.mApiType = builder.mApiType;
        this.mResponseHandler = builder.mResponseHandler;
        this.mCallback = builder.mCallback;
        this.mRequestHandler = new Handler(mRequestThread.getLooper(), this);
        this.mTimeout = builder.mTimeout;
        this.mParams = builder.mParams;
        this.mMultiParams = builder.mMultiParams;
        // The request id comes from the "requestId" key of mParams first, then of mMultiParams,
        // cast to String.
        if (mParams != null && mParams.containsKey("requestId")) {
            this.mRequestId = mParams.get("requestId");
        } else if (mMultiParams != null && mMultiParams.containsKey("requestId")) {
            this.mRequestId = (String) mMultiParams.get("requestId");
        }
        // A missing or empty id is replaced by a random UUID, so getRequestId never returns null
        // after construction unless setRequestId sets it.
        if (mRequestId == null || TextUtils.isEmpty(mRequestId)) {
            mRequestId = UUID.randomUUID().toString();
        }
        LogUtils.i(mLogTag, "request start mApiType = " + this.mApiType + ",mRequestId = " + mRequestId + ",timeout = " + mTimeout);
        this.mLogTag = getClass().getSimpleName();
        // Statistics are gathered only when the SDK enables them; otherwise mApiStat stays null
        // and handleApiStatEnd returns null.
        if (SdkGlobalHolder.getInstance().isApiStatEnable()) {
            mApiStat = new ApiStat();
            mApiStat.setApiType(mApiType);
            mApiStat.setStart();
        }
        this.startTime = System.currentTimeMillis();
    }

    /**
     * restart the timeout of this request with an extra 10 seconds
     */
    public void extendTimeout() {
        if (checkContinue()) {
            mRequestHandler.removeMessages(MSG_TIMEOUT);
            // The timeout is re-armed from now, not added to the time left. With the default 10000
            // ms timeout it fires 20000 ms after this call.
            mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout + 10000);
            LogUtils.d("try to extend timeout");
        }
    }

    public int getApiType() {
        return mApiType;
    }

    public AISdkApiCallback getCallback() {
        return mCallback;
    }

    public Map<String, Object> getMultiParams() {
        return mMultiParams;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * stat the request is finished
     */
    public ApiStat handleApiStatEnd() {
        if (mApiStat != null) {
            mApiStat.setEnd();
        }

        return mApiStat;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_START:
                    // Checked again on the request thread because the request may have been
                    // cancelled between start() and this message being handled.
                    if (checkContinue()) {
                        doWork();
                    }
                    break;

                case MSG_TIMEOUT:
                    onTimeout();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(mLogTag, "unexpected error = ", e);
            // Any exception from doWork or onTimeout becomes error code 10000 for the caller
            // instead of reaching the looper.
            notifyErrorCallback(10000, "unexcepted Exception:" + e.toString());
        }

        // Always reports the message as handled, including unknown codes.
        return true;
    }

    public boolean isCancel() {
        return mIsCancel;
    }

    public void notifyErrorCallback(int errCode, String message) {
        if (!checkContinue()) {
            return;
        }

        final int code = errCode;
        final String msg = message;

        // When the response handler shares the request thread's looper, the callback runs
        // directly. Otherwise it is posted to the response handler's thread.
        if (mResponseHandler.getLooper() == mRequestHandler.getLooper()) {
            mCallback.onAiResult(code, msg, mApiType, handleApiStatEnd());
            notifyFinish();
            return;
        }

        LogUtils.i(mLogTag, "notifyErrorCallback api = " + mApiType
                + ", requestId = " + mRequestId
                + ", errCode = " + code
                + ", message = " + msg);

        mResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the posted task, since a timeout, cancel or another result may
                // have finished the request before this task runs.
                if (!checkContinue()) {
                    return;
                }

                mCallback.onAiResult(code, msg, mApiType, handleApiStatEnd(), mRequestId);
                notifyFinish();
            }
        });
    }

    public void notifyFinish() {
        // Makes finishing idempotent, so onFinish and the listener run at most once even when
        // several paths reach here.
        if (mHasFinish) {
            return;
        }

        mHasFinish = true;
        onFinish();

        // Drops any queued start or timeout message so onTimeout cannot fire after a result has
        // been delivered.
        mRequestHandler.removeCallbacksAndMessages(null);

        if (mFinishListener != null) {
            mFinishListener.onFinish(this);
        }
    }

    public void notifySuccessCallback(final byte[] response) {
        if (!checkContinue()) {
            return;
        }

        // Same direct-or-posted delivery as the error path; the byte array is wrapped in a
        // one-element Object array.
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200,
                    "success", mApiType, handleApiStatEnd(), new Object[]{response});
            notifyFinish();
            return;
        }

        LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);

        mResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkContinue()) {
                    return;
                }

                mCallback.onAiResult(200,
                        "success", mApiType, handleApiStatEnd(), new Object[]{response});
                notifyFinish();
            }
        });
    }


    public void notifySuccessCallback(final Bitmap response) {
        LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);

        if (!checkContinue()) {
            return;
        }

        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200,
                    "success", mApiType, handleApiStatEnd(), response);
            notifyFinish();
            return;
        }

        LogUtils.d(mLogTag,"notifySuccessCallback api = " + mApiType);

        mResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkContinue()) {
                    return;
                }

                mCallback.onAiResult(200,
                        "success", mApiType, handleApiStatEnd(), response);
                notifyFinish();
            }
        });
    }

    public void notifySuccessCallback(final String resultJson) {
        if (!checkContinue()) {
            return;
        }

        // The JSON is wrapped in an ApiResponse carrying the request id, and its toString() form
        // is what the callback receives.
        final ApiResponse response = new ApiResponse();
        response.setRequestId(mRequestId);
        response.setResult(resultJson);

        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200,
                    "success", mApiType, handleApiStatEnd(), response.toString());
            notifyFinish();
            return;
        }

        LogUtils.d(mLogTag,
                "notifySuccessCallback api = " + mApiType);

        mResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkContinue()) {
                    return;
                }

                mCallback.onAiResult(200,
                        "success", mApiType, handleApiStatEnd(), response.toString());
                notifyFinish();
            }
        });
    }

    /**
     * Queued messages are not removed here; the next checkContinue call sees the flag and calls
     * notifyFinish, which clears them.
     */
    public void setCancel() {
        this.mIsCancel = true;
        notifyRequestCancel();
    }

    public void setFinishListener(IRequestFinish listener) {
        this.mFinishListener = listener;
    }

    /**
     * start call api
     */
    public void start() {
        try {
            if (!checkContinue()) {
                return;
            }

            // A timeout message is queued only for a positive timeout; builders built through
            // build() always supply one.
            if (mTimeout > 0) {
                mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout);
            }

            mRequestHandler.sendEmptyMessage(MSG_START);
        } catch (AISdkInnerException e) {
            notifyErrorCallback(11000, e.toString());
        } catch (Exception e) {
            LogUtils.e(mLogTag, "request start unexcepted error: " + e);
            notifyErrorCallback(10000, "unexcepted error," + e.toString());
        }
    }

    /**
     * @return false if the request isCancel or has finish or callback is null
     */
    public boolean checkContinue() {
        // A cancelled request or a null callback is finished on the spot. A request that is
        // already finished only returns false, so notifyFinish is not re-entered.
        if (isCancel()) {
            LogUtils.d(mLogTag,
                    "the request has been cancel, return!");
            notifyFinish();
            return false;
        }

        if (mCallback == null) {
            LogUtils.d(mLogTag,
                    "callback is null, return!");
            notifyFinish();
            return false;
        }

        if (mHasFinish) {
            LogUtils.d(mLogTag, "the request has finished, return!");
            return false;
        }

        return true;
    }

    /**
     * do real call api logic
     */
    public abstract void doWork();

    /**
     * notify request has been cancel, do sth like release
     */
    public abstract void notifyRequestCancel();

    public abstract void onFinish();

    /**
     * the task will be invoke if time out
     */
    public abstract void onTimeout();

    /**
     * a callback when request has finished
     */
    public interface IRequestFinish {
        void onFinish(ApiRequest request);
    }

    /**
     * Same delivery as the String variant, but it passes resultJson unchanged, without the
     * ApiResponse wrapper or request id.
     */
    public void notifySuccessCallbackNoRequestId(final String resultJson) {
        if (!checkContinue()) {
            return;
        }

        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200,
                    "success", mApiType, handleApiStatEnd(), resultJson);
            notifyFinish();
            return;
        }

        LogUtils.d(mLogTag,
                "notifySuccessCallback api = " + mApiType);

        mResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkContinue()) {
                    return;
                }

                mCallback.onAiResult(200,
                        "success", mApiType, handleApiStatEnd(), resultJson);
                notifyFinish();
            }
        });
    }
}
