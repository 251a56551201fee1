/*
 * Handles the death of a bound remote process for whichever owner created the recipient. For the
 * four task clients the common path has four steps: unlink this recipient from the dead binder,
 * null the shared service reference, mark the client unbound, and post a rebind of the owner's
 * connection on the client's static handler. Three of them first tell every registered observer
 * that the server died, using code 600. RemoteInfo only clears its service and connection under
 * its lock. The status manager's case delegates to that class's own recipient.
 */
package taskclient;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import com.vivo.vcodeimpl.status.AieStatusManager;
import app.remote.GptLinkServiceProxy;
import app.remote.RemoteInfo;
import app.taskmanager.IRemoteTaskService;
import app.taskmanager.ProxyBinder;
import app.taskmanager.TaskObserver;
import app.taskmanager.TaskResponseBuilder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One DeathRecipient class for several owners, chosen by kind: 0 to 3 the task clients, 4
 * RemoteInfo, any other value AieStatusManager. The owner must match the kind or the cast fails.
 */
public final class TaskDeathRecipient implements IBinder.DeathRecipient {
    /**
     * Fixed at construction; it selects the branch in binderDied and the type that owner is cast
     * to.
     */
    public final int kind;
    public final Object owner;

    public TaskDeathRecipient(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Every task-client case reads and writes that client's static fields, so one death resets
        // the state for all instances of that client class.
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if owner is not a TaskClientRemote.
                // getClass() throws NullPointerException when owner is null.
                TaskClientRemote taskClientRemote = (TaskClientRemote) this.owner;
                taskClientRemote.getClass();
                MiscUtils.i("TaskClientRemote", "mDeathRecipient binderDied ------");
                // Unlinking drops this recipient from the dead binder. The unlink is skipped when
                // remoteService is already null, for example after onServiceDisconnected has run.
                IRemoteTaskService service = TaskClientRemote.remoteService;
                if (service != null) {
                    IBinder binder = ((ProxyBinder) service).remote;
                    if (binder != null) {
                        binder.unlinkToDeath(this, 0);
                    }
                }
                // Clearing the shared reference and flag makes callers see the client as unbound
                // until onServiceConnected runs again.
                TaskClientRemote.remoteService = null;
                TaskClientRemote.isBound = false;
                // The rebind happens only when both context and handler are set. It runs later on
                // the handler's thread, and its result arrives at the same kind-0 connection.
                Context context = TaskClientRemote.context;
                if (context != null) {
                    Handler handler = TaskClientRemote.handler;
                    if (handler != null) {
                        handler.post(() -> TaskServiceConnection.rebind(context, taskClientRemote.connection));
                    }
                }
                return;
            }
            case 1: {
                MiscUtils.i("TaskClientRemoteLLM", "mDeathRecipient binderDied ------");
                IRemoteTaskService service = TaskClientRemoteLLM.remoteService;
                if (service != null) {
                    IBinder binder = ((ProxyBinder) service).remote;
                    if (binder != null) {
                        binder.unlinkToDeath(this, 0);
                    }
                }
                TaskClientRemoteLLM.remoteService = null;
                TaskClientRemoteLLM taskClientRemoteLLM = (TaskClientRemoteLLM) this.owner;
                taskClientRemoteLLM.getClass();
                MiscUtils.i("TaskClientRemoteLLM", "notifyFail2Client");
                // The observers are copied into an insertion-ordered snapshot before notifying, so
                // observers that register or unregister during the loop do not change who is told.
                LinkedHashMap hashMap = new LinkedHashMap();
                hashMap.putAll(taskClientRemoteLLM.callbacks);
                TaskResponseBuilder taskResponseBuilder = new TaskResponseBuilder();
                taskResponseBuilder.uniqueId = TaskClientRemoteLLM.requestId;
                TaskResponse taskResponse = taskResponseBuilder.buildResponse();
                // Every observer gets this same response object: the static requestId, code 600
                // and a plain-text body, not JSON.
                taskResponse.code = 600;
                taskResponse.body = "server died";
                Iterator iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // The key is cast to String, so a non-String key makes the notification throw
                    // before the remaining observers are told.
                    String key = (String) entry.getKey();
                    l1_2.v(entry.getValue());
                    // Each registered callback is told of the failure.
                    ((TaskObserver) entry.getValue()).onTaskResponse(taskResponse);
                }
                // The old binding is released before the rebind. unbindService throws
                // IllegalArgumentException when the connection is not registered; that is logged,
                // and isBound is still cleared.
                if (TaskClientRemoteLLM.context != null) {
                    MiscUtils.i("TaskClientRemoteLLM", "unbindService");
                    if (TaskClientRemoteLLM.isBound) {
                        try {
                            if (TaskClientRemoteLLM.context != null) {
                                TaskClientRemoteLLM.context.unbindService(taskClientRemoteLLM.connection);
                            }
                            TaskClientRemoteLLM.isBound = false;
                        } catch (IllegalArgumentException unused) {
                            MiscUtils.e("TaskClientRemoteLLM", "TaskClientRemoteLLM unbindService error");
                            TaskClientRemoteLLM.isBound = false;
                        }
                    }
                }
                // Reset even when context is null and the unbind block was skipped.
                TaskClientRemoteLLM.isBound = false;
                // Same deferred rebind as kind 0, reusing this client's connection.
                Context context = TaskClientRemoteLLM.context;
                if (context != null) {
                    Handler handler = TaskClientRemoteLLM.handler;
                    if (handler != null) {
                        handler.post(() -> TaskServiceConnection.rebind(context, taskClientRemoteLLM.connection));
                    }
                }
                return;
            }
            case 2: {
                // Like kind 1, but no unbindService call precedes the rebind. The bound flag is
                // cleared before the observers are notified.
                MiscUtils.i("TaskClientRemoteWebSocket", "quinn mDeathRecipient binderDied ------");
                IRemoteTaskService service = TaskClientRemoteWebSocket.remoteService;
                if (service != null) {
                    IBinder binder = ((ProxyBinder) service).remote;
                    if (binder != null) {
                        binder.unlinkToDeath(this, 0);
                    }
                }
                TaskClientRemoteWebSocket.remoteService = null;
                TaskClientRemoteWebSocket.isBound = false;
                TaskClientRemoteWebSocket taskClientRemoteWebSocket = (TaskClientRemoteWebSocket) this.owner;
                taskClientRemoteWebSocket.getClass();
                MiscUtils.i("TaskClientRemoteWebSocket", "notifyFail2Client");
                LinkedHashMap hashMap2 = new LinkedHashMap();
                hashMap2.putAll(taskClientRemoteWebSocket.callbacks);
                TaskResponseBuilder taskResponseBuilder2 = new TaskResponseBuilder();
                // Here requestId is the static field, which the kind-2 connection refreshes from
                // the stored request on each connect.
                taskResponseBuilder2.uniqueId = TaskClientRemoteWebSocket.requestId;
                TaskResponse taskResponse2 = taskResponseBuilder2.buildResponse();
                taskResponse2.code = 600;
                taskResponse2.body = "server died";
                Iterator iterator2 = hashMap2.entrySet().iterator();
                while (iterator2.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) iterator2.next();
                    String key2 = (String) entry2.getKey();
                    l1_2.v(entry2.getValue());
                    // Each registered callback is told of the failure.
                    ((TaskObserver) entry2.getValue()).onTaskResponse(taskResponse2);
                }
                Context context = TaskClientRemoteWebSocket.context;
                if (context != null) {
                    Handler handler = TaskClientRemoteWebSocket.handler;
                    if (handler != null) {
                        handler.post(() -> TaskServiceConnection.rebind(context, taskClientRemoteWebSocket.connection));
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                // Same steps as kind 2, except that requestId is read from the owner instance
                // rather than from a static field.
                MiscUtils.i("TaskClientRemoteWebSocketOptic", "mDeathRecipient binderDied ------");
                IRemoteTaskService service = TaskClientRemoteWebSocketOptic.remoteService;
                if (service != null) {
                    IBinder binder = ((ProxyBinder) service).remote;
                    if (binder != null) {
                        binder.unlinkToDeath(this, 0);
                    }
                }
                IRemoteTaskService iRemoteTaskService = TaskClientRemoteWebSocketOptic.remoteService;
                TaskClientRemoteWebSocketOptic.remoteService = null;
                TaskClientRemoteWebSocketOptic.isBound = false;
                TaskClientRemoteWebSocketOptic taskClientRemoteWebSocketOptic = (TaskClientRemoteWebSocketOptic) this.owner;
                taskClientRemoteWebSocketOptic.getClass();
                MiscUtils.i("TaskClientRemoteWebSocketOptic", "notifyFail2Client");
                LinkedHashMap hashMap3 = new LinkedHashMap();
                hashMap3.putAll(taskClientRemoteWebSocketOptic.callbacks);
                TaskResponseBuilder taskResponseBuilder3 = new TaskResponseBuilder();
                taskResponseBuilder3.uniqueId = taskClientRemoteWebSocketOptic.requestId;
                TaskResponse taskResponse3 = taskResponseBuilder3.buildResponse();
                taskResponse3.code = 600;
                taskResponse3.body = "server died";
                Iterator iterator3 = hashMap3.entrySet().iterator();
                while (iterator3.hasNext()) {
                    Map.Entry entry3 = (Map.Entry) iterator3.next();
                    String key3 = (String) entry3.getKey();
                    l1_2.v(entry3.getValue());
                    // Each registered callback is told of the failure.
                    ((TaskObserver) entry3.getValue()).onTaskResponse(taskResponse3);
                }
                // The rebind is posted only when context and handler are both set. Without either,
                // nothing in this branch binds the service again.
                Context context = TaskClientRemoteWebSocketOptic.context;
                if (context != null) {
                    TaskClientRemoteWebSocketOptic optic = (TaskClientRemoteWebSocketOptic) this.owner;
                    optic.getClass();
                    Handler handler = TaskClientRemoteWebSocketOptic.handler;
                    if (handler != null) {
                        handler.post(() -> TaskServiceConnection.rebind(context, optic.connection));
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                RemoteInfo remoteInfo = (RemoteInfo) this.owner;
                // Done under the owner's lock, so the clearing cannot interleave with other code
                // that holds that lock.
                synchronized (remoteInfo.lock) {
                    // Only a non-null service is unlinked. Unlink exceptions are ignored because
                    // both references are cleared either way, so later code sees no service and no
                    // connection.
                    if (remoteInfo.service != null) {
                        try {
                            ((GptLinkServiceProxy) remoteInfo.service).binder.unlinkToDeath(this, 0);
                        } catch (Exception unused2) {
                        }
                        remoteInfo.service = null;
                        remoteInfo.connection = null;
                    }
                }
                return;
            }
            default: {
                // The status manager's own death recipient: releases the shared memory under its
                // lock, once, and schedules the status check 1 s later on the statusThread handler.
                ((AieStatusManager) this.owner).new AieDeathRecipient().binderDied();
                return;
            }
        }
    }
}
