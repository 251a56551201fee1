/*
 * Logging front end for the network logs. Flags read once from system properties at class load set
 * the message prefixes and gate verbose and debug output. write formats a line, cuts it into
 * chunks of at most 4000 characters and sends each chunk to VLog and, if set, to the shared
 * AsyncLogWriter.
 */
package app.log;

import android.util.Log;

import vivo.util.VLog;

import sysprops.SystemPropertyAccess;

import app.compat.StringLogHelper;

public abstract class DLog {
   /**
    * True only for the exact value yes; it gates system logging of verbose and debug output only.
    */
   public static final boolean sysLogCtrl = "yes".equals(SystemPropertyAccess.getProperty("persist.sys.log.ctrl", "no"));
   public static boolean debugEnabled = false;
   public static final boolean fileLogEnabled = SystemPropertyAccess.getBooleanProperty("persist.httpdns.file.log", false);
   public static final int fileLogSize;

   // Reads the int property through the reflectively resolved SystemProperties.getInt, cached after the first lookup.
   static {
      // Stays -1 on any failure, including a missing class or method or a failed invoke, since
      // every Throwable is caught.
      int size = -1;
      try {
         // The resolved method is kept on SystemPropertyAccess, so later lookups skip getMethod.
         if (SystemPropertyAccess.getIntMethod == null) {
            SystemPropertyAccess.getIntMethod = SystemPropertyAccess.systemPropertiesClass.getMethod("getInt", String.class, int.class);
         }
         size = (Integer) SystemPropertyAccess.getIntMethod.invoke(null, "persist.httpdns.file.log.size", -1);
      } catch (Throwable ignored) {
      }
      fileLogSize = size;
   }

   public static final boolean gtagEnabled = SystemPropertyAccess.getBooleanProperty("persist.httpdns.log.gtag", true);
   public static final boolean threadEnabled = SystemPropertyAccess.getBooleanProperty("persist.httpdns.log.thread", true);
   public static final boolean packageEnabled = SystemPropertyAccess.getBooleanProperty("persist.httpdns.log.package", true);
   public static final boolean logEnabled;
   public static final boolean sensitiveLog;
   public static final boolean packCapEnabled;
   public static String logPrefix;
   public static AsyncLogWriter writer;

   static {
      // Set when either system logging or file logging is switched on.
      logEnabled = sysLogCtrl || fileLogEnabled;
      // Exact, case-sensitive match, so TRUE yields false; the same holds for packCapEnabled.
      sensitiveLog = SystemPropertyAccess.getProperty("prop.httpdns.sensitive.log", "false").equals("true");
      packCapEnabled = SystemPropertyAccess.getProperty("prop.httpdns.pack.cap", "false").equals("true");
      // Empty until assigned, so with packageEnabled each line carries an empty bracket pair.
      logPrefix = "";
      // While null, lines go only to the system log.
      writer = null;
   }

   public static void write(int level, String tag, String content, Throwable throwable) {
      StringBuilder logContentBuilder = new StringBuilder();
      // The pieces are joined in this order: bracketed tag, bracketed logPrefix, thread id and
      // name, then content. Any flag that is false drops its piece.
      String logContent = StringLogHelper.appendStrings(logContentBuilder.append(gtagEnabled ? StringLogHelper.joinStrings3("[", tag, "]:") : "").append(packageEnabled ? StringLogHelper.appendStrings(new StringBuilder("["), logPrefix, "]") : ""), threadEnabled ? "[" + Thread.currentThread().getId() + "][" + Thread.currentThread().getName() + "] " : "", content);
      // With gtagEnabled, every line uses one fixed system tag, and the caller's tag survives only
      // inside the text.
      tag = gtagEnabled ? "Vhs_HttpDns" : tag;

      // Emit the message in chunks of at most 4000 characters
      for(int logLength = logContent.length(); logLength > 0; logLength -= 4000) {
         String print = logLength < 4000 ? logContent : logContent.substring(0, 4000);
         logContent = logLength < 4000 ? "" : logContent.substring(4000);

         try {
            // Levels follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error; any
            // other value logs nothing.
            switch(level) {
            case 2:
               if (sysLogCtrl) {
                  if (throwable == null) {
                     VLog.v(tag, print);
                  } else {
                     VLog.v(tag, print, throwable);
                  }
               }

               // The writer gets verbose chunks even when sysLogCtrl is false, and it gets the
               // throwable with each chunk, so a 9500-character error passes it three times.
               if (writer != null) {
                  writer.log("V", tag, print, throwable);
               }
               break;
            case 3:
               if (sysLogCtrl) {
                  if (throwable == null) {
                     VLog.d(tag, print);
                  } else {
                     VLog.d(tag, print, throwable);
                  }
               }

               if (writer != null) {
                  writer.log("D", tag, print, throwable);
               }
               break;
            case 4:
               // Info, warn and error always reach VLog, whatever sysLogCtrl says.
               if (throwable == null) {
                  VLog.i(tag, print);
               } else {
                  VLog.i(tag, print, throwable);
               }

               if (writer != null) {
                  writer.log("I", tag, print, throwable);
               }
               break;
            case 5:
               if (throwable == null) {
                  VLog.w(tag, print);
               } else {
                  VLog.w(tag, print, throwable);
               }

               if (writer != null) {
                  writer.log("W", tag, print, throwable);
               }
               break;
            case 6:
               if (throwable == null) {
                  VLog.e(tag, print);
               } else {
                  VLog.e(tag, print, throwable);
               }

               if (writer != null) {
                  writer.log("E", tag, print, throwable);
               }
            }
         } catch (Exception e) {
            // Caught per chunk, so a failure on one chunk is reported and the loop goes on with
            // the rest.
            Log.e("DLog", "writeInner:" + e);
         }
      }

   }

   /**
    * Level 2: reaches the system log only when sysLogCtrl is set.
    */
   public static void verbose(final String tag, final String content) {
      write(2, tag, content, null);
   }

   public static void warn(final String tag, final String content) {
      write(5, tag, content, null);
   }

   public static void info(final String tag, final String content) {
      write(4, tag, content, null);
   }

   public static void error(final String tag, final String content) {
      write(6, tag, content, null);
   }

   /**
    * Same as error, with the throwable passed to every chunk.
    */
   public static void errorWithCause(final String tag, final String content, final Throwable throwable) {
      write(6, tag, content, throwable);
   }
}
