/*
 * Holders for key-value parameters of tracking events, all kept as strings in one
 * ConcurrentHashMap per event. The API-request subclass stores typed fields and copies them into
 * the map only when getMapParams is called, except sub_module, which setApiType writes at once.
 */
package com.vivo.aisdk.datatrack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataTrackParams {
    /**
     * 基本事件
     */
    public static class TrackEventParams {
        /**
         * Public and shared with subclasses; getParams returns this same map, not a copy, so later
         * puts are seen by whoever holds it. A ConcurrentHashMap rejects null keys and values, so
         * addParam with a null throws NullPointerException.
         */
        public Map<String, String> mParams = new ConcurrentHashMap<>(10);

        public TrackEventParams() {
        }

        public void addParam(String paramKey, String paramValue) {
            mParams.put(paramKey, paramValue);
        }

        public Map<String, String> getParams() {
            return mParams;
        }
    }


    /**
     * api请求事件
     */
    public static class ApiRequestTrackEventParams  extends TrackEventParams {
        private String subModule;     //子模块ID
        private int apiType;              //API类型
        private String dataApiCode;       //data_apicode
        private int errorCode;            //错误码
        private String errorMsg;          //错误描述
        private String reqId;             //请求id
        private long startTime;           //请求时间戳
        private long endTime;             //应答时间戳


        public int getApiType() {
            return apiType;
        }

        public String getDataApiCode() {
            return dataApiCode;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * Writes the typed fields into mParams on every call, replacing earlier values, and
         * returns the shared map; null strings become the text "null" because the map cannot hold
         * null. errorMsg and the raw times are not copied.
         */
        public Map<String, String> getMapParams() {
            mParams.put("reqId", reqId == null? "null" : reqId);
            mParams.put("apiType", String.valueOf(apiType));
            mParams.put("data_apicode", dataApiCode == null? "null" : dataApiCode);
            mParams.put("errorCode", String.valueOf(errorCode));
            // Duration is the difference of the two stamps, e.g. start 1000 and end 1250 give
            // "250"; an end before the start, such as an unset end of 0, gives "0".
            mParams.put("duration", endTime >= startTime? String.valueOf(endTime - startTime) : "0");
            return mParams;
        }


        public String getReqId() {
            return reqId;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Setting the type also sets sub_module in the map, so a later call with another type
         * overwrites it.
         */
        public void setApiType(int apiType) {
            this.apiType = apiType;
            getModule(apiType);
        }

        public void setDataApiCode(String dataApiCode) {
            this.dataApiCode = dataApiCode;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        private void getModule (int apiType) {
            // Bounds are exclusive: 1500 maps to "cv" and 2500 to "nlp", while 1000, 1999, 2000 or
            // 3500 all map to "unknown".
            if (1000 < apiType  && apiType < 1999) {
                mParams.put("sub_module", "cv");
            } else if (2000 < apiType  && apiType < 2999) {
                mParams.put("sub_module", "nlp");
            } else if (5000 < apiType  && apiType < 5999) {
                mParams.put("sub_module", "scene");
            } else if (6000 < apiType  && apiType < 6999) {
                mParams.put("sub_module", "awareness");
            } else {
                mParams.put("sub_module", "unknown");
            }
        }


    }
}
