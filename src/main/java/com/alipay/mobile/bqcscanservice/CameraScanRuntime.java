/*
 * Plain holder of one scan frame's runtime metrics: callers set the public fields directly, and
 * toString renders every field in declaration order.
 */
package com.alipay.mobile.bqcscanservice;

public class CameraScanRuntime {
    public String innerToken;
    public long timestamp;
    public long nowFrameDuration;
    public float nowFrameFps;
    public long nowFrameGotNum;
    public float nowFrameBlurRatio;
    public float nowFrameAvgGray;
    public long nowXnnHasCodeDuration;
    public String cameraApi;

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes. String concatenation prints a null field
        // as null, so this never throws on unset fields.
        return "CameraScanRuntime{" +
                "innerToken='" + innerToken + '\'' + ", " +
                "timestamp=" + timestamp + ", " +
                "nowFrameDuration=" + nowFrameDuration + ", " +
                "nowFrameFps=" + nowFrameFps + ", " +
                "nowFrameGotNum=" + nowFrameGotNum + ", " +
                "nowFrameBlurRatio=" + nowFrameBlurRatio + ", " +
                "nowFrameAvgGray=" + nowFrameAvgGray + ", " +
                "nowXnnHasCodeDuration=" + nowXnnHasCodeDuration + ", " +
                "cameraApi='" + cameraApi + '\'' + '}';
    }
}
