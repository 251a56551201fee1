/*
 * Tracks on-device timing as an overall span and an inter-process span, each derived from a start
 * and an end timestamp. The start setters only store a value. The end setters compute the duration
 * from whatever start is stored, so each start must be set before its end. Example: totalStart
 * 5000 and totalEnd 5320 give total 320.
 */
package com.vivo.aisdk.model;

import com.vivo.aisdk.support.LogUtils;

import org.json.JSONObject;

/**
 * 端侧应用耗时
 */

public class LocalApiStat {
    private int total;// 总耗时
    private int ipc;// 进程通信耗时
    private long totalStart;// 开始
    private long totalEnd;// 结束
    private long ipcStart;// ipc开始
    private long ipcEnd;// ipc结束
    private String apiName;// API名字

    public LocalApiStat() {

    }

    public int getTotal() {
        return total;
    }

    /**
     * The next setTotalEnd overwrites this value by recomputing from the stored timestamps.
     * ApiStat.setEnd treats a total of 0 as unfinished and closes the record itself.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getIpc() {
        return ipc;
    }

    public void setTotalStart(long totalStart) {
        this.totalStart = totalStart;
    }

    public void setTotalEnd(long totalEnd) {
        this.totalEnd = totalEnd;
        total = (int) (this.totalEnd - this.totalStart);
    }

    public long getTotalEnd() {
        return totalEnd;
    }

    public long getTotalStart() {
        return totalStart;
    }

    public void setIpcStart(long ipcStart) {
        this.ipcStart = ipcStart;
    }

    /**
     * Example: ipcStart 5100 and ipcEnd 5180 give ipc 80.
     */
    public void setIpcEnd(long ipcEnd) {
        this.ipcEnd = ipcEnd;
        ipc = (int) (this.ipcEnd - this.ipcStart);
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String toJsonString() {
        JSONObject jsonObject = convert2JSON();
        return jsonObject.toString();
    }

    /**
     * Exports only apiName, total and ipc. The raw timestamps appear only in toString.
     */
    public JSONObject convert2JSON() {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("apiName", getApiName());
            jsonRoot.put("total", getTotal());
            jsonRoot.put("ipc", getIpc());
        } catch (Exception e) {
            LogUtils.e("LocalApiStat convert2JSON exception:" + e.toString());
        }
        return jsonRoot;
    }

    @Override
    public String toString() {
        return "{" +
                "apiName=" + apiName +
                ", total=" + total +
                ", ipc=" + ipc +
                ", totalStart=" + totalStart +
                ", totalEnd=" + totalEnd +
                ", ipcStart=" + ipcStart +
                ", ipcEnd=" + ipcEnd +
                '}';
    }
}
