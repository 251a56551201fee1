package keeplive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the in-screen description service known to the system's power engine while it runs:
 * it stays bound to the engine's service, and a timer binds again whenever that binding has died.
 * Where the power engine is not installed the bind fails and nothing else happens.
 */
public final class ABEPowerKeepLiver {
    private static final String TAG = "ABEPowerKeepLiver";
    private static final String POWER_PACKAGE = "com.vivo.abe";
    private static final String POWER_ACTION = "com.vivo.abe.action.POWER_KEEP_LIVE";

    public static volatile IBinder binder;

    public final Context context;
    public Timer timer;
    public TimerTask timerTask = new KeepLiveTask();

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug(TAG, "onServiceConnected: " + name);
            binder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug(TAG, "onServiceDisconnected: " + name);
            binder = null;
        }
    };

    public ABEPowerKeepLiver(Context context) {
        this.context = context;
    }

    public void bindPowerService() {
        Intent intent = new Intent(POWER_ACTION).setPackage(POWER_PACKAGE);
        try {
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            LogUtils.debug(TAG, "bindPowerService: " + bound);
        } catch (SecurityException e) {
            LogUtils.error(TAG, "bindPowerService: error", e);
        }
    }

    /** Stops the timer; a new task is made ready, since a cancelled one can't be scheduled again. */
    public void stopKeepLive() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = new KeepLiveTask();
        }
    }

    private final class KeepLiveTask extends TimerTask {
        @Override
        public void run() {
            IBinder current = binder;
            if (current == null || !current.isBinderAlive()) {
                bindPowerService();
            }
        }
    }
}
