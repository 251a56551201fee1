/*
 * Task client whose service binder, bound flag, context, handler and connect latch are static, so
 * every instance shares one connection state. Each instance owns a kind-0 connection and death
 * recipient, and these write into those statics.
 */
package taskclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.taskmanager.IRemoteTaskService;

import java.util.concurrent.CountDownLatch;

public final class TaskClientRemote extends TaskClientBase {
    public static CountDownLatch connectLatch = null;
    public static Context context = null;
    public static Handler handler = null;
    public static HandlerThread handlerThread = null;
    public static boolean isBound = false;
    public static IRemoteTaskService remoteService = null;
    public final TaskServiceConnection connection = new TaskServiceConnection(0, this);
    public final TaskDeathRecipient deathRecipient = new TaskDeathRecipient(0, this);

    public TaskClientRemote() {
        new TaskResponseCallback(this);
    }
}
