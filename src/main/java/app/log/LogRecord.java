/*
 * Holder that AsyncLogWriter fills and appends to its pending list.
 */
package app.log;

public final class LogRecord {
   public long timestamp;
   public String tag;
   public String message;
   public String threadInfo;
   public Throwable throwable;
}
