/*
 * Checked exception that carries an error code. Its message is built from the code, the optional
 * text and up to three causes from the chain.
 */
package app.report;

import android.text.TextUtils;

public final class SdkException extends Exception {
    public final int code;
    /**
     * detail is not set by the constructor. ReportTracker.postErrorReport reads it as the task id,
     * so it stays null unless assigned later.
     */
    public String detail;

    public SdkException(int errorCode, String message, Throwable cause) {
        super(buildMessage(errorCode, message, cause), cause);
        this.code = errorCode;
    }

    private static String buildMessage(int errorCode, String message, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        sb.append("err: ");
        sb.append(errorCode);
        if (!TextUtils.isEmpty(message)) {
            sb.append(", msg: ");
            sb.append(message);
        }

        // maxDepth caps the chain at three causes. Example: code 5, message "bad" and cause A,
        // which was caused by B, give "err: 5, msg: bad, caused by: A, caused by: B".
        int maxDepth = 3;
        Throwable throwable = cause;
        while (throwable != null) {
            int prevDepth = maxDepth - 1;
            if (maxDepth <= 0) {
                break;
            }
            sb.append(", caused by: ");
            sb.append(throwable.toString());
            throwable = throwable.getCause();
            maxDepth = prevDepth;
        }

        return sb.toString();
    }
}
