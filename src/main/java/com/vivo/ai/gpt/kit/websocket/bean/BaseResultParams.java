/*
 * Holds the fields of a server reply on top of the shared BaseGptParams fields, adding a status
 * code, description, acknowledgement flag and id, and a last-chunk flag. Callers read the code
 * through isSuccessful, where zero means success. When Gson builds an instance through the no-arg
 * constructor, any field missing from the reply keeps its initial value here.
 */
package com.vivo.ai.gpt.kit.websocket.bean;

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams;

import com.google.gson.annotations.SerializedName;

/**
 * Fields of a server reply; ack_id and is_last use snake_case wire names through the SerializedName
 * annotation.
 */
public class BaseResultParams extends BaseGptParams {
    private String desc = "";
    private int code;
    private boolean ack;
    @SerializedName("ack_id")
    private String ackId = "";
    /**
     * Defaults to true, so a reply that omits is_last is treated as the final one.
     */
    @SerializedName("is_last")
    private boolean isLast = true;

    public final boolean getAck() {
        return this.ack;
    }

    public final String getAckId() {
        return this.ackId;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final boolean isLast() {
        return this.isLast;
    }

    /**
     * Success means exactly code == 0, which is also the value of a freshly built object, so a
     * reply that lacks a code field counts as successful.
     */
    public final boolean isSuccessful() {
        return this.code == 0;
    }

    public final void setAck(boolean ack) {
        this.ack = ack;
    }

    public final void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setLast(boolean isLast) {
        this.isLast = isLast;
    }
}
