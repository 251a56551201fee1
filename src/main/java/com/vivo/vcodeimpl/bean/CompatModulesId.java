/*
 * Holds three module-id lists read from the JSON keys F, N and K, and maps a module id to a layer
 * number by finding which list contains it; toString writes the object back out with
 * FastJsonUtils.
 */
package com.vivo.vcodeimpl.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodecommon.FastJsonUtils;

import java.util.List;

@Keep
public class CompatModulesId {

    @JSONField(name = "F")
    private List<String> fCompat;

    @JSONField(name = "N")
    private List<String> nCompat;

    @JSONField(name = "K")
    private List<String> kCompat;

    /**
     * 0表示都不需要兼容，1表示K，2表示N，3表示F
     */
    public int getLayer(String moduleId) {
        // The lists are checked in the fixed order F, N, K and the first match wins, so an id in
        // both the F and K lists gives 3. A null list counts as empty, and an id found in none
        // gives 0.
        synchronized (this) {
            if (fCompat != null && fCompat.contains(moduleId)) {
                return 3;
            }
            if (nCompat != null && nCompat.contains(moduleId)) {
                return 2;
            }
            if (kCompat != null && kCompat.contains(moduleId)) {
                return 1;
            }
            return 0;
        }
    }

    public List<String> getfCompat() {
        return fCompat;
    }

    public void setfCompat(List<String> fCompat) {
        this.fCompat = fCompat;
    }

    public List<String> getnCompat() {
        return nCompat;
    }

    public void setnCompat(List<String> nCompat) {
        this.nCompat = nCompat;
    }

    public List<String> getkCompat() {
        return kCompat;
    }

    public void setkCompat(List<String> kCompat) {
        this.kCompat = kCompat;
    }

    @Override
    public String toString() {
        return FastJsonUtils.toJsonString(this);
    }
}
