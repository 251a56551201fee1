/*
 * Task client that passes task responses to every observer in callbacks. It keeps a per-request
 * entry in timeoutHandlers and drops that entry as soon as the matching response arrives. The
 * binder and bound flag are static and volatile, so values written by the kind-3 connection and
 * death recipient are visible to all readers. Unlike in the sibling clients, requestId is an
 * instance field. When the binder dies, the death recipient reports code 600 to the callbacks and
 * posts a rebind.
 */
package taskclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import app.taskmanager.IRemoteTaskService;
import app.taskmanager.TaskObserver;
import app.taskmanager.TaskResponseBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskClientRemoteWebSocketOptic extends TaskClientAbstract {
    public static CountDownLatch connectLatch = null;
    public static Context context = null;
    public static Handler handler = null;
    public static HandlerThread handlerThread = null;
    public static volatile boolean isBound = false;
    public static volatile IRemoteTaskService remoteService;
    public final TaskServiceConnection connection;
    public final TaskDeathRecipient deathRecipient;
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap();
    public final AtomicBoolean isStarted = new AtomicBoolean(false);
    public final AtomicInteger retryCount = new AtomicInteger(0);
    public final long[] retryDelays;
    public long timeoutMs = 30000;
    public long reconnectTimeoutMs = 10000L;
    /**
     * Keyed by request uniqueId; onTaskResponse removes the entry for each response it receives.
     */
    public volatile HashMap timeoutHandlers = new HashMap();
    public final HandlerThread timeoutThread = new HandlerThread("Task-Timeout");
    /**
     * Fallback id for responses that carry none and for locally built error responses.
     */
    public String requestId = "";

    @Override
    public void onTaskResponse(TaskResponse response) {
        TaskResponseBuilder taskResponseBuilder;
        TaskResponseBuilder taskResponseBuilder2;
        MiscUtils.i("TaskClientRemoteWebSocketOptic", "onReceive   " + response);
        // The key is the response's uniqueId, or requestId when the response or its id is null.
        // For example, a null response clears the entry for the current requestId.
        String uniqueId = response != null ? response.uniqueId : null;
        if (uniqueId == null) {
            uniqueId = this.requestId;
        }
        // An entry is removed only if it is still present, so a second response with the same id
        // finds nothing to clear.
        if (this.timeoutHandlers.containsKey(uniqueId)) {
            MiscUtils.i("TaskClientRemoteWebSocketOptic", "removeTimeOutHandler sendMessageDelayed uniqueId=" + uniqueId);
            l1_2.v(this.timeoutHandlers.get(uniqueId));
            this.timeoutHandlers.remove(uniqueId);
        }
        long timeout = 0;
        if (timeout > 0) {
            if (response == null) {
                taskResponseBuilder = new TaskResponseBuilder();
                taskResponseBuilder.uniqueId = this.requestId;
                TaskResponse buildResponse = taskResponseBuilder.buildResponse();
                buildResponse.code = 500;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("code", 500);
                    jSONObject.put("dec", "onReceive error response=null");
                    buildResponse.body = jSONObject.toString();
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
                response = buildResponse;
            }
        } else if (response == null) {
            taskResponseBuilder2 = new TaskResponseBuilder();
            taskResponseBuilder2.uniqueId = this.requestId;
            TaskResponse buildResponse2 = taskResponseBuilder2.buildResponse();
            buildResponse2.code = 500;
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("code", 500);
                jSONObject2.put("dec", "onReceive error response=null");
                buildResponse2.body = jSONObject2.toString();
            } catch (Throwable th2) {
                throw sneakyThrow(th2);
            }
            response = buildResponse2;
        }
        // Each registered callback gets the response.
        for (Object callback : callbacks.values()) {
            ((TaskObserver) callback).onTaskResponse(response);
        }
    }

    public TaskClientRemoteWebSocketOptic() {
        new AtomicBoolean(false);
        this.connection = new TaskServiceConnection(3, this);
        // Kind 3 selects this client's branches in the connection class and the death recipient
        // class.
        this.retryDelays = new long[]{200, 500, 1000, 2000};
        this.deathRecipient = new TaskDeathRecipient(3, this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
