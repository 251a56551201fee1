/*
 * Holds one lazily bound connection to a remote service and sends requests through it. remoteId
 * names the target: its text after the first 22 characters is split on '/' into a package and an
 * action. callService binds on first use, waits up to 3000 ms for RemoteConnection to fill in
 * service, and then starts the request. callWithRetry and callSafely add one retry on a dead
 * binder and error reporting through the callback, and unbindService releases the binding. lock
 * guards service and connection, which RemoteConnection also writes.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.ArraySet;

import taskclient.TaskDeathRecipient;

import com.torviria.core.utils.MiscUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class RemoteInfo {
    public final Object lock;
    public GptLinkService service;
    public final String remoteId;
    public ServiceConnection connection;
    /**
     * Held weakly so this object does not keep the context alive; once the context is collected,
     * binding fails with "context==null".
     */
    public final WeakReference<Context> contextRef;
    /**
     * Linked to the service binder on connect and unlinked on disconnect or unbind.
     */
    public final TaskDeathRecipient deathLink = new TaskDeathRecipient(4, this);

    public RemoteInfo(Context context, String remoteId) {
        new ArraySet(2);
        this.lock = new Object();
        this.contextRef = new WeakReference(context);
        this.remoteId = remoteId;
    }

    public Bundle blockingCall(String methodName, Bundle input) throws RemoteException, InterruptedException {
        MiscUtils.i("RemoteInfo", "mack2 call method blockingCall=_locate, remoteId=" + this.remoteId);
        final AtomicReference localRef = new AtomicReference();
        final CountDownLatch localLatch = new CountDownLatch(1);
        // If the text after the first 22 characters is "pkg/action", remoteSeg is
        // ["pkg","action"]; a shorter id, or one without '/', throws here.
        String[] remoteSeg = this.remoteId.substring(22).split("/");
        Intent intent = new Intent();
        MiscUtils.i("RemoteInfo", "remoteSeg: " + Arrays.toString(remoteSeg));
        intent.setPackage(remoteSeg[0]);
        intent.setAction(remoteSeg[1]);
        // The request goes through callWithRetry with a LatchCallback built over the local
        // reference and latch.
        callWithRetry("_locate", methodName, input, new LatchCallback(localRef, localLatch));
        try {
            // Waits at most 3000 ms. A timeout throws IllegalStateException and an interrupt is
            // rethrown unchecked; otherwise the method returns whatever localRef holds.
            if (!localLatch.await(3000L, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("blockingCall timeout");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return (Bundle) localRef.get();
    }

    public CallResult callWithRetry(String method, String input, Bundle extras, GptLinkCallback callback) throws RemoteException, InterruptedException {
        // Only DeadObjectException is retried, exactly once, after a 2000 ms sleep; other
        // exceptions propagate to the caller.
        try {
            return callService(method, input, extras, callback);
        } catch (DeadObjectException e) {
            MiscUtils.i("RemoteInfo", "retry..., remoteId=" + remoteId);
            Thread.sleep(2000L);
            try {
                return callService(method, input, extras, callback);
            } catch (Exception e2) {
                MiscUtils.e("RemoteInfo", "retry..., remoteId=" + remoteId + ", error=", e2);
                // If the retry also fails, the callback gets a null response marked final with
                // retCode 15 and the error text, and the method returns null instead of throwing.
                Bundle bundle = new Bundle();
                bundle.putInt("retCode", 15);
                bundle.putString("log", "error=" + e2);
                callback.onResult2(null, true, bundle);
                return null;
            }
        }
    }

    public CallResult callSafely(String method, String data, Bundle statusBundle, GptLinkCallback callback, boolean throwOnError) throws RemoteException, InterruptedException {
        try {
            // Catches everything callWithRetry lets through. With throwOnError false, the error
            // goes to the callback as a final result with retCode 15.
            return callWithRetry(method, data, statusBundle, callback);
        } catch (Exception e) {
            MiscUtils.e("RemoteInfo", "call error=", e);
            if (throwOnError) {
                throw e;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("retCode", 15);
            bundle.putString("log", "call error=" + e);
            callback.onResult2(null, true, bundle);
            return null;
        }
    }

    public CallResult callService(String method, String data, Bundle statusBundle, GptLinkCallback callback) throws RemoteException {
        MiscUtils.i("RemoteInfo", "mack3 call method=" + method + ", remoteId=" + this.remoteId);
        String[] remoteSeg = this.remoteId.substring(22).split("/");
        Intent intent = new Intent();
        MiscUtils.i("RemoteInfo", "remoteSeg: " + Arrays.toString(remoteSeg));
        intent.setPackage(remoteSeg[0]);
        intent.setAction(remoteSeg[1]);
        GptLinkService currentService;
        // The service is read under lock, but binding runs outside it; RemoteConnection releases
        // the latch awaited below.
        synchronized (this.lock) {
            currentService = this.service;
        }
        if (currentService == null) {
            Context currentContext;
            synchronized (this.lock) {
                if (this.contextRef == null || (currentContext = this.contextRef.get()) == null) {
                    throw new IllegalStateException("context==null");
                }
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            RemoteConnection remoteConnection = new RemoteConnection(this, currentContext, countDownLatch);
            try {
                int uId = currentContext.getApplicationInfo().uid;
                int userId;
                // UserHandle.getUserId is called directly from API 35 onward and through
                // reflection on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    userId = UserHandle.getUserId(uId);
                } else {
                    userId = ((Integer) UserHandle.class.getMethod("getUserId", Integer.TYPE).invoke(null, Integer.valueOf(uId))).intValue();
                }
                MiscUtils.i("RemoteInfo", "realCall uId=" + uId + " userId=" + userId);
                // Any user other than 666 binds with Context.BIND_AUTO_CREATE in the caller's own
                // user.
                if (userId != 666) {
                    MiscUtils.i("RemoteInfo", "bindService not in privacy system");
                    currentContext.bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);
                } else {
                    MiscUtils.i("RemoteInfo", "bindService is in privacy system");
                    // For user 666, the target user is 0 when the package segment matches one
                    // specific package and 666 otherwise. bindServiceAsUser needs API 30, so older
                    // versions throw.
                    UserHandle of = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        if (TextUtils.equals(remoteSeg[0], "com.vivo.ai.gptagent")) {
                            of = UserHandle.of(0);
                        } else {
                            of = UserHandle.of(666);
                        }
                    } else {
                        Method ofMethod = UserHandle.class.getMethod("of", Integer.TYPE);
                        if (TextUtils.equals(remoteSeg[0], "com.vivo.ai.gptagent")) {
                            of = (UserHandle) ofMethod.invoke(null, Integer.valueOf(0));
                        } else {
                            of = (UserHandle) ofMethod.invoke(null, Integer.valueOf(666));
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        throw new IllegalStateException("bindService failed: Build VERSION<30 notSupport remoteId=" + this.remoteId);
                    }
                    currentContext.bindServiceAsUser(intent, remoteConnection, Context.BIND_AUTO_CREATE, of);
                }
                // The bind gets 3000 ms. A timeout or any failure above, reflection included, is
                // rethrown as "bindService failed" with its cause attached.
                if (!countDownLatch.await(3000L, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("bindService timeout: remoteId=" + this.remoteId);
                }
            } catch (Exception e) {
                throw new IllegalStateException("bindService failed: remoteId=" + this.remoteId, e);
            }
        }
        GptLinkService currentService2;
        // Read again under lock, because the connection callback stores null when it receives a
        // null binder.
        synchronized (this.lock) {
            currentService2 = this.service;
            if (currentService2 == null) {
                throw new IllegalStateException("failed to get service: " + this.remoteId);
            }
        }
        return currentService2.startRequest(method, data, statusBundle, callback);
    }

    public void unbindService() {
        synchronized (this.lock) {
            Context context = null;
            if (this.contextRef != null) {
                context = this.contextRef.get();
            }
            // Nothing is released without a connection or a live context. Otherwise the death link
            // is removed with errors ignored, the service is unbound with errors logged, and both
            // fields are cleared.
            if (this.connection != null && context != null) {
                MiscUtils.i("RemoteInfo", "unbindService for " + this.remoteId + ", conn=" + this.connection + ", context=" + context);
                ServiceConnection connection = this.connection;
                try {
                    GptLinkService gptLinkService = this.service;
                    ((GptLinkServiceProxy)gptLinkService).binder.unlinkToDeath(this.deathLink, 0);
                } catch (Exception e) {

                }
                try {
                    context.unbindService(connection);
                } catch (Exception e2) {
                    MiscUtils.e("RemoteInfo", "", e2);
                }
                this.service = null;
                this.connection = null;
            }
        }
    }
}
