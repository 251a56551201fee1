package app.taskmanager;

import android.os.IInterface;

/**
 * The agent app's task manager service (AIDL
 * com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService), as its clients hold it.
 */
public interface IRemoteTaskService extends IInterface {
}
