/*
 * Answers whether an event of a module is enabled, using per-module sets of event IDs loaded from
 * a JSON config file. isEventEnabled answers from a static cache when the module ID is present.
 * Otherwise, if the file exists, it posts a reload to a background HandlerThread and returns the
 * caller's default. A successful load starts one FileObserver on the file, which posts reloads
 * when the file changes and clears the cache and stops watching once the file is gone. The cache
 * and the observer are static and shared by the single instance.
 */
package com.vivo.vcodetransfer.eventctrl;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vcodetransfer.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

public class EventTrackingCtrl {
    /**
     * The File and PATH name the same file: existence checks and reads use the File, and the
     * observer is built from the string.
     */
    private static final File CTRL_CONFIG_FILE = new File("/data/bbkcore/vcode/ctrl/config.json");
    private static final String PATH = "/data/bbkcore/vcode/ctrl/config.json";
    /**
     * Maps module ID to enabled event IDs; it is written on the handler thread and read by callers
     * on any thread.
     */
    private static final ConcurrentHashMap<String, Set<String>> ENABLED_EVENT_MAPS =
            new ConcurrentHashMap<>();
    private static final String TAG = "VCode/EventControl";

    /**
     * Volatile because the handler thread sets it and the observer's event thread clears it.
     */
    private static volatile VCodeFileObserver sConfigObserver;

    private Handler mHandler;

    private static final int MSG_READ_CONFIG = 1;

    private EventTrackingCtrl() {
        // The thread is named after whichever thread first calls getInstance, and it is started
        // here and never quit.
        HandlerThread thread = new HandlerThread("VCode#EventControl#" + Thread.currentThread().getName());
        thread.start();
        mHandler = new MyHandler(thread.getLooper());
    }

    /**
     * The nested holder class is initialised on first use, which creates the instance and its
     * thread exactly once.
     */
    public static EventTrackingCtrl getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final EventTrackingCtrl INSTANCE = new EventTrackingCtrl();

        private Holder() {
        }
    }

    public static class MyHandler extends Handler {
        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_CONFIG:
                    // On a failed load nothing is retried until another cache miss or file event
                    // posts a new message.
                    if (loadConfig()) {
                        if (sConfigObserver == null) {
                            sConfigObserver = new VCodeFileObserver();
                            sConfigObserver.startWatching();
                        }
                        // Queued reload requests are dropped after a successful load, so a burst
                        // of cache misses costs one file read.
                        removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    VLog.w(TAG, "unknown msg " + msg.what);
                    break;
            }
        }

        private boolean loadConfig() {
            VLog.d(TAG, "[load config] start...");
            // A missing file returns false without clearing the cache.
            if (!CTRL_CONFIG_FILE.exists()) {
                return false;
            }
            try {
                String str = FileUtil.readFile(TAG, CTRL_CONFIG_FILE);
                if (TextUtils.isEmpty(str)) {
                    VLog.w(TAG, "ctrl config empty");
                    return false;
                }
                // The cache is cleared before parsing; if parsing then throws, entries added
                // before the error stay and false is returned.
                ENABLED_EVENT_MAPS.clear();
                // Example: [{"mid":"A","events":["e1"]},{"mid":"B"}] gives A mapped to {e1} and B
                // to an empty set. Entries without a mid are skipped, and a repeated mid keeps its
                // last entry.
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    String mid = object.optString("mid");
                    if (TextUtils.isEmpty(mid)) {
                        continue;
                    }
                    JSONArray eventArray = object.optJSONArray("events");
                    Set<String> enabledEvents;
                    if (eventArray != null && eventArray.length() != 0) {
                        enabledEvents = new HashSet<String>();
                        for (int e = 0; e < eventArray.length(); ++e) {
                            String eventId = eventArray.getString(e);
                            enabledEvents.add(eventId);
                        }
                    } else {
                        // An empty set makes isEventEnabled return false for every event of that
                        // module instead of the default.
                        enabledEvents = Collections.<String>emptySet();
                    }
                    ENABLED_EVENT_MAPS.put(mid, enabledEvents);
                }
                VLog.i(TAG, "[load config] complete");
                return true;
            } catch (Exception e) {
                VLog.e(TAG, "loadConfig error ", e);
            }
            return false;
        }
    }

    public static class VCodeFileObserver extends FileObserver {
        /**
         * onEvent compares this value with the whole event, not the masked low bits.
         */
        private static final int IGNORE = 0x8000;

        private VCodeFileObserver() {
            super(PATH, MODIFY
                    | CLOSE_NOWRITE
                    | DELETE | DELETE_SELF);
        }

        @Override
        public void onEvent(int event, String path) {
            // Masking with 0xFFF drops the high flag bits, so the switch sees only the basic event
            // type.
            switch (event & 0xFFF) {
                case MODIFY:
                case CLOSE_WRITE: {
                    VLog.d(TAG, "config file modified! update ctrl");
                    EventTrackingCtrl.getInstance().updateConfig();
                    break;
                }
                case DELETE_SELF:
                case DELETE: {
                    // Existence is checked again so a file that is already back is not treated as
                    // deleted.
                    if (!CTRL_CONFIG_FILE.exists()) {
                        VLog.d(TAG, "config file deleted! clear ctrl");
                        EventTrackingCtrl.getInstance().onConfigFileDelete();
                    }
                    break;
                }
                default: {
                    // the unmasked event is compared here: the watch was removed
                    if (event == IGNORE && !CTRL_CONFIG_FILE.exists()) {
                        VLog.d(TAG, "config file deleted! clear ctrl");
                        EventTrackingCtrl.getInstance().onConfigFileDelete();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Clearing the observer lets the next successful load start a new one on a recreated file.
     */
    private void onConfigFileDelete() {
        if (sConfigObserver != null) {
            sConfigObserver.stopWatching();
            sConfigObserver = null;
        }
        ENABLED_EVENT_MAPS.clear();
    }

    private void updateConfig() {
        mHandler.sendEmptyMessage(MSG_READ_CONFIG);
    }

    public boolean isEventEnabled(String mid, String eventId, boolean defState) {
        // Example with A mapped to {e1}: ("A","e2",true) returns false, while ("C","e1",true)
        // returns true and, if the file exists, posts a reload.
        if (ENABLED_EVENT_MAPS.containsKey(mid)) {
            VLog.d(TAG, "get ctrl config from cache");
            Set<String> events = ENABLED_EVENT_MAPS.get(mid);
            return events != null && events.contains(eventId);
        }
        if (CTRL_CONFIG_FILE.exists()) {
            VLog.d(TAG, "async get ctrl config");
            updateConfig();
        } else {
            VLog.d(TAG, "config file not exists");
        }
        // The default is returned at once; the asynchronous load only affects later calls.
        return defState;
    }
}
