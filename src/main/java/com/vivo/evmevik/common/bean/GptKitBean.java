/*
 * Mutable holder for one message: main_type and subs_type strings, request_id, sid and trace_id,
 * the numbers idx, code, tab_id and request_time, a desc text, a GptWordsBean payload and the
 * flags ack, is_last, clear_history and multi_task_end. No setter checks its input. Until set, the
 * strings and data stay null, the numbers 0 and the flags false.
 */
package com.vivo.evmevik.common.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GptKitBean {
    /**
     * Text that desc can be compared against; nothing in this class makes that comparison or sets
     * desc to it.
     */
    public static final String DESC_SUCCESS = "success";
    private String main_type;
    private String subs_type;
    private String request_id;
    private int idx;
    private boolean ack;
    private String desc;
    /**
     * Payload holding the text, the optional GptFaceRecord extra and the showBottomMenu choice; it
     * stays null until setData is called.
     */
    private GptWordsBean data;
    private int code;
    private boolean is_last;
    private boolean clear_history;
    /**
     * Stored as a long with no unit check; whatever the caller sets is returned unchanged.
     */
    private long request_time;
    private boolean multi_task_end;
    private String sid;
    private String trace_id;
    private int tab_id;
    public static final Companion Companion = new Companion(null);

    public final String getMain_type() {
        return this.main_type;
    }

    public final void setMain_type(String main_type) {
        this.main_type = main_type;
    }

    public final String getSubs_type() {
        return this.subs_type;
    }

    public final void setSubs_type(String subs_type) {
        this.subs_type = subs_type;
    }

    public final String getRequest_id() {
        return this.request_id;
    }

    public final void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public final int getIdx() {
        return this.idx;
    }

    public final void setIdx(int idx) {
        this.idx = idx;
    }

    public final boolean getAck() {
        return this.ack;
    }

    public final void setAck(boolean ack) {
        this.ack = ack;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final GptWordsBean getData() {
        return this.data;
    }

    public final void setData(GptWordsBean data) {
        this.data = data;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * The is_last accessors drop the get prefix and are named is_last and set_last, unlike the
     * other fields.
     */
    public final boolean is_last() {
        return this.is_last;
    }

    public final void set_last(boolean is_last) {
        this.is_last = is_last;
    }

    public final boolean getClear_history() {
        return this.clear_history;
    }

    public final void setClear_history(boolean clear_history) {
        this.clear_history = clear_history;
    }

    public final long getRequest_time() {
        return this.request_time;
    }

    public final void setRequest_time(long request_time) {
        this.request_time = request_time;
    }

    public final boolean getMulti_task_end() {
        return this.multi_task_end;
    }

    public final void setMulti_task_end(boolean multi_task_end) {
        this.multi_task_end = multi_task_end;
    }

    public final String getSid() {
        return this.sid;
    }

    public final void setSid(String sid) {
        this.sid = sid;
    }

    public final String getTrace_id() {
        return this.trace_id;
    }

    public final void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public final int getTab_id() {
        return this.tab_id;
    }

    public final void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

    /**
     * Has no members; the public constructor taking a DefaultConstructorMarker only delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
