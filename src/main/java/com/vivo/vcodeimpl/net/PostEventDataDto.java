/*
 * Carries the fields of an event upload as a serializable bean of string properties plus a list of
 * PostEvent entries. In the script bridge path, appendCommonParams fills one with common
 * parameters, sets e, did or sn on request and clears six fields. It then serializes the bean with
 * FastJsonUtils into the "vcodesdk" object, so renaming a getter or field can change the JSON
 * produced.
 */
package com.vivo.vcodeimpl.net;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PostEventDataDto implements Serializable {

    private String mpkg;
    private String model;
    private String osv;
    private String ps;
    private String svs;
    private String rom;
    private String prd;
    /**
     * adro, mid, cm, tr, mvn and mvc are set back to null by appendCommonParams before
     * serialization in the script path.
     */
    private String adro;
    private String mid;
    private String gaid;
    /**
     * gaid_limited is a String, not a boolean, and getGaid_limited and isGaid_limited both return
     * it.
     */
    private String gaid_limited;
    /**
     * dType has two getter and setter pairs, getDType/setDType and getdType/setdType, and all of
     * them read or write this one field.
     */
    private String dType;
    private String cm;
    private String tr;
    private String mvn;
    private String mvc;
    /**
     * Stays null in the script path, because appendCommonParams never sets it.
     */
    private List<PostEvent> events;//待上报的事件列表
    private String vaid;
    private String implVer;
    private String custom;//自定义字段
    private String tier;
    /**
     * In the script path, did, e and sn are overwritten only when the page passes the matching
     * marker argument: did from CommonParamsProvider.getDid, e from getEParam and sn from
     * SystemUtil.getSN, each for the app's own module id. Otherwise they keep whatever
     * fillCommonParams left.
     */
    private String did;
    private String aaid;
    private String e;
    private String oaid;
    private String et;
    /**
     * Times are kept here as strings, unlike PostEvent.duration and RequestModuleDto's ptime and
     * ctime, which are longs.
     */
    private String s1Time;
    private String s2Time;
    private String s1Type;
    private String s2Type;
    private String nr;
    private String sdk;
    private String guid;
    private String sn;
    private String osn;
    private String p;

    /**
     * Accessors have no logic: any value, including null, is stored and returned exactly as given.
     */
    public String getAaid() {
        return aaid;
    }

    public String getAdro() {
        return adro;
    }

    public String getCm() {
        return cm;
    }

    public String getCustom() {
        return custom;
    }

    public String getDType() {
        return dType;
    }

    public String getDid() {
        return did;
    }

    public String getE() {
        return e;
    }

    public String getEt() {
        return et;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<PostEvent> getEvents() {
        return events;
    }

    public String getGaid() {
        return gaid;
    }

    public String getGaid_limited() {
        return gaid_limited;
    }

    public String getGuid() {
        return guid;
    }

    public String getImplVer() {
        return implVer;
    }

    public String getMid() {
        return mid;
    }

    public String getModel() {
        return model;
    }

    public String getMpkg() {
        return mpkg;
    }

    public String getMvc() {
        return mvc;
    }

    public String getMvn() {
        return mvn;
    }

    public String getNr() {
        return nr;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsn() {
        return osn;
    }

    public String getOsv() {
        return osv;
    }

    public String getP() {
        return p;
    }

    public String getPrd() {
        return prd;
    }

    public String getPs() {
        return ps;
    }

    public String getRom() {
        return rom;
    }

    public String getS1Time() {
        return s1Time;
    }

    public String getS1Type() {
        return s1Type;
    }

    public String getS2Time() {
        return s2Time;
    }

    public String getS2Type() {
        return s2Type;
    }

    public String getSdk() {
        return sdk;
    }

    public String getSn() {
        return sn;
    }

    public String getSvs() {
        return svs;
    }

    public String getTier() {
        return tier;
    }

    public String getTr() {
        return tr;
    }

    public String getVaid() {
        return vaid;
    }

    public String getdType() {
        return dType;
    }

    /**
     * Despite the "is" prefix, returns the String value of gaid_limited.
     */
    public String isGaid_limited() {
        return gaid_limited;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setAdro(String adro) {
        this.adro = adro;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setDType(String dType) {
        this.dType = dType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setEt(String et) {
        this.et = et;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen here.
     */
    public void setEvents(List<PostEvent> events) {
        this.events = events;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setGaid_limited(String gaid_limited) {
        this.gaid_limited = gaid_limited;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImplVer(String implVer) {
        this.implVer = implVer;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMpkg(String mpkg) {
        this.mpkg = mpkg;
    }

    public void setMvc(String mvc) {
        this.mvc = mvc;
    }

    public void setMvn(String mvn) {
        this.mvn = mvn;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setS1Time(String s1Time) {
        this.s1Time = s1Time;
    }

    public void setS1Type(String s1Type) {
        this.s1Type = s1Type;
    }

    public void setS2Time(String s2Time) {
        this.s2Time = s2Time;
    }

    public void setS2Type(String s2Type) {
        this.s2Type = s2Type;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSvs(String svs) {
        this.svs = svs;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    /**
     * One entry of events. It repeats the identifier fields of the outer object (sn, did, e, gaid,
     * guid, oaid, vaid, aaid) at event level, and is kept and serializable on its own because it
     * is a separate class.
     */
    @Keep
    public static class PostEvent implements Serializable {
        private String ms;
        private String sid;
        private String tid;
        private String type;
        private String st;
        private String rid;
        private String sct;
        private String no;
        private String to;
        private String status;
        private String reason;
        /**
         * params and preParams hold text, so structured values arrive already in string form.
         */
        private String params;
        private String preParams;
        private String sn;
        private String did;
        private String e;
        private String gaid;
        private String guid;
        private String oaid;
        private String vaid;
        private String aaid;
        private String eventId;
        /**
         * A primitive long, so an unset duration is 0 rather than null, unlike every other field
         * here.
         */
        private long duration;

        /**
         * Getters return stored values as they are; none fills in a default.
         */
        public String getAaid() {
            return aaid;
        }

        public String getDid() {
            return did;
        }

        /**
         * Returns 0 for an event whose duration was never set.
         */
        public long getDuration() {
            return duration;
        }

        public String getE() {
            return e;
        }

        public String getEventId() {
            return eventId;
        }

        public String getGaid() {
            return gaid;
        }

        public String getGuid() {
            return guid;
        }

        public String getMs() {
            return ms;
        }

        public String getNo() {
            return no;
        }

        public String getOaid() {
            return oaid;
        }

        public String getParams() {
            return params;
        }

        public String getPreParams() {
            return preParams;
        }

        public String getReason() {
            return reason;
        }

        public String getRid() {
            return rid;
        }

        public String getSct() {
            return sct;
        }

        public String getSid() {
            return sid;
        }

        public String getSn() {
            return sn;
        }

        public String getSt() {
            return st;
        }

        public String getStatus() {
            return status;
        }

        public String getTid() {
            return tid;
        }

        public String getTo() {
            return to;
        }

        public String getType() {
            return type;
        }

        public String getVaid() {
            return vaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setE(String e) {
            this.e = e;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setMs(String ms) {
            this.ms = ms;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPreParams(String preParams) {
            this.preParams = preParams;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setSct(String sct) {
            this.sct = sct;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVaid(String vaid) {
            this.vaid = vaid;
        }
    }
}
