/*
 * Carries a numeric failure code, the request URL, the message and any cause for a failed HTTP
 * call. The two factories build code 10 for an empty URL and code 9 for missing params, which
 * HttpCallImpl wraps in a response rather than throwing.
 */
package app.http;

import java.util.Locale;

import app.compat.StringLogHelper;
import text.StringUtils;

public final class HttpException extends Exception {
    public final int code;
    public final String msg;
    public final String url;
    public final Throwable cause;

    public HttpException(int code, String url, String msg, Throwable throwable) {
        super(msg, throwable);
        this.code = code;
        this.url = url;
        this.msg = msg;
        this.cause = throwable;
    }

    public static HttpException hostUnavailable(String url) {
        Locale.getDefault();
        String message = StringUtils.concat("http request failed, host is unavailable!!! url: ", url);
        return new HttpException(10, url, message, (Throwable) null);
    }

    public static HttpException missingParams(String url) {
        Locale.getDefault();
        String message = StringUtils.concat("http request failed, no params!!! url: ", url);
        return new HttpException(9, url, message, (Throwable) null);
    }

    @Override
    public final String toString() {
        // Writes code, url and cause in that order, then passes the builder, msg and the closing
        // "'}" to StringLogHelper to finish the text.
        StringBuilder sb = new StringBuilder("HttpException{code=");
        sb.append(this.code);
        sb.append(", url='");
        sb.append(this.url);
        sb.append("', throwable=");
        sb.append(this.cause);
        sb.append(", msg='");
        return StringLogHelper.appendAndBuild(sb, this.msg, "'}");
    }
}
