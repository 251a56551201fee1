/*
 * Callback through which a task response arrives over Binder.
 */
package app.taskmanager;

import android.os.IInterface;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

public interface TaskObserver extends IInterface {
    void onTaskResponse(TaskResponse response);
}
