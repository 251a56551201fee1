/*
 * Observer stub bound to one TaskClientRemote, which it holds for the task-response callback.
 */
package taskclient;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import app.taskmanager.TaskObserverStub;

public final class TaskResponseCallback extends TaskObserverStub {
    public final TaskClientRemote client;

    public TaskResponseCallback(TaskClientRemote c) {
        super();
        this.client = c;
    }

    @Override
    public void onTaskResponse(TaskResponse response) {
        // getClass() makes a null client fail here with NullPointerException before any response
        // handling.
        this.client.getClass();
        // No timeout is configured and the response is not forwarded.
        long timeout = 0;
        if (timeout > 0) {
            TaskClientRemote taskClientRemote = this.client;
            if (response != null) {
                taskClientRemote.getClass();
                taskClientRemote.getClass();
            }
            taskClientRemote.getClass();
            return;
        }
        TaskClientRemote taskClientRemote2 = this.client;
        // A null response is accepted silently; neither branch builds an error response for it.
        if (response != null) {
            taskClientRemote2.getClass();
        }
    }
}
