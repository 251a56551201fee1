/*
 * Holds a request body of string fields plus a list of per-module entries, each with two strings
 * and two long values. Both classes are plain beans, kept from code shrinking and marked
 * Serializable; their accessors store and return values without checks.
 */
package com.vivo.vcodeimpl.net;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class RequestConfigDto implements Serializable {

    /**
     * vs, did and the other top-level strings are not validated, so null stays null.
     */
    private String vs;

    private String did;

    private String svs;

    private String rom;

    private String cm;

    private String type;

    private String prd;

    private String adro;

    /**
     * Each RequestModuleDto stands for one module entry. The list reference is stored and returned
     * as is, so null and an empty list stay distinct.
     */
    private List<RequestModuleDto> mdls;

    public String getAdro() {
        return adro;
    }

    public String getCm() {
        return cm;
    }

    public String getDid() {
        return did;
    }

    public List<RequestModuleDto> getMdls() {
        return mdls;
    }

    public String getPrd() {
        return prd;
    }

    public String getRom() {
        return rom;
    }

    public String getSvs() {
        return svs;
    }

    public String getType() {
        return type;
    }

    public String getVs() {
        return vs;
    }

    public void setAdro(String adro) {
        this.adro = adro;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMdls(List<RequestModuleDto> mdls) {
        this.mdls = mdls;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setSvs(String svs) {
        this.svs = svs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }

    @Keep
    public static class RequestModuleDto implements Serializable {

        private String mvs;

        private String mid;

        /**
         * ptime and ctime are primitive longs, so an entry that is never given them reports 0, not
         * null.
         */
        private long ptime;

        private long ctime;

        public long getCtime() {
            return ctime;
        }

        public String getMid() {
            return mid;
        }

        public String getMvs() {
            return mvs;
        }

        public long getPtime() {
            return ptime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setMvs(String mvs) {
            this.mvs = mvs;
        }

        public void setPtime(long ptime) {
            this.ptime = ptime;
        }

    }

}
