/*
 * Defines the common envelope shared by every request and reply bean; Gson maps it to and from
 * JSON through the SerializedName wire names. The constructor fills all identity fields up front:
 * the session id comes from GptKit.sessionId or a fresh UUID, new UUIDs become the request and
 * trace ids, and the clock supplies the request time. It also sets the default routing, main type
 * "data" and sub type "ask", and a default BaseMessageExtents payload. Subclasses inherit these
 * defaults and only override what differs through the final setters.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base;

import app.gpt.GptKit;

import java.util.UUID;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Summary 通信基础协议 </p>
 */
public class BaseGptParams {
    /***通信唯一id*/
    private String sid;
    /***请求唯一id*/
    @SerializedName("request_id")
    private String requestId;
    /***请求毫秒级的时间*/
    @SerializedName("request_time")
    private long requestTime;
    /***请求唯一id*/
    @SerializedName("trace_id")
    private String traceId;
    //是否是清楚上文
    @SerializedName("clear_history")
    private boolean clearHistory;
    /***是否是多任务结束标
     */
    @SerializedName("multi_task_end")
    private boolean multiTaskEnd;
    /***业务id*/
    @SerializedName("main_type")
    private String mainType;
    /***通讯子id*/
    @SerializedName("subs_type")
    private String subsType;
    /***是否是体验模式*/
    private boolean experience;
    /**
     * No default is set, so the wire value is 0 unless setTabId is called.
     */
    @SerializedName("tab_id")
    private int tabId;

    /**
     * With no SerializedName this field goes on the wire under its Java name, isLocal, unlike the
     * snake_case fields above.
     */
    private boolean isLocal;
    /***发送数据携带数据的对象*/
    private Object data = null;


    public final boolean getClearHistory() {
        return this.clearHistory;
    }

    public final Object getData() {
        return this.data;
    }

    public final boolean getExperience() {
        return this.experience;
    }

    public final String getMainType() {
        return this.mainType;
    }

    public final boolean getMultiTaskEnd() {
        return this.multiTaskEnd;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final long getRequestTime() {
        return this.requestTime;
    }

    public final String getSid() {
        return this.sid;
    }

    public final String getSubsType() {
        return this.subsType;
    }

    public final int getTabId() {
        return this.tabId;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final boolean isLocal() {
        return this.isLocal;
    }

    public final void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setExperience(boolean experience) {
        this.experience = experience;
    }

    public final void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public final void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public final void setMultiTaskEnd(boolean multiTaskEnd) {
        this.multiTaskEnd = multiTaskEnd;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final void setSid(String sid) {
        this.sid = sid;
    }

    public final void setSubsType(String subsType) {
        this.subsType = subsType;
    }

    public final void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * GptKit.sessionId is read only here, so changing it later does not affect objects that
     * already exist.
     */
    public BaseGptParams() {
        // Reuse the shared session id when one is set, otherwise generate a new one
        String sessionId = GptKit.sessionId;
        // All requests share GptKit.sessionId when it is set; when it is null, each object
        // gets its own random sid, and that sid is not stored back.
        if (sessionId == null) {
            String uuid = UUID.randomUUID().toString();
            sessionId = uuid;
        }
        this.sid = sessionId;
        // Each object draws its own request and trace UUIDs, so two beans built back to back never
        // share these ids unless a setter overwrites them.
        String requestUuid = UUID.randomUUID().toString();
        this.requestId = requestUuid;
        // The timestamp records when the object was built, not when it is sent; a bean held before
        // sending carries the earlier time.
        this.requestTime = System.currentTimeMillis();
        String traceUuid = UUID.randomUUID().toString();
        this.traceId = traceUuid;
        // These defaults route a message as a plain "data"/"ask" request in experience mode;
        // clearHistory and multiTaskEnd stay false.
        this.mainType = "data";
        this.subsType = "ask";
        this.experience = true;
        // This replaces the null initializer, so getData returns a non-null BaseMessageExtents
        // unless setData(null) is called.
        this.data = new BaseMessageExtents();
    }
}
