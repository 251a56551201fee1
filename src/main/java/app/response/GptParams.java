package app.response;

import java.io.Serializable;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

/**
 * Envelope for one request or response message; each instance gets its own request and trace
 * identifiers when it is built.
 */
public final class GptParams implements Serializable {
    /**
     * Stays -1 until a result is set; only 0 counts as success in toString.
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
    /**
     * Defaults to true, so a message counts as the final one unless a sender clears it.
     */
    public boolean is_last = true;
    public boolean ack;

    /**
     * Two separate random UUIDs are drawn, so request_id and trace_id never share a value on
     * creation; request_time is wall-clock milliseconds.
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
        int i = this.code;
        String str = this.sid;
        String str2 = this.request_id;
        long j = this.request_time;
        String str3 = this.trace_id;
        String str4 = this.main_type;
        String str5 = this.subs_type;
        Object obj = this.data;
        String str6 = this.ackId;
        String str7 = this.desc;
        boolean z = this.is_last;
        boolean z2 = this.ack;
        // Derived rather than stored, for example code=0 gives isSuccessful=true and the default
        // -1 gives false.
        boolean z3 = this.code == 0;
        StringBuilder sb = new StringBuilder("GptParams(code=");
        sb.append(i);
        sb.append(", sid='");
        sb.append(str);
        sb.append("', request_id='");
        sb.append(str2);
        sb.append("', request_time=");
        sb.append(j);
        sb.append(", trace_id='");
        sb.append(str3);
        sb.append("', main_type='");
        sb.append(str4);
        sb.append("', subs_type='");
        sb.append(str5);
        sb.append("', data=");
        sb.append(obj);
        // Printed as ack_id, not under the field name ackId.
        sb.append(", ack_id='");
        sb.append(str6);
        sb.append("', desc='");
        sb.append(str7);
        sb.append("', is_last=");
        sb.append(z);
        sb.append(", ack=");
        sb.append(z2);
        sb.append(", isSuccessful=");
        sb.append(z3);
        sb.append(')');
        return sb.toString();
    }
}
