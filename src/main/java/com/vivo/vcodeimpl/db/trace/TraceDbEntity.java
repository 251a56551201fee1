/*
 * Plain data record for one trace event, carrying three string maps (params, pierceParams,
 * preParams) plus trace, session, size, network-limit and timing fields. Each field is tagged with
 * @JSONField, so fastjson reads and writes it under the given key, including short keys such as
 * "st", "no" and "ms". The id, event, module, time and rid values come from DbEntity. getType tags
 * every instance as "trace", and each constructor sets rid, either newly generated or supplied.
 */
package com.vivo.vcodeimpl.db.trace;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodeimpl.util.CommonParamsProvider;
import com.vivo.vcodeimpl.db.interf.DbEntity;

import java.util.Map;

/**
 * @brief 表示数据库中的 Trace 事件记录
 */
@Keep
public class TraceDbEntity extends DbEntity {

    @JSONField(name = "params")
    private Map<String, String> params;

    @JSONField(name = "pierceParams")
    private Map<String, String> pierceParams;

    @JSONField(name = "preParams")
    private Map<String, String> preParams;

    public Map<String, String> getPreParams() {
        return preParams;
    }

    /**
     * True whenever preParams is non-null, so an empty map still counts as present.
     */
    public boolean hasPreParams() {
        return preParams != null;
    }

    public void setPreParams(Map<String, String> preParams) {
        this.preParams = preParams;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getPierceParams() {
        return pierceParams;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }

    /**
     * Defaults to the empty string, so getTraceId returns "" rather than null when it was never
     * set, unlike sessionId, no and ms.
     */
    @JSONField(name = "traceId")
    private String traceId = "";

    @JSONField(name = "netLimit")
    private int netLimit;

    @JSONField(name = "sessionId")
    private String sessionId;

    @JSONField(name = "size")
    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Public as well as having accessors, so it can be written directly without going through
     * setVersionInfo.
     */
    @JSONField(name = "versionInfo")
    public String versionInfo;

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getNetLimit() {
        return netLimit;
    }

    public void setNetLimit(int netLimit) {
        this.netLimit = netLimit;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JSONField(name = "no")
    private String no;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    @JSONField(name = "ms")
    private String ms;

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    /**
     * Serialized under the JSON key "st"; its setter is spelled setstartTime while the getter is
     * getStartTime.
     */
    @JSONField(name = "st")
    private long startTime;

    public void setstartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    @JSONField(name = "setup")
    private boolean setup;

    public boolean isSetup() {
        return setup;
    }

    public void setSetup(boolean setup) {
        this.setup = setup;
    }

    @Override
    public String getType() {
        // Fixed type tag that identifies these entities as trace records.
        return "trace";
    }

    @Override
    public String toString() {
        // Lists the three maps, the trace fields and the inherited id, eventId, moduleId and
        // eventTime, but not versionInfo, startTime or rid.
        return "TraceDbEntity{" +
                "params=" + params +
                ", pierceParams=" + pierceParams +
                ", preParams=" + preParams +
                ", traceId='" + traceId + '\'' +
                ", netLimit=" + netLimit +
                ", sessionId='" + sessionId + '\'' +
                ", size=" + size +
                ", setup=" + setup +
                ", no='" + no + '\'' +
                ", ms='" + ms + '\'' +
                ", id=" + id +
                ", eventId='" + eventId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", eventTime=" + eventTime +
                '}';
    }

    public TraceDbEntity() {
        // Each entity made with the no-arg constructor gets a freshly generated rid.
        this.rid = CommonParamsProvider.generateRid();
    }

    /**
     * Keeps the caller's rid instead of generating one.
     */
    public TraceDbEntity(String rid) {
        this.rid = rid;
    }
}
