/*
 * Receives bind and unbind events for the four task clients and for the open-search client,
 * picking the owner by kind. On connect, a task-client branch wraps the binder and links the
 * client's death recipient to it. It then marks the client bound, runs any client-specific
 * follow-up, and counts down the client's connect latch so a waiting thread can proceed. On
 * disconnect it clears the shared reference and flag; for the open-search client it also schedules
 * rebind attempts with a backoff. rebind is the call that the death recipients post to the
 * clients' handlers.
 */
package taskclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;

import app.ui2.CallbackAdapter;
import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.torviria.core.utils.LogUtils;
import opensearch.BinderProxy;
import opensearch.IOpenSearchService;
import opensearch.OpenSearchClient;
import app.taskmanager.IRemoteTaskService;
import app.taskmanager.ProxyBinder;
import app.taskmanager.TaskManagerServiceStub;
import app.tabs.BackgroundTask;
import threadpool.ThreadPools;

import java.util.concurrent.CountDownLatch;

public final class TaskServiceConnection implements ServiceConnection {
    /**
     * 0 to 3 select the task clients and any other value the open-search client; owner must be of
     * the matching type.
     */
    public final int kind;
    public final Object owner;

    public TaskServiceConnection(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Binds the agent's task manager service again (after its process died); the answer comes to
     * connection. The service is asked for by its AIDL interface name in the agent's package.
     */
    public static void rebind(Context context, ServiceConnection connection) {
        Intent intent = new Intent("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
        intent.setPackage("com.vivo.ai.gptagent");
        // BIND_AUTO_CREATE creates the service if needed, so a rebind also starts it again after
        // its process died.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                // getClass() throws NullPointerException for a null owner before any shared state
                // changes.
                TaskClientRemote taskClientRemote = (TaskClientRemote) this.owner;
                taskClientRemote.getClass();
                MiscUtils.i("TaskClientRemote", "onServiceConnected ------mIsBound=" + TaskClientRemote.isBound);
                // The death link is made on the raw binder held by the ProxyBinder that
                // asInterface returns.
                TaskClientRemote.remoteService = TaskManagerServiceStub.asInterface(iBinder);
                // linkToDeath throws RemoteException when the remote process is already dead. That
                // failure is only logged, and the client is still marked bound.
                try {
                    if (TaskClientRemote.remoteService != null) {
                        IBinder binder = ((ProxyBinder) TaskClientRemote.remoteService).remote;
                        if (binder != null) {
                            binder.linkToDeath(taskClientRemote.deathRecipient, 0);
                        }
                    }
                } catch (Exception e) {
                    MiscUtils.i("TaskClientRemote", "message: connection onServiceConnected " + componentName);
                }
                TaskClientRemote.isBound = true;
                MiscUtils.i("TaskClientRemote", "onServiceConnected mIsBound=" + TaskClientRemote.isBound);
                // Counting down releases any thread awaiting this latch; with a null latch nothing
                // is released.
                CountDownLatch countDownLatch = TaskClientRemote.connectLatch;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                    return;
                }
                return;
            case 1:
                TaskClientRemoteLLM taskClientRemoteLLM = (TaskClientRemoteLLM) this.owner;
                MiscUtils.i("TaskClientRemoteLLM", "onServiceConnected ------mIsBound=" + TaskClientRemoteLLM.isBound);
                TaskClientRemoteLLM.remoteService = TaskManagerServiceStub.asInterface(iBinder);
                try {
                    if (TaskClientRemoteLLM.remoteService != null) {
                        IBinder binder = ((ProxyBinder) TaskClientRemoteLLM.remoteService).remote;
                        if (binder != null) {
                            binder.linkToDeath(taskClientRemoteLLM.deathRecipient, 0);
                        }
                    }
                } catch (Exception e2) {
                    MiscUtils.i("TaskClientRemoteLLM", "message: connection onServiceConnected " + componentName);
                }
                TaskClientRemoteLLM.isBound = true;
                MiscUtils.i("TaskClientRemoteLLM", "onServiceConnected ------mIsBound=" + TaskClientRemoteLLM.isBound);
                // The follow-up task built with this client is posted rather than run here, so it
                // executes later on the client's handler thread.
                if (TaskClientRemoteLLM.handler != null) {
                    TaskClientRemoteLLM.handler.post(new androidx.activity.b_2(9, taskClientRemoteLLM));
                }
                // The latch is counted down after the post, so a waiter may resume before the
                // posted task runs.
                CountDownLatch countDownLatch2 = TaskClientRemoteLLM.connectLatch;
                if (countDownLatch2 != null) {
                    countDownLatch2.countDown();
                    return;
                }
                return;
            case 2:
                TaskClientRemoteWebSocket taskClientRemoteWebSocket = (TaskClientRemoteWebSocket) this.owner;
                MiscUtils.i("TaskClientRemoteWebSocket", "quinn onServiceConnected ------mIsBound=" + TaskClientRemoteWebSocket.isBound);
                TaskClientRemoteWebSocket.remoteService = TaskManagerServiceStub.asInterface(iBinder);
                try {
                    if (TaskClientRemoteWebSocket.remoteService != null) {
                        IBinder binder = ((ProxyBinder) TaskClientRemoteWebSocket.remoteService).remote;
                        if (binder != null) {
                            binder.linkToDeath(taskClientRemoteWebSocket.deathRecipient, 0);
                        }
                    }
                } catch (Exception e3) {
                    MiscUtils.i("TaskClientRemoteWebSocket", "quinn message: connection onServiceConnected " + componentName);
                }
                TaskClientRemoteWebSocket.isBound = true;
                MiscUtils.i("TaskClientRemoteWebSocket", "quinn onServiceConnected ------mIsBound=" + TaskClientRemoteWebSocket.isBound);
                taskClientRemoteWebSocket.getClass();
                // On every connect, a previously stored request restores requestId, which the
                // kind-2 death recipient and the null-response path use.
                TaskRequest taskRequest = TaskClientRemoteWebSocket.request;
                if (taskRequest != null) {
                    TaskClientRemoteWebSocket.requestId = String.valueOf(taskRequest.uniqueId);
                    MiscUtils.i("TaskClientRemoteWebSocket", "TaskClientRemoteWebSocket reconnect mObserver is Null");
                }
                CountDownLatch countDownLatch3 = TaskClientRemoteWebSocket.connectLatch;
                if (countDownLatch3 != null) {
                    countDownLatch3.countDown();
                    return;
                }
                return;
            case 3:
                TaskClientRemoteWebSocketOptic taskClientRemoteWebSocketOptic = (TaskClientRemoteWebSocketOptic) this.owner;
                MiscUtils.i("TaskClientRemoteWebSocketOptic", "onServiceConnected ------mIsBound=" + TaskClientRemoteWebSocketOptic.isBound);
                TaskClientRemoteWebSocketOptic.remoteService = TaskManagerServiceStub.asInterface(iBinder);
                try {
                    if (TaskClientRemoteWebSocketOptic.remoteService != null) {
                        IBinder binder = ((ProxyBinder) TaskClientRemoteWebSocketOptic.remoteService).remote;
                        if (binder != null) {
                            binder.linkToDeath(taskClientRemoteWebSocketOptic.deathRecipient, 0);
                        }
                    }
                } catch (Exception e4) {
                    // This client logs the link failure as an error, while the other clients log
                    // it at info level.
                    MiscUtils.e("TaskClientRemoteWebSocketOptic", "message: connection onServiceConnected " + componentName);
                }
                IRemoteTaskService iRemoteTaskService = TaskClientRemoteWebSocketOptic.remoteService;
                TaskClientRemoteWebSocketOptic.isBound = true;
                MiscUtils.i("TaskClientRemoteWebSocketOptic", "onServiceConnected ------mIsBound=" + TaskClientRemoteWebSocketOptic.isBound);
                taskClientRemoteWebSocketOptic.getClass();
                // Same post-then-count-down order as kind 1, with a different task.
                if (TaskClientRemoteWebSocketOptic.handler != null) {
                    TaskClientRemoteWebSocketOptic.handler.post(new androidx.activity.b_2(10, taskClientRemoteWebSocketOptic));
                }
                CountDownLatch countDownLatch4 = TaskClientRemoteWebSocketOptic.connectLatch;
                if (countDownLatch4 != null) {
                    countDownLatch4.countDown();
                    return;
                }
                return;
            default:
                LogUtils.i("OpenSearch.VendorSearch", "onServiceConnected");
                OpenSearchClient openSearchClient = (OpenSearchClient) this.owner;
                // A binder from the same process is used directly, any other goes through a proxy.
                IOpenSearchService openSearchService;
                // A null binder leaves service null, but the state callback below still reports
                // connected.
                if (iBinder == null) {
                    openSearchService = null;
                } else {
                    IInterface localInterface = iBinder.queryLocalInterface("com.vivo.globalsearch.openinterface.IOpenSearchService");
                    if (localInterface instanceof IOpenSearchService) {
                        openSearchService = (IOpenSearchService) localInterface;
                    } else {
                        BinderProxy binderProxy = new BinderProxy();
                        binderProxy.remote = iBinder;
                        openSearchService = binderProxy;
                    }
                }
                // service is set before the listener is told, so a listener that uses the service
                // finds it already assigned.
                openSearchClient.service = openSearchService;
                CallbackAdapter callbackAdapter = openSearchClient.config;
                if (callbackAdapter != null) {
                    callbackAdapter.onConnectionStateChanged(true);
                }
                // Further work goes to the shared pool so that this callback, which the platform
                // runs on the main thread, returns at once.
                ThreadPools.executor.execute(new BackgroundTask(4, this));
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // The platform calls this when the service's process is lost while the binding stays
        // active. The task-client branches therefore only reset their shared state here, and their
        // death recipients post the rebind.
        switch (this.kind) {
            case 0:
                TaskClientRemote taskClientRemote = (TaskClientRemote) this.owner;
                taskClientRemote.getClass();
                MiscUtils.i("TaskClientRemote", "onServiceDisconnected ------ mIsBound=" + TaskClientRemote.isBound);
                TaskClientRemote.isBound = false;
                TaskClientRemote.remoteService = null;
                return;
            case 1:
                MiscUtils.i("TaskClientRemoteLLM", "onServiceDisconnected ------ mIsBound=" + TaskClientRemoteLLM.isBound);
                TaskClientRemoteLLM.isBound = false;
                TaskClientRemoteLLM.remoteService = null;
                return;
            case 2:
                MiscUtils.i("TaskClientRemoteWebSocket", "quinn onServiceDisconnected ------ mIsBound=" + TaskClientRemoteWebSocket.isBound);
                TaskClientRemoteWebSocket.isBound = false;
                TaskClientRemoteWebSocket.remoteService = null;
                return;
            case 3:
                MiscUtils.i("TaskClientRemoteWebSocketOptic", "onServiceDisconnected ------ mIsBound=" + TaskClientRemoteWebSocketOptic.isBound);
                IRemoteTaskService iRemoteTaskService = TaskClientRemoteWebSocketOptic.remoteService;
                TaskClientRemoteWebSocketOptic.isBound = false;
                TaskClientRemoteWebSocketOptic.remoteService = null;
                return;
            default:
                LogUtils.i("OpenSearch.VendorSearch", "onServiceDisConnected");
                OpenSearchClient openSearchClient = (OpenSearchClient) this.owner;
                openSearchClient.service = null;
                CallbackAdapter callbackAdapter = openSearchClient.config;
                if (callbackAdapter != null) {
                    callbackAdapter.onConnectionStateChanged(false);
                }
                // Backoff: this checks the time since the previous disconnect against 1200000 ms
                // (20 minutes). Within that window bindRetries counts up. For example, 8 becomes
                // 9, which is below 10, so message 1001 fires after 1 s; 9 becomes 10, which
                // resets the count and waits 20 minutes. Outside the window the count resets and
                // the message comes after 1 s.
                if (SystemClock.elapsedRealtime() - openSearchClient.lastBindTime < 1200000L) {
                    LogUtils.i("OpenSearch.VendorSearch", "tryReBindService: time try  " + openSearchClient.bindRetries);
                    int i = openSearchClient.bindRetries + 1;
                    openSearchClient.bindRetries = i;
                    if (i < 10) {
                        // With no callback handler, the count still changes but nothing is
                        // scheduled.
                        if (openSearchClient.callbackHandler != null) {
                            // Pending messages are removed first, so at most one message 1001
                            // stays queued and quick repeated disconnects do not stack up.
                            openSearchClient.callbackHandler.removeMessages(1001);
                            openSearchClient.callbackHandler.sendEmptyMessageDelayed(1001, 1000L);
                        }
                    } else {
                        // The reset starts a fresh run of up to ten quick retries after the long
                        // wait.
                        openSearchClient.bindRetries = 0;
                        if (openSearchClient.callbackHandler != null) {
                            openSearchClient.callbackHandler.removeMessages(1001);
                            openSearchClient.callbackHandler.sendEmptyMessageDelayed(1001, 1200000L);
                        }
                    }
                } else {
                    LogUtils.i("OpenSearch.VendorSearch", "tryReBindService: restart now");
                    openSearchClient.bindRetries = 0;
                    if (openSearchClient.callbackHandler != null) {
                        openSearchClient.callbackHandler.removeMessages(1001);
                        openSearchClient.callbackHandler.sendEmptyMessageDelayed(1001, 1000L);
                    }
                }
                // Recorded after the check, so the next disconnect is measured from this one.
                openSearchClient.lastBindTime = SystemClock.elapsedRealtime();
                return;
        }
    }
}
