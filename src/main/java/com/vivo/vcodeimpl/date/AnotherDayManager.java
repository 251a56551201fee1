/*
 * Tracks the current day as a yyyyMMdd string and tells registered listeners when it changes. A
 * broadcast receiver registered in init() reacts to clock, time zone and date change actions.
 * Notifications and every change to the listener list run as posts on the CommonEventThread
 * looper, so the unsynchronized list is only touched from that one thread. init() must run before
 * the day is tracked; until then currentDay is null.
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
import java.util.Iterator;
import java.util.Locale;

public class AnotherDayManager {
   private static final String tag = RuleUtil.genTag(AnotherDayManager.class);
   private final ArrayList<AnotherDayListener> listeners = new ArrayList();
   /**
    * Bound to CommonEventThread's looper, so all listener work runs there one task at a time.
    */
   private Handler handler = new Handler(CommonEventThread.getInstance().getLooper());
   /**
    * Volatile because the receiver reads it on the thread that delivers broadcasts, while the
    * handler thread writes it.
    */
   private volatile String currentDay;

   private AnotherDayManager() {
   }

   public static AnotherDayManager getInstance() {
      return AnotherDayManager.InstanceHolder.getInstance();
   }

   public static ArrayList getListeners(AnotherDayManager anotherDayManager) {
      return anotherDayManager.listeners;
   }

   public static void setCurrentDay(AnotherDayManager anotherDayManager, String flag) {
      anotherDayManager.updateCurrentDay(flag);
   }

   private void updateCurrentDay(String nextDay) {
      this.currentDay = nextDay;
   }

   public static String getCurrentDay(AnotherDayManager anotherDayManager) {
      return anotherDayManager.currentDay;
   }

   public static void notifyAnotherDayOf(AnotherDayManager anotherDayManager, String flag) {
      anotherDayManager.notifyAnotherDay(flag);
   }

   /**
    * Listeners run before currentDay is updated, so during a callback the stored day is still the
    * previous one and the new day arrives as the argument.
    */
   private void notifyAnotherDay(String currentDay) {
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            Iterator iterator = AnotherDayManager.getListeners(AnotherDayManager.this).iterator();

            while(iterator.hasNext()) {
               AnotherDayListener listener = (AnotherDayListener)iterator.next();
               if (listener != null) {
                  listener.onAnotherDay(currentDay);
               }
            }

            AnotherDayManager.setCurrentDay(AnotherDayManager.this, currentDay);
         }
      });
   }

   public static String getTag() {
      return tag;
   }

   public void registerListener(AnotherDayListener listener) {
      if (listener == null) {
         LogUtil.i(tag, "registerAnotherDayListener invalid params");
      } else {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               // A listener already in the list is not added again, so registering twice still
               // yields one callback per change.
               if (!AnotherDayManager.getListeners(AnotherDayManager.this).contains(listener)) {
                  AnotherDayManager.getListeners(AnotherDayManager.this).add(listener);
               }

            }
         });
      }
   }

   public String getToday() {
      // Builds a new formatter per call because SimpleDateFormat is not thread-safe, and this
      // method runs on both the receiver and handler threads.
      SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
      return simpleDataFormat.format(new Date());
   }

   public void unregisterListener(AnotherDayListener listener) {
      if (listener == null) {
         LogUtil.i(tag, "unregisterAnotherDayListener invalid params");
      } else {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               // Removes the listener if present; an unknown listener leaves the list unchanged.
               AnotherDayManager.getListeners(AnotherDayManager.this).remove(listener);
            }
         });
      }
   }

   public void init() {
      Context context = TrackerConfigImpl.getInstance().getContext();
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.TIME_SET");
      filter.addAction("android.intent.action.TIMEZONE_CHANGED");
      filter.addAction("android.intent.action.DATE_CHANGED");
      AnotherDayManager.DateChangeReceiver receiver = new AnotherDayManager.DateChangeReceiver();
      // Registered without a handler, so onReceive runs on the app's main thread.
      context.registerReceiver(receiver, filter);
      // Sets the day directly without notifying listeners, since no change has happened yet.
      this.updateCurrentDay(this.getToday());
      LogUtil.d(tag, "AnotherDayManager init");
   }

   /**
    * The holder class is initialized on the first getInstance() call, which creates the single
    * instance and its handler once.
    */
   public static class InstanceHolder {
      private static final AnotherDayManager instance = new AnotherDayManager();

      public static AnotherDayManager getInstance() {
         return instance;
      }
   }

   /**
    * An inner class, so it reads and notifies through the enclosing singleton.
    */
   public class DateChangeReceiver extends BroadcastReceiver {
      private DateChangeReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         if (context != null && intent != null) {
            String action = intent.getAction();
            if (action == null) {
               LogUtil.e(AnotherDayManager.getTag(), "AnotherDayManager onReceive action is null");
            } else {
               LogUtil.d(AnotherDayManager.getTag(), "AnotherDayManager onReceive " + action);
               switch(action) {
               case "android.intent.action.TIMEZONE_CHANGED":
               case "android.intent.action.TIME_SET":
                  String flag = AnotherDayManager.this.getToday();
                  String currentDay = AnotherDayManager.getCurrentDay(AnotherDayManager.this);
                  // Notifies only on a real change of day: setting the clock within the same day
                  // yields an equal string and nothing is sent. Before init(), currentDay is null,
                  // so any day counts as new.
                  if (flag != null && !flag.equals(currentDay)) {
                     AnotherDayManager.notifyAnotherDayOf(AnotherDayManager.this, flag);
                  }
                  break;
               case "android.intent.action.DATE_CHANGED":
                  // Notifies unconditionally, even if the day string equals the stored one.
                  AnotherDayManager.notifyAnotherDayOf(AnotherDayManager.this, AnotherDayManager.this.getToday());
                  break;
               default:
                  LogUtil.e(AnotherDayManager.getTag(), "Don't reach forever");
               }

            }
         }
      }
   }
}
