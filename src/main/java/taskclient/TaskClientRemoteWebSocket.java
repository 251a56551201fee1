/*
 * Task client that passes each task response to every observer in callbacks. Its binder, bound
 * flag and last request are static and shared by all instances. The kind-2 connection fills them,
 * and on each connect it copies the stored request's uniqueId into requestId.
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

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class TaskClientRemoteWebSocket extends TaskClientAbstract {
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
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap();

    @Override
    public void onTaskResponse(TaskResponse response) {
        TaskResponseBuilder taskResponseBuilder;
        MiscUtils.i("TaskClientRemoteWebSocket", "quinn onReceive   " + response);
        // A null response becomes an empty one tagged with requestId and code 400, with no body,
        // so observers still receive a result.
        if (response == null) {
            taskResponseBuilder = new TaskResponseBuilder();
            taskResponseBuilder.uniqueId = requestId;
            response = taskResponseBuilder.buildResponse();
            response.code = 400;
        }
        // Each registered callback gets the response.
        for (Object callback : callbacks.values()) {
            ((TaskObserver) callback).onTaskResponse(response);
        }
    }

    public TaskClientRemoteWebSocket() {
        // Kind 2 selects the WebSocket branches in the connection class and the death recipient
        // class.
        this.connection = new TaskServiceConnection(2, this);
        this.deathRecipient = new TaskDeathRecipient(2, this);
    }
}
