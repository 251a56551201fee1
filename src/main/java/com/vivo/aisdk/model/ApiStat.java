/*
 * Records the timing of one API call in milliseconds from System.currentTimeMillis, together with
 * an optional cloud-side CloudApiStat and device-side LocalApiStat. The caller stamps setStart and
 * then setEnd. setEnd also closes any sub-record whose total is still zero, so it belongs after
 * all sub-record stamps. The local setters other than setLocalStart do nothing until setLocalStart
 * has created the local record. convert2JSON nests each present sub-record's own JSON under its
 * own key.
 */
package com.vivo.aisdk.model;

import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;

import org.json.JSONObject;

public class ApiStat {

    public int apiType;// 能力
    /**
     * Stored as an int, narrowed from the long difference of the two timestamps.
     */
    public int total;// 总耗时(startTime到endTime)
    public long startTime;// 开始调用
    public long endTime;// 结束调用
    public int imageCompress;// 图片压缩总耗时
    public long imageCompressStart;// 图片压缩开始
    public long imageCompressEnd;// 图片压缩结束

    public CloudApiStat cloudStat;// 云端数据
    public LocalApiStat localStat;// 端侧数据

    public ApiStat() {

    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public void setStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Assumes setStart ran first. Example: startTime 1000 and endTime 1250 give total 250, and a
     * cloud record with callStart 1100 and total 0 gets total 150. A cloud record with callStart 0
     * or a nonzero total is left alone, and a local record is closed only while its total is 0.
     */
    public void setEnd() {
        this.endTime = System.currentTimeMillis();
        if (cloudStat != null && cloudStat.getTotal() == 0 && cloudStat.getCallStart() > 0) {
            cloudStat.setTotal((int) (endTime - cloudStat.getCallStart()));
        }
        if (localStat != null && localStat.getTotal() == 0) {
            // setLocalEnd reads the clock again, so the local end can be slightly later than
            // endTime.
            setLocalEnd();
        }
        total = (int) (endTime - startTime);
    }

    public int getImageCompress() {
        return imageCompress;
    }

    public void setImageCompress(int imageCompress) {
        this.imageCompress = imageCompress;
    }

    public void setImageCompressStart() {
        this.imageCompressStart = System.currentTimeMillis();
    }

    /**
     * The duration uses whatever imageCompressStart holds, so setImageCompressStart must run
     * first.
     */
    public void setImageCompressEnd() {
        this.imageCompressEnd = System.currentTimeMillis();
        this.imageCompress = (int) (imageCompressEnd - imageCompressStart);
    }

    public long getImageCompressEnd() {
        return imageCompressEnd;
    }

    public long getImageCompressStart() {
        return imageCompressStart;
    }

    public CloudApiStat getCloudStat() {
        return cloudStat;
    }

    public void setCloudStat(CloudApiStat cloudStat) {
        this.cloudStat = cloudStat;
    }

    public LocalApiStat getLocalStat() {
        return localStat;
    }

    public void setLocalStat(LocalApiStat localStat) {
        this.localStat = localStat;
    }

    public String toJsonString() {
        JSONObject jsonObject = convert2JSON();
        return jsonObject.toString();
    }

    /**
     * Only apiType, total and imageCompress are written, not the raw timestamps, and a null
     * sub-record is omitted. Any exception is logged, and the object built so far is returned.
     */
    public JSONObject convert2JSON() {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("apiType", apiType);
            jsonRoot.put("total", total);
            jsonRoot.put("imageCompress", imageCompress);
            if (cloudStat != null) {
                jsonRoot.put("cloudStat", cloudStat.convert2JSON());
            }
            if (localStat != null) {
                jsonRoot.put("localStat", localStat.convert2JSON());
            }
        } catch (Exception e) {
            LogUtils.e("ApiStat convert2JSON exception:" + e.toString());
        }
        return jsonRoot;
    }

    /**
     * Does nothing while localStat is null, so setLocalStart must run before the IPC stamps.
     */
    public void setLocalIpcStart() {
        if (localStat != null) {
            localStat.setIpcStart(System.currentTimeMillis());
        }
    }

    public void setLocalIpcEnd() {
        if (localStat != null) {
            localStat.setIpcEnd(System.currentTimeMillis());
        }
    }

    /**
     * Creates the local record on first use. Calling it again keeps the existing record and only
     * restamps totalStart.
     */
    public void setLocalStart() {
        if (localStat == null) {
            localStat = new LocalApiStat();
        }
        localStat.setTotalStart(System.currentTimeMillis());
    }

    public void setLocalEnd() {
        if (localStat != null) {
            localStat.setTotalEnd(System.currentTimeMillis());
        }
    }

    /**
     * 更新端侧数据的apiName，为空时记为"unknow"
     */
    public void setLocalApiName(String localApiName) {
        // Without a local record the name is dropped, even if it is nonempty.
        if (localStat != null) {
            if (TextUtils.isEmpty(localApiName)) {
                localApiName = "unknow";
            }
            localStat.setApiName(localApiName);
        }
    }

    @Override
    public String toString() {
        return "{" +
                "apiType=" + apiType +
                ", total=" + total +
                ", imageCompress=" + imageCompress +
                ", cloudStat=" + (cloudStat == null ? null : cloudStat.toString()) +
                ", localStat=" + (localStat == null ? null : localStat.toString()) +
                '}';
    }
}
