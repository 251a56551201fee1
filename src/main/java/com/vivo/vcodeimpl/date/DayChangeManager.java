/*
 * Holds the current day as an eight-digit year-month-day string and tells registered listeners
 * when it changes. A receiver registered by init watches date, time and time-zone broadcasts. A
 * date broadcast always notifies, while a time or zone broadcast notifies only if the recomputed
 * day differs from the stored one. Registering, removing and notifying all run as tasks posted to
 * one handler on the CommonEventThread looper, so the listener list is touched by that thread
 * alone, in posting order.
 */
package com.vivo.vcodeimpl.date;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.event.CommonEventThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DayChangeManager {

    private static final String TAG = RuleUtil.genTag(DayChangeManager.class);

    /**
     * Used only inside handler tasks, so it needs no locking.
     */
    private final ArrayList<AnotherDayListener> listeners = new ArrayList<>();
    /**
     * Volatile because the receiver reads it off the handler thread. It is null before init, and
     * equals(null) is false, so any time or zone broadcast then notifies.
     */
    private volatile String currentDate;

    private Handler handler = new Handler(CommonEventThread.getInstance().getLooper());

    /**
     * The JVM builds INSTANCE once, on first use of this holder class.
     */
    public static class InstanceHolder {
        private static final DayChangeManager INSTANCE = new DayChangeManager();

        public static DayChangeManager getInstance() {
            return INSTANCE;
        }
    }

    private DayChangeManager() {
    }

    public static DayChangeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void setCurrentDate(String newDay) {
        currentDate = newDay;
    }

    /**
     * Needs the context from TrackerConfigImpl to be set; the day is stored right after the
     * receiver is registered.
     */
    public void init() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        IntentFilter dateChangeFilter = new IntentFilter();
        dateChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        dateChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        dateChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(new DayChangeReceiver(), dateChangeFilter);
        setCurrentDate(getTodayDate());
        LogUtil.d(TAG, "AnotherDayManager init");
    }

    /**
     * Listeners run before the stored day is updated; the date passed on is the one computed when
     * the broadcast arrived.
     */
    private void notifyListeners(final String date) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AnotherDayListener listener: listeners) {
                    if (listener != null) {
                        listener.onAnotherDay(date);
                    }
                }
                setCurrentDate(date);
            }
        });
    }

    /**
     * Null is rejected before posting; a listener already present by equals is not added twice.
     */
    public void registerListener(final AnotherDayListener listener) {
        if (listener == null) {
            LogUtil.i(TAG, "registerAnotherDayListener invalid params");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        });
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void unregisterListener(final AnotherDayListener listener) {
        if (listener == null) {
            LogUtil.i(TAG, "unregisterAnotherDayListener invalid params");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    /**
     * A new formatter per call, so no SimpleDateFormat is shared between threads; yyyyMMdd uses
     * the default time zone.
     */
    public String getTodayDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    public class DayChangeReceiver extends BroadcastReceiver {

        private DayChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                LogUtil.e(TAG, "AnotherDayManager onReceive action is null");
                return;
            }
            LogUtil.d(TAG, "AnotherDayManager onReceive " + action);
            switch (action) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                    // 在ACTION_TIME_CHANGED和ACTION_TIMEZONE_CHANGED的情况下判断是否真正的发生了跨天
                    String today = getTodayDate();
                    String str = currentDate;
                    if (today != null && !today.equals(str)) {
                        notifyListeners(today);
                    }
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    // No comparison here: this broadcast notifies even when the stored day already
                    // matches.
                    notifyListeners(getTodayDate());
                    break;
                default:
                    LogUtil.e(TAG, "Don't reach forever");
                    break;
            }
        }
    }
}
