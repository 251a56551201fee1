/*
 * Keeps a binding to the system service registered as "vcode" and reads a string map from the
 * shared memory it exposes, so that events whose config lists status keys can be given current
 * status values. start checks a metadata switch on another installed package and, only when it
 * equals 1, starts a handler thread that retries the bind with a growing delay. All binding state
 * lives in static fields guarded by one lock. getEventStatuses reads through readStatusCache under
 * that lock, and a death recipient clears the state and schedules a new bind when the service
 * process dies.
 */
package com.vivo.vcodeimpl.status;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.ArrayMap;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodetransfer.EventTransferNative;
import com.vivo.vcodetransfer.IEventTransfer;
import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AieStatusManager {

    private static final String tag = RuleUtil.genTag(AieStatusManager.class);
    private static final Object lock = new Object();
    /** The tag and the bind lock, for a status thread driven through HandlerManager (MessageHandler). */
    public static final String TAG = tag;
    public static final Object LOCK = lock;
    /**
     * Shared by all callers; it is non-null together with shmHolder only after a successful bind,
     * and it is reset to null when the binder dies.
     */
    private static IEventTransfer eventTransfer = null;
    private static ASharedMemoryHolderCompat shmHolder;
    private Handler handler;
    /**
     * Counts consecutive failed binds to drive the back-off delay; it is reset to zero on success.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);

    private AieStatusManager() {}

    public static AieStatusManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {

        private static final AieStatusManager instance = new AieStatusManager();

        public static AieStatusManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns null when the event has no config or no status keys. Otherwise it returns one entry
     * per key: "-101" means the cache could not be read at all, and "-100" means the key is absent
     * from the cache, so the caller always sees every configured key.
     */
    public Map<String, String> getEventStatuses(String moduleId, String eventId) {
        ModuleConfig.EventConfig config = ModuleConfigManager.getInstance().getEventConfig(moduleId, eventId);
        if (config == null) {
            return null;
        }
        List<String> metricIds = config.getStatusKeys();
        if (metricIds == null || metricIds.size() == 0) {  // just ignore if config miss.
            return null;
        }

        // Read once before the loop, so all keys come from the same snapshot.
        Map<String, String> map = readStatusCache();
        ArrayMap<String, String> result = new ArrayMap<>();
        for (String metricId : metricIds) {

            String s = null;
            if (map == null) { // bind error
                s = "-101";
            } else { // can read ashm
                s = map.get(metricId);
                if (s == null) { // metricId is invalid
                    s = "-100";
                }
            }
            result.put(metricId, s);
        }
        return result;
    }

    /**
     * Deserializes the whole shared memory region as one Java object and casts it to a string map.
     * A missing binding, null data or any read or deserialization failure returns null, which
     * getEventStatuses turns into "-101".
     */
    private Map<String, String> readStatusCache() {
        synchronized (lock) {
            // Both fields are read under the lock that binderDied uses to clear them, so they are
            // checked and used as one consistent pair.
            IEventTransfer eventTransfer = AieStatusManager.eventTransfer;
            ASharedMemoryHolderCompat shmHolder = AieStatusManager.shmHolder;
            if (eventTransfer == null || shmHolder == null) {  // bind is not ready.
                return null;
            }

            Map<String, String> statusHash = null;
            ObjectInputStream readStream = null;
            try {
                byte[] shmData = shmHolder.getAshMemData();
                if (null == shmData) {
                    return null;
                }
                readStream = new ObjectInputStream(new ByteArrayInputStream(shmData));
                Object obj = readStream.readObject();
                if (obj != null) {
                    statusHash = (Map<String, String>) obj;
                }
            } catch (IOException | ClassNotFoundException e) {
                LogUtil.e(tag, "getStatus error");
            } catch (Exception e) {
                LogUtil.e(tag, "getStatus error");
            } finally {
                // The stream is closed on every path, including the early return for null data.
                IoUtil.closeQuietly(readStream);
            }
            return statusHash;
        }
    }

    /**
     * The first bind attempt runs on the status thread one second after start. If the switch is
     * anything but 1, including -1 when the package is missing, no thread is created and later
     * scheduleRetry calls do nothing.
     */
    public void start() {
        int state = readServiceSwitch(TrackerConfigImpl.getInstance().getContext());
        if (state == 1) {
            startStatusThread();
            scheduleRetry(0x001, 1000);
        } else {
            LogUtil.e(tag, "failed! aie not support mobile status");
        }
    }

    /**
     * Returns -1 when the package is not installed or has no metadata bundle.
     */
    public static int readServiceSwitch(Context context) {
        int switchState = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                switchState = appInfo.metaData.getInt("system_status_service_switch");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(tag, "aie not support mobile status");
        }
        return switchState;
    }

    /**
     * Does nothing until startStatusThread has created the handler.
     */
    private void scheduleRetry(int what, long time) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, time);
        }
    }

    /**
     * Only message code 0x001 is handled; binderDied sends 1, which is the same value.
     */
    private void startStatusThread() {
        HandlerThread handlerThread = new HandlerThread("statusThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x001) {
                    tryBindAie();
                }
            }
        };
    }

    /**
     * Back-off example: after the one-second first try, failures wait 3, 6, 9 and 12 seconds as
     * retryCount goes from 1 to 4. Once it exceeds 3, every further retry waits 1800000 ms, and
     * the count stays at 4 until a bind succeeds.
     */
    private void tryBindAie() {
        LogUtil.d(tag, "try to bind aie. mRetryCount:" + retryCount.get());
        synchronized (lock) {
            if (bindAieService()) {
                retryCount.set(0);
                LogUtil.d( tag,  "bind aie success!");
                if (handler != null) {
                    // Drops any retry still queued so a success is not followed by another
                    // attempt.
                    handler.removeMessages(0x001);
                }
            } else {
                LogUtil.d(tag, "bind aie fail!");

                if (retryCount.get() <= 3) {
                    scheduleRetry(0x001, retryCount.incrementAndGet() * 3000);
                } else {
                    scheduleRetry(0x001, 1800000L);
                }
            }
        }
    }

    /** One attempt to bind the aie status service; true when its shared memory is held. */
    public final boolean tryBind() {
        // Unlike tryBindAie, a failure here schedules no retry and leaves retryCount unchanged.
        return bindAieService();
    }

    /**
     * An existing eventTransfer is reused, and only the shared memory holder is fetched again; a
     * null binder from checkService or a null interface counts as a failed attempt.
     */
    private boolean bindAieService() {
        LogUtil.i(tag, "dobind.");
        synchronized (lock) {
            try {
                if (eventTransfer == null) {
                    IBinder binder = ServiceManager.checkService("vcode");
                    if (binder == null) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    eventTransfer = EventTransferNative.asInterface(binder);

                    if (eventTransfer == null) {
                        return false;
                    }
                }

                shmHolder = eventTransfer.getASharedMemoryHolderCompat();

                if (null == shmHolder) {
                    return false;
                }

                // The death recipient is registered last, once both the interface and the shared
                // memory holder are in hand; any exception, remote or not, makes the attempt
                // return false.
                eventTransfer.asBinder().linkToDeath(new AieDeathRecipient(), 0);
            } catch (RemoteException e) {
                LogUtil.e(tag, "get AShm error. " + e.getMessage());
                return false;
            } catch (Exception e) {
                LogUtil.e(tag, "get AShm unexcepted error. " + e.getMessage());
                return false;
            }
            return true;
        }
    }

    public final class AieDeathRecipient implements IBinder.DeathRecipient {

        @Override
        public void binderDied() {
            LogUtil.i(tag, "binderDied");
            // Clearing both fields under the lock makes readStatusCache see no binding, so
            // statuses read as "-101" until the next bind.
            synchronized (lock) {
                if (eventTransfer != null) {
                    shmHolder.release();
                    eventTransfer = null;
                    shmHolder = null;
                }
            }
            // Rebinds through the same message code the retry loop uses, one second later.
            // retryCount is not reset here, so later failures continue from its current value.
            scheduleRetry(1, 1000);
        }
    }
}
