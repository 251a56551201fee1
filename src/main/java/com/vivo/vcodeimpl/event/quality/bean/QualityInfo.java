/*
 * Mutable daily record for one module. It holds plain counters, a copy of the limits in force, two
 * NetworkUsedInfo byte counters (wifi and mobile data) and six Counts maps keyed by the string
 * form of an int kind. Counters grow through the onXxx methods or through onIncrease on the nested
 * objects. The full setter and getter set lets a JSON mapper rebuild the object from the cache
 * file. Only the nested counters take a lock; the top-level fields are plain.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import androidx.annotation.Keep;

import com.vivo.vcodeimpl.event.quality.IIncrementation;

import java.util.HashMap;
import java.util.Map;

/**
 * One module's reporting health for a day: traffic, failures by kind, discards, and the limits in
 * force when it was saved. Kept as JSON in the quality cache file.
 */
@Keep
public class QualityInfo {
    private String moduleId;
    private String appModuleId;
    private long eventTriggerSum;
    private long uploadSuccessSum;
    /**
     * An int, unlike the long sums next to it.
     */
    private int currentStorageSum;
    /**
     * Starts at -1 until an alert reason is set.
     */
    private int alertReason = -1;
    private long fsCum;
    private long fsTd;
    /**
     * These limit and frequency fields are only stored and returned here; nothing in this class
     * compares against them.
     */
    private long delayUploadTime;
    private int triggerUploadSize;
    private int saveNumThreshold;
    private boolean frequent;
    private long dataThreshold;
    private long wifiThreshold;
    private long fileDataThreshold;
    private long fileWifiThreshold;
    /**
     * Built eagerly, so counters can be bumped right after construction; a JSON load may replace
     * them through the setters.
     */
    private NetworkUsedInfo wifiUsed = new NetworkUsedInfo();
    private NetworkUsedInfo dataUsed = new NetworkUsedInfo();
    /**
     * Each failure family has its own Counts, so the same kind number in two families is counted
     * separately.
     */
    private Counts cryptFailureInfo = new Counts();
    private Counts paramFailureInfo = new Counts();
    private Counts uploadFailureInfo = new Counts();
    private Counts configFailureInfo = new Counts();
    private Counts moduleFailureInfo = new Counts();
    private Counts discardInfo = new Counts();

    /** Counts by kind; onIncrease adds value under kind. */
    @Keep
    public static class Counts implements IIncrementation {
        /**
         * Keys are strings, so kind 7 is stored under "7", which matches the string keys of a JSON
         * object.
         */
        private Map<String, Long> counts = new HashMap<>();

        @Override
        public synchronized boolean onIncrease(int event, long value) {
            // Non-positive values are refused, so a count never decreases through this method.
            if (value <= 0) {
                return false;
            }
            String key = String.valueOf(event);
            Long old = counts.get(key);
            // onIncrease(2, 3) followed by onIncrease(2, 4) leaves "2" at 7, and get(2) then
            // returns 7.
            counts.put(key, (old == null ? 0L : old) + value);
            return true;
        }

        public synchronized long get(int event) {
            Long value = counts.get(String.valueOf(event));
            // A kind that was never increased reads as 0 rather than null.
            return value == null ? 0L : value;
        }

        public Map<String, Long> getCounts() {
            return counts;
        }

        public void setCounts(Map<String, Long> counts) {
            // A null map from JSON is replaced by an empty one, so later onIncrease and get calls
            // do not fail.
            this.counts = counts == null ? new HashMap<>() : counts;
        }
    }

    public void onEventTriggerIncrease() {
        // Takes no lock, so concurrent callers must order their updates themselves.
        eventTriggerSum++;
    }

    /**
     * Each call adds one; apart from its setter, this is the only way fsCum changes.
     */
    public void onFsCum() {
        fsCum++;
    }

    /**
     * Each call adds one; apart from its setter, this is the only way fsTd changes.
     */
    public void onFsTd() {
        fsTd++;
    }

    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getAppModuleId() { return appModuleId; }
    public void setAppModuleId(String appModuleId) { this.appModuleId = appModuleId; }
    public long getEventTriggerSum() { return eventTriggerSum; }
    public void setEventTriggerSum(long eventTriggerSum) { this.eventTriggerSum = eventTriggerSum; }
    public long getUploadSuccessSum() { return uploadSuccessSum; }
    public void setUploadSuccessSum(long uploadSuccessSum) { this.uploadSuccessSum = uploadSuccessSum; }
    public int getCurrentStorageSum() { return currentStorageSum; }
    public void setCurrentStorageSum(int currentStorageSum) { this.currentStorageSum = currentStorageSum; }
    public int getAlertReason() { return alertReason; }
    public void setAlertReason(int alertReason) { this.alertReason = alertReason; }
    public long getFsCum() { return fsCum; }
    public void setFsCum(long fsCum) { this.fsCum = fsCum; }
    public long getFsTd() { return fsTd; }
    public void setFsTd(long fsTd) { this.fsTd = fsTd; }
    public long getDelayUploadTime() { return delayUploadTime; }
    public void setDelayUploadTime(long delayUploadTime) { this.delayUploadTime = delayUploadTime; }
    public int getTriggerUploadSize() { return triggerUploadSize; }
    public void setTriggerUploadSize(int triggerUploadSize) { this.triggerUploadSize = triggerUploadSize; }
    public int getSaveNumThreshold() { return saveNumThreshold; }
    public void setSaveNumThreshold(int saveNumThreshold) { this.saveNumThreshold = saveNumThreshold; }
    public boolean isFrequent() { return frequent; }
    public void setFrequent(boolean frequent) { this.frequent = frequent; }
    public long getDataThreshold() { return dataThreshold; }
    public void setDataThreshold(long dataThreshold) { this.dataThreshold = dataThreshold; }
    public long getWifiThreshold() { return wifiThreshold; }
    public void setWifiThreshold(long wifiThreshold) { this.wifiThreshold = wifiThreshold; }
    public long getFileDataThreshold() { return fileDataThreshold; }
    public void setFileDataThreshold(long fileDataThreshold) { this.fileDataThreshold = fileDataThreshold; }
    public long getFileWifiThreshold() { return fileWifiThreshold; }
    public void setFileWifiThreshold(long fileWifiThreshold) { this.fileWifiThreshold = fileWifiThreshold; }
    public NetworkUsedInfo getWifiUsed() { return wifiUsed; }
    public void setWifiUsed(NetworkUsedInfo wifiUsed) { this.wifiUsed = wifiUsed; }
    public NetworkUsedInfo getDataUsed() { return dataUsed; }
    public void setDataUsed(NetworkUsedInfo dataUsed) { this.dataUsed = dataUsed; }
    public Counts getCryptFailureInfo() { return cryptFailureInfo; }
    public void setCryptFailureInfo(Counts info) { this.cryptFailureInfo = info; }
    public Counts getParamFailureInfo() { return paramFailureInfo; }
    public void setParamFailureInfo(Counts info) { this.paramFailureInfo = info; }
    public Counts getUploadFailureInfo() { return uploadFailureInfo; }
    public void setUploadFailureInfo(Counts info) { this.uploadFailureInfo = info; }
    public Counts getConfigFailureInfo() { return configFailureInfo; }
    public void setConfigFailureInfo(Counts info) { this.configFailureInfo = info; }
    public Counts getModuleFailureInfo() { return moduleFailureInfo; }
    public void setModuleFailureInfo(Counts info) { this.moduleFailureInfo = info; }
    public Counts getDiscardInfo() { return discardInfo; }
    public void setDiscardInfo(Counts info) { this.discardInfo = info; }
}
