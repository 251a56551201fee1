/*
 * A serializable, mutable record of one request or response message: a status code, session and
 * ack identifiers, type labels, a payload and flags. Each new instance gets its own random request
 * and trace identifiers and a creation timestamp, and toString renders every field plus a derived
 * success flag.
 */
package app.response;

import java.io.Serializable;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class GptParams implements Serializable {
    /**
     * Starts at -1, so a fresh instance never counts as successful; toString treats only 0 as
     * success.
     */
    public int code = -1;

    public String sid = "";

    public String request_id;

    public long request_time;

    public String trace_id;

    public String main_type;

    public String subs_type;

    public Object data;
    public String ackId = "";

    public String desc = "";
    public boolean is_last = true;
    public boolean ack;

    /**
     * Generates two independent random UUID strings, so request_id and trace_id differ, and stamps
     * request_time in wall-clock milliseconds.
     */
    public GptParams() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        this.request_id = uuid;
        this.request_time = System.currentTimeMillis();
        String uuid2 = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid2, "randomUUID().toString()");
        this.trace_id = uuid2;
        this.main_type = "data";
        this.subs_type = "";
        this.data = "";
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GptParams(code=");
        sb.append(this.code);
        sb.append(", sid='");
        sb.append(this.sid);
        sb.append("', request_id='");
        sb.append(this.request_id);
        sb.append("', request_time=");
        sb.append(this.request_time);
        sb.append(", trace_id='");
        sb.append(this.trace_id);
        sb.append("', main_type='");
        sb.append(this.main_type);
        sb.append("', subs_type='");
        sb.append(this.subs_type);
        sb.append("', data=");
        sb.append(this.data);
        sb.append(", ack_id='");
        sb.append(this.ackId);
        sb.append("', desc='");
        sb.append(this.desc);
        sb.append("', is_last=");
        sb.append(this.is_last);
        sb.append(", ack=");
        sb.append(this.ack);
        sb.append(", isSuccessful=");
        // Derived, not stored: code 5 gives isSuccessful=false, code 0 gives true, and the default
        // -1 gives false.
        sb.append(this.code == 0);
        sb.append(')');
        return sb.toString();
    }
}
