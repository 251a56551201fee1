/*
 * Record of one parameter-validation failure and its count; it has no setters, so its values are
 * fixed when it is built, and @Keep stops code shrinking from removing or renaming its members.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import androidx.annotation.Keep;

/** One failed parameter: event, parameter and reason (and detail), with how often it failed. */
@Keep
public class ParamFailureDetailInfo {
    private String eventId;
    private String param;
    private String reason;
    private String detail;
    private long sum;

    public ParamFailureDetailInfo(String eventId, String param, String reason, long sum) {
        // The four-argument form leaves detail null.
        this(eventId, param, reason, null, sum);
    }

    public ParamFailureDetailInfo(String eventId, String param, String reason, String detail, long sum) {
        this.eventId = eventId;
        this.param = param;
        this.reason = reason;
        this.detail = detail;
        this.sum = sum;
    }

    public String getEventId() { return eventId; }
    public String getParam() { return param; }
    public String getReason() { return reason; }
    public String getDetail() { return detail; }
    public long getSum() { return sum; }
}
