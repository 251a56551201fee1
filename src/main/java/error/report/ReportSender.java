package error.report;

import D6.d_2;
import D6.e_2;

import android.os.Handler;

import androidx.emoji2.text.m_2;

import dispatch.HandlerRegistry;

import worker.MessageHandler;
import worker.WorkerThread;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportSender {
   /**
    * Created on first use under a synchronized lazy mode, so concurrent first calls share one
    * sender.
    */
   public static final d_2 lazyInstance = P1.a_2.q(e_2.SYNCHRONIZED, ReporterFactory.INSTANCE);

   /**
    * The sender argument is unused; the task is queued, so send returns before anything is
    * delivered.
    */
   public static void send(ReportSender sender, String eventId, LinkedHashMap params) {
      m_2 task = new m_2("S816", eventId, params, 1);
      Handler handler;
      // 每个名称只创建一个工作线程及其 Handler
      synchronized (HandlerRegistry.class) {
         ConcurrentHashMap handlers = HandlerRegistry.handlers;
         handler = (MessageHandler) handlers.get("vcode");
         if (handler == null) {
            WorkerThread thread = new WorkerThread("LiteThread_vcode");
            thread.start();
            // getLooper is taken right after start, on the thread that just started it.
            handler = new MessageHandler(thread.getLooper(), HandlerRegistry.callback);
            handlers.put("vcode", handler);
         }
      }
      handler.post(task);
   }
}
