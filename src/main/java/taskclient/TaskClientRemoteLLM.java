/*
 * Task client that passes each task response to every observer in callbacks. Its connection state
 * is static and shared by all instances. Each instance owns a kind-1 TaskServiceConnection and
 * TaskDeathRecipient that fill and clear that state, and the death recipient also tells the
 * callbacks that the server died. requestId tags the responses that are built locally.
 */
package taskclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import app.taskmanager.IRemoteTaskService;
import app.taskmanager.TaskObserver;
import app.taskmanager.TaskResponseBuilder;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskClientRemoteLLM extends TaskClientAbstract {
    public static CountDownLatch connectLatch = null;
    public static Context context = null;
    public static Handler handler = null;
    public static HandlerThread handlerThread = null;
    public static boolean isBound = false;
    public static IRemoteTaskService remoteService = null;
    public static TaskRequest request = null;
    public static String requestId = "";
    public final TaskServiceConnection connection;
    public final TaskDeathRecipient deathRecipient;
    /**
     * A ConcurrentHashMap, so its values can be iterated while other threads add or remove entries
     * without a ConcurrentModificationException.
     */
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap();
    public final AtomicInteger retryCount = new AtomicInteger(0);
    public final long[] retryDelays = {200, 500, 1000, 1500};

    @Override
    public void onTaskResponse(TaskResponse response) {
        TaskResponseBuilder taskResponseBuilder;
        MiscUtils.i("TaskClientRemoteLLM", "onReceive   " + response);
        // A null response is replaced rather than dropped, so observers still get one. The
        // replacement carries the static requestId, code 500 and a JSON body holding the same code
        // and an error text. JSONObject.put declares the checked JSONException, which sneakyThrow
        // rethrows unchanged.
        if (response == null) {
            taskResponseBuilder = new TaskResponseBuilder();
            taskResponseBuilder.uniqueId = requestId;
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
        // Each registered callback gets the response.
        for (Object callback : callbacks.values()) {
            ((TaskObserver) callback).onTaskResponse(response);
        }
    }

    public TaskClientRemoteLLM() {
        new AtomicBoolean(false);
        // Kind 1 selects the LLM branches in both the connection class and the death recipient
        // class.
        this.connection = new TaskServiceConnection(1, this);
        this.deathRecipient = new TaskDeathRecipient(1, this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
