/*
 * Holds one single-type event row in memory and as JSON. fastjson writes the annotated fields
 * under short keys such as st, ms and no, while rid and eventTime come from DbEntity. Callers fill
 * the fields through setters, and getType tags the entity as single.
 */
package com.vivo.vcodeimpl.db.b;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import com.vivo.vcodeimpl.util.CommonParamsProvider;

public class SingleDbEntity extends DbEntity {

    @JSONField(name = "st")
    private long startTime;

    @JSONField(name = "ms")
    private String timeMs;
    @JSONField(name = "no")
    private String serialNo;
    @JSONField(name = "event")
    private String eventName;
    @JSONField(name = "size")
    private long dataSize;
    /**
     * This is the only public field, so it can be written directly as well as through
     * setVersionInfo.
     */
    @JSONField(name = "versionInfo")
    public String versionInfo;
    @JSONField(name = "netLimit")
    private int netLimit;

    /**
     * A new entity always gets a freshly generated rid. Use the String constructor to keep an
     * existing rid instead.
     */
    // SIM slot, network sub type and upload priority when the event was stored.
    private String mainSim;
    /**
     * Like mainSim, netStatus and priority carry no JSONField name, so they are not mapped to
     * short keys as the fields above are.
     */
    private String netStatus;
    /**
     * Entities that are never given a priority keep 1.
     */
    private int priority = 1;

    public String getMainSim() {
        return mainSim;
    }

    public void setMainSim(String mainSim) {
        this.mainSim = mainSim;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SingleDbEntity() {
        rid = CommonParamsProvider.generateRid();
    }

    /**
     * Keeps the caller's rid unchanged and generates none, so entities built from the same rid
     * share it.
     */
    public SingleDbEntity(String rid) {
        this.rid = rid;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setNetLimit(int netLimit) {
        this.netLimit = netLimit;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTimeMs() {
        return timeMs;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeMs(String timeMs) {
        this.timeMs = timeMs;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public int getNetLimit() {
        return netLimit;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEventTime() {
        // eventTime is the field inherited from DbEntity. startTime is a separate value, set
        // through setStartTime.
        return eventTime;
    }

    @Override
    public String getType() {
        // A constant type tag: every instance reports single, whatever its fields hold.
        return "single";
    }

    @Override
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
