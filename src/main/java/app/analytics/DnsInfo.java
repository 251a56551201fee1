/*
 * Holds the measurements of one DNS lookup attempt and turns them into a JSON object for
 * reporting. The constructor fixes the host, the attempt order and a start time, and callers fill
 * the public fields afterwards. toJson always writes a core set of keys. It adds scheme, server IP
 * and response code only when hasDnsDetail is set, and writes http_only and is_retry only when
 * they are true. host, startTime, hasExtra, extraInfo and dnsTimestamp are written by neither
 * toJson nor toString.
 */
package app.analytics;

import app.log.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class DnsInfo {
    public final long startTime;
    public boolean hasExtra;
    public String dnsPhase;
    public boolean dnsStatus;
    public boolean mainDomain;
    public String dnsHost;
    public long dnsCost;
    public String extraInfo;
    public boolean hasDnsDetail;
    public String dnsScheme;
    public String errorInfo;
    public final String host;
    public int order;
    public String dnsResultIp;
    public String dnsServerIp;
    public int dnsResponseCode;
    public int dnsStatusCode;
    public boolean httpOnly;
    public boolean isRetry;
    public long dnsTimestamp;

    public DnsInfo(int order, String host) {
        // Wall-clock milliseconds since the epoch, taken when the object is built.
        startTime = System.currentTimeMillis();
        this.host = host;
        this.order = order;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException skips the remaining puts, so the result may hold only the keys written
        // before the failure, but it is never null.
        try {
            // In org.json, putting a null value removes the key, so an unset string field is left
            // out rather than written as null.
            json.put("dns_phase", this.dnsPhase);
            json.put("dns_status", this.dnsStatus);
            json.put("main_domain", this.mainDomain);
            json.put("dns_host", this.dnsHost);
            json.put("dns_cost", this.dnsCost);
            json.put("order", this.order);
            json.put("dns_result_ip", this.dnsResultIp);
            json.put("error_info", this.errorInfo);
            json.put("dns_status_code", this.dnsStatusCode);
            if (this.hasDnsDetail) {
                json.put("dns_scheme", this.dnsScheme);
                json.put("dns_server_ip", this.dnsServerIp);
                json.put("dns_response_code", this.dnsResponseCode);
            }
            // A false flag leaves the key absent instead of writing false.
            if (this.httpOnly) {
                json.put("http_only", true);
            }
            if (this.isRetry) {
                json.put("is_retry", true);
            }
        } catch (JSONException e) {
            if (DLog.logEnabled) {
                DLog.write(5, "InterceptorInfo", "toJson Exception: ", e);
            }
        }
        return json;
    }

    /**
     * Unlike toJson, this always includes scheme, server IP and response code, whatever
     * hasDnsDetail says.
     */
    @Override
    public final String toString() {
        return "DnsInfo{dnsPhase='" + this.dnsPhase + "', dnsStatus=" + this.dnsStatus
                + ", mainDomain=" + this.mainDomain + ", dnsHost='" + this.dnsHost
                + "', dnsCost=" + this.dnsCost + ", dnsScheme='" + this.dnsScheme
                + "', errorInfo='" + this.errorInfo + "', order=" + this.order
                + ", dnsResultIp='" + this.dnsResultIp + "', dnsServerIp='" + this.dnsServerIp
                + "', dnsResponseCode=" + this.dnsResponseCode + ", dnsStatusCode="
                + this.dnsStatusCode + ", isHttpOnly=" + this.httpOnly
                + ", isRetry=" + this.isRetry + '}';
    }
}
