/*
 * Holds one segmentation result, made of a status code, a message, a list of string pieces in
 * data, and an ApiStat. It is filled through the constructors or setters and read back through
 * getters, and toString renders all four for logging.
 */
package com.vivo.aisdk.nlp.bean.v2;

import com.vivo.aisdk.model.ApiStat;

import java.util.List;

public class SegmentResult {
    private ApiStat mApiStat;
    private int code;
    /**
     * May be null or empty, and toString then leaves out the data section entirely.
     */
    private List<String> data;
    private String message;

    public SegmentResult() {
    }

    public ApiStat getApiStat() {
        return this.mApiStat;
    }

    public int getCode() {
        return this.code;
    }

    public List<String> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setApiStat(ApiStat apiStat) {
        this.mApiStat = apiStat;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("code:");
        sb.append(getCode());
        sb.append(", message:");
        sb.append(getMessage());
        String result = sb.toString();
        // Each item is followed by a comma, so code 0, message "ok", data ["a","b"] and no ApiStat
        // give "code:0, message:ok, data:a,b,,mApiStat = null"; a null message prints as "null".
        if (!(getData() == null || getData().isEmpty())) {
            StringBuilder dataBuilder = new StringBuilder();
            dataBuilder.append(result);
            dataBuilder.append(", data:");
            result = dataBuilder.toString();
            for (int i = 0; i < getData().size(); i++) {
                StringBuilder itemBuilder = new StringBuilder();
                itemBuilder.append(result);
                itemBuilder.append(getData().get(i));
                itemBuilder.append(",");
                result = itemBuilder.toString();
            }
        }
        StringBuilder apiStatBuilder = new StringBuilder();
        apiStatBuilder.append(result);
        apiStatBuilder.append(",mApiStat = ");
        // A null ApiStat is passed as a null String, which StringBuilder appends as the text null.
        apiStatBuilder.append(this.mApiStat == null ? null : this.mApiStat.toString());
        return apiStatBuilder.toString();
    }

    public SegmentResult(int code, String message, List<String> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
