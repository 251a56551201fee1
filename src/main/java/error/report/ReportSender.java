/*
 * Sends tracking events on a background thread: send wraps the event in a task and posts it to a
 * Handler created once under the name "vcode" and cached in HandlerRegistry.handlers.
 */
package error.report;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.os.Handler;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import dispatch.HandlerRegistry;

import worker.MessageHandler;
import worker.WorkerThread;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportSender {
   public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReporterFactory.INSTANCE);

   public static void send(ReportSender sender, String eventId, LinkedHashMap params) {
      // currentTimeMillis runs inside the task, so the event time is taken when the worker thread
      // runs it, not when send is called.
      Runnable task = () -> Tracker.onSingleEvent(new SingleEvent("S816", eventId, System.currentTimeMillis(), 0L, params));
      Handler handler;
      // 每个名称只创建一个工作线程及其 Handler
      synchronized (HandlerRegistry.class) {
         ConcurrentHashMap handlers = HandlerRegistry.handlers;
         handler = (MessageHandler) handlers.get("vcode");
         if (handler == null) {
            WorkerThread thread = new WorkerThread("LiteThread_vcode");
            thread.start();
            handler = new MessageHandler(thread.getLooper(), HandlerRegistry.callback);
            handlers.put("vcode", handler);
         }
      }
      handler.post(task);
   }
}
