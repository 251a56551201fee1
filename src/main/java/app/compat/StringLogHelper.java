/*
 * Holds stateless static helpers in four groups: builders that return a StringBuilder seeded with
 * a prefix, value and suffix so the caller can keep appending; finishers that append to a caller's
 * builder and return the String; two integer formulas; and loggers that pass text to
 * android.util.Log at info, debug, verbose or error level. Many methods only delegate to
 * newBuilder, appendStrings, appendStringChar or logException, so a change to one of those changes
 * every alias that calls it. A builder passed in is mutated in place and is never copied, and
 * getString resolves a resource through the given Context or the application-wide one.
 */
package app.compat;

import android.util.Log;
import app.base.AppContextHolder;

/**
 * String-building and logging helpers that the minified build outlined from Kotlin string
 * templates: each builds "prefix + value + suffix" and returns it, or logs it under a tag.
 */
public final class StringLogHelper {
    /**
     * Private constructor keeps the class from being instantiated; every member is static.
     */
    private StringLogHelper() {
    }

    // ---- builders that return a StringBuilder for further appends ----

    public static StringBuilder newBuilderWith(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String prefix, Object value, String suffix) {
        // The value goes through StringBuilder.append(Object), so a null value or suffix prints as
        // "null", while a null prefix makes the StringBuilder(String) constructor throw;
        // newBuilder("a=", 5, ";") holds "a=5;".
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildBoolMessage(String prefix, boolean value, String suffix) {
        // The boolean is boxed on its way to newBuilder and append(Object) prints it as true or
        // false, the same text a direct append would give.
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder buildIntMessage(String prefix, int value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder buildLongMessage(String prefix, long value, String suffix) {
        // The long is boxed to Long, so large values keep every digit: 10000000000L appends as
        // "10000000000".
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder buildMessage(String prefix, Object value, String suffix) {
        // Like the aliases that follow down to joinNumber, this adds nothing to newBuilder and
        // returns the same kind of fresh builder.
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder buildTriple(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder concatBuilder(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder concat(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder join(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder joinNumber(String prefix, Object value, String suffix) {
        return newBuilder(prefix, value, suffix);
    }

    public static StringBuilder buildPair(String first, Object second) {
        // String.valueOf accepts a null first and yields "null" instead of the exception
        // newBuilder would throw, so buildPair(null, 3) holds "null3".
        return new StringBuilder(String.valueOf(first)).append(second);
    }

    public static StringBuilder concatToBuilder(String first, Object second) {
        return buildPair(first, second);
    }

    public static StringBuilder appendHexInt(int value, StringBuilder sb, String next) {
        // Integer.toHexString prints the unsigned two's-complement form in lowercase with no
        // prefix, so 255 appends "ff" and -1 appends "ffffffff"; next follows, and the same sb is
        // returned for chaining.
        return sb.append(Integer.toHexString(value)).append(next);
    }

    public static StringBuilder appendHex(int value, StringBuilder sb, String next) {
        return appendHexInt(value, sb, next);
    }

    // ---- finishers that return the String ----

    public static String concat(String prefix, Object value) {
        // This two-argument overload returns a String while the three-argument concat returns a
        // StringBuilder; string concatenation turns null into "null", so concat(null, null) gives
        // "nullnull" and never throws.
        return prefix + value;
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatStrings3(Object first, String middle, Object last) {
        // String.valueOf lets a null first print as "null" rather than fail, matching how middle
        // and last are treated.
        return String.valueOf(first) + middle + last;
    }

    public static String joinStrings3(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String appendStrings(StringBuilder sb, Object value, String suffix) {
        // Appends to the caller's builder and returns its whole contents, so anything appended
        // earlier is kept and the builder stays usable for further appends.
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return appendStrings(sb, value, suffix);
    }

    public static String appendWithSuffix(StringBuilder sb, Object value, String suffix) {
        return appendStrings(sb, value, suffix);
    }

    public static String appendIntString(StringBuilder sb, int value, String suffix) {
        return appendStrings(sb, value, suffix);
    }

    public static String appendStringChar(StringBuilder sb, Object value, char end) {
        // The char is appended as one character, not its numeric code; through appendIntChar the
        // int is boxed, so a builder holding "n=(" with 7 and ')' yields "n=(7)".
        return sb.append(value).append(end).toString();
    }

    public static String appendIntChar(StringBuilder sb, int value, char end) {
        return appendStringChar(sb, value, end);
    }

    public static String appendIntAndChar(StringBuilder sb, int value, char end) {
        return appendStringChar(sb, value, end);
    }

    public static String finish(StringBuilder sb, int value, char end) {
        return appendStringChar(sb, value, end);
    }

    public static String describeResult(int code) {
        // Gives only the decimal text of the code, e.g. -1 becomes "-1"; no code is mapped to a
        // name.
        return String.valueOf(code);
    }

    public static String describeRunStatus(int code) {
        return String.valueOf(code);
    }

    // ---- arithmetic outlined from layout code: (a - b) / divisor + offset ----

    public static int scaledIndex(int a, int b, int divisor, int offset) {
        // Integer division truncates toward zero before the offset is added: (10 - 3) / 2 + 1 = 4
        // and (3 - 10) / 2 + 1 = -2; a divisor of 0 throws ArithmeticException.
        return (a - b) / divisor + offset;
    }

    public static int offsetByHalfDifference(int a, int b, int divisor, int offset) {
        return (a - b) / divisor + offset;
    }

    // ---- loggers: message, or builder plus value, under a tag ----

    public static void log(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * This overload takes the message first and the tag last, the reverse of log(tag, msg); the
     * value is joined by string concatenation, so null shows as "null".
     */
    public static void log(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg, Object value, String tag) {
        Log.d(tag, msg + value);
    }

    public static void logMessage(String tag, String msg) {
        // logMessage, logThrowable and logError(String, String) all write the same text at error
        // level.
        Log.e(tag, String.valueOf(msg));
    }

    public static void logThrowable(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInt(String msg, int value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logIntMessage(String msg, int value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logIntMessageVerbose(String msg, int value, String tag) {
        // Same text as logIntMessage, but at verbose level.
        Log.v(tag, msg + value);
    }

    public static void logValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logWithValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logWithSuffix(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }

    public static void logBoolMessage(StringBuilder sb, boolean value, String tag) {
        // The value is appended to the caller's builder itself, so the builder keeps it afterwards
        // and a second call with the same builder logs the value twice.
        Log.i(tag, sb.append(value).toString());
    }

    public static void logBoolMessageVerbose(StringBuilder sb, boolean value, String tag) {
        Log.v(tag, sb.append(value).toString());
    }

    public static void logBoolean(StringBuilder sb, boolean value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }

    public static void logFlag(StringBuilder sb, boolean value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }

    public static void logWithInt(StringBuilder sb, int value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }

    public static void logWithBoolean(StringBuilder sb, boolean value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }

    public static void logWithFlag(StringBuilder sb, boolean value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void appendBoolAndLog(StringBuilder sb, boolean value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void logException(String msg, Throwable e, String tag) {
        // Concatenation uses Throwable.toString, which gives the class name and message but no
        // stack trace, since no Throwable is handed to Log.e.
        Log.e(tag, msg + e);
    }

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        // Argument order here is throwable, builder, tag; like the builder loggers it appends into
        // the caller's builder.
        Log.e(tag, sb.append(e).toString());
    }

    public static void logExceptionMessage(String msg, Throwable e, String tag) {
        logException(msg, e, tag);
    }

    public static void logExceptionMessage(Throwable e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logError(String msg, Throwable e, String tag) {
        logException(msg, e, tag);
    }

    public static void logError(Throwable e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logErrorWithMessage(Throwable e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    /** The application's string (holder is a context or the application's companion). */
    public static String getString(Object holder, int resId, String expression) {
        // A holder that is a Context is used directly; anything else, null included, falls back to
        // AppContextHolder.getApplication().
        android.content.Context context = holder instanceof android.content.Context
                ? (android.content.Context) holder : AppContextHolder.getApplication();
        String value = context.getString(resId);
        if (value == null) {
            // The expression text names the call site in the message, e.g. "title must not be
            // null".
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }

    /** The same string under the name the face-photo check calls. */
    public static String getCheckedString(Object holder, int resId, String expression) {
        return getString(holder, resId, expression);
    }

    /** The same string under the name most callers use. */
    public static String loadStringResource(Object holder, int resId, String expression) {
        return getString(holder, resId, expression);
    }
}
