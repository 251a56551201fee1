/*
 * Holds the caller-supplied phase durations of one cloud request, its API name and its start time.
 * ApiStat.setEnd reads callStart and fills total from it while total is still 0. callStart must
 * therefore be set before then if the total is to be derived. The JSON and string forms cover the
 * name, total and every phase, but not callStart.
 */
package com.vivo.aisdk.model;

import com.vivo.aisdk.support.LogUtils;

import org.json.JSONObject;

public class CloudApiStat {


    /**
     * ApiStat.setEnd treats 0 as not yet measured and derives the total itself. Any nonzero value
     * set here is kept.
     */
    public int total;// 总耗时
    public String apiName;// 调用的api
    public int dns;// dns解析耗时
    public int connect;// 连接耗时
    public int secureConnect;// 安全连接耗时
    public int requestHeaders;// 请求头耗时
    public int requestBody;// 请求体耗时
    public int responseHeaders;// 响应头耗时
    public int responseBody;// 响应体耗时
    /**
     * Stays 0 unless set, and ApiStat.setEnd derives total only from a positive value. Example:
     * callStart 2000 and an ApiStat endTime of 2300 yield total 300.
     */
    public long callStart;// 请求开始时间

    public CloudApiStat() {

    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public int getDns() {
        return dns;
    }

    public void setDns(int dns) {
        this.dns = dns;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public int getSecureConnect() {
        return secureConnect;
    }

    public void setSecureConnect(int secureConnect) {
        this.secureConnect = secureConnect;
    }

    public int getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(int requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public int getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(int requestBody) {
        this.requestBody = requestBody;
    }

    public int getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(int responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public int getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(int responseBody) {
        this.responseBody = responseBody;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public long getCallStart() {
        return callStart;
    }

    public String toJsonString() {
        JSONObject jsonObject = convert2JSON();
        return jsonObject.toString();
    }

    /**
     * When apiName is null, JSONObject.put removes the key, so the output has no apiName entry.
     * Exceptions are logged, and the partial object is returned.
     */
    public JSONObject convert2JSON() {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("apiName", getApiName());
            jsonRoot.put("total", getTotal());
            jsonRoot.put("dns", getDns());
            jsonRoot.put("connect", getConnect());
            jsonRoot.put("secureConnect", getSecureConnect());
            jsonRoot.put("requestHeaders", getRequestHeaders());
            jsonRoot.put("requestBody", getRequestBody());
            jsonRoot.put("responseHeaders", getResponseHeaders());
            jsonRoot.put("responseBody", getResponseBody());
        } catch (Exception e) {
            LogUtils.e("CloudApiStat convert2JSON exception:" + e.toString());
        }
        return jsonRoot;
    }

    /**
     * Unlike the JSON form, this prints a null apiName as the text null.
     */
    @Override
    public String toString() {
        return "{" +
                "apiName=" + apiName +
                ", total=" + total +
                ", dns=" + dns +
                ", connect=" + connect +
                ", secureConnect=" + secureConnect +
                ", requestHeaders=" + requestHeaders +
                ", requestBody=" + requestBody +
                ", responseHeaders=" + responseHeaders +
                ", responseBody=" + responseBody +
                '}';
    }
}
