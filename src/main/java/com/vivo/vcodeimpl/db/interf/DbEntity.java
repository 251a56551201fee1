/*
 * Base for stored event records: it holds the event id, time, delay, row id, module id and rid,
 * each bound to a fixed JSON key through fastjson, and subclasses name the record type via
 * getType.
 */
package com.vivo.vcodeimpl.db.interf;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public abstract class DbEntity {
    @JSONField(name = "eventId")
    public String eventId;
    @JSONField(name = "eventTime")
    public long eventTime;
    @JSONField(name = "delayTime")
    public int delayTime;
    @JSONField(name = "_id")
    public int id;
    @JSONField(name = "moduleId")
    public String moduleId;
    @JSONField(name = "rid")
    public String rid;

    public abstract String getType();

    /**
     * Widens the int field to long; the setter only takes an int, so larger delays cannot be
     * stored.
     */
    public long getDelayTime() {
        return this.delayTime;
    }

    public String getEventId() {
        return this.eventId;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public int getId() {
        return this.id;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public String getRid() {
        return this.rid;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Never returns false: if eventId and moduleId are both non-empty it returns true, otherwise
     * it logs and throws NullPointerException, so callers can only use it as an assertion. An
     * empty string fails the same way as null.
     */
    public final boolean checkValid() {
        if (!TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.moduleId)) {
            return true;
        }
        LogUtil.e(RuleUtil.genTag(getClass()), "db entity invalid!!!");
        throw new NullPointerException("db entity, moduleId or eventId should not be null!");
    }
}
