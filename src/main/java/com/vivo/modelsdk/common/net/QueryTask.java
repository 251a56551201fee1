/*
 * Sends one POST request for a list of query items, retrying up to three times, then hands the
 * body to the subclass for parsing. query builds the body with buildRequestBody and posts it to a
 * URL derived from the provider id. If the host cannot be resolved, it falls back to the backup
 * IPs from the info provider. A body that is read is parsed by parseResponse into resultInfos. The
 * outcome becomes a TaskResult code: 0 for success, 1 for no network, 2 for a connect or server
 * error, and 3 for a parse failure.
 */
package com.vivo.modelsdk.common.net;

import android.net.Uri;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.config.DomainConfig;
import com.vivo.modelsdk.common.utils.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 请求任务类的基类
 *
 * @param <QueryInfo>  请求参数
 * @param <ResultInfo> 请求结果
 */
public abstract class QueryTask<QueryInfo, ResultInfo> extends BaseTask<QueryInfo, ResultInfo> {

    /**
     * Set from each query call before any request is sent, so an overriding parseResponse can read
     * the inputs behind the response it parses.
     */
    protected List<QueryInfo> queryInfos;

    @Override
    public final BaseTask<QueryInfo, ResultInfo>.TaskResult query(List<QueryInfo> queryInfos, List<ResultInfo> resultInfos, boolean packageListChange) {
        String requestBody = buildRequestBody(queryInfos);
        this.queryInfos = queryInfos;
        String responseString = null;
        HttpURLConnection connection = null;
        boolean repeat = true;
        int tryTime = 0;
        int responseCode = -1;
        // The loop ends after three attempts, once a body has been read, or after a 4xx/5xx
        // status. Exceptions, 3xx statuses and a 200 whose body could not be read all lead to
        // another attempt.
        while (repeat && tryTime < 3) {

            if (responseString != null) {
                break;
            }

            tryTime++;
            ModelLog.info("RequestApp", logTag + "try to make a request , tryTimes=" + tryTime);
            try {

                Uri.Builder builder = new Uri.Builder();
                builder.encodedPath(com.vivo.modelsdk.common.manager.ModuleBridgeManager.getInstance().getProviderId());
                // packageListChange true sends downloadType=2; false sends downloadType=1.
                builder.appendQueryParameter("downloadType", packageListChange  ? "2" : "1");
                String url = builder.toString();
                try {
                    connection = UrlConnectionHelper.openPostConnection(new URL(url), requestBody, 5000, 5000);
                } catch (UnknownHostException e) {
                    DomainConfig modelInfoProvider =
                            ModuleBridgeManager.getInstance().getInfoProvider();
                    if (modelInfoProvider == null) throw e;
                    List<String> backupIps = modelInfoProvider.getBackupIps();
                    if (backupIps == null || backupIps.isEmpty()) throw e;
                    if (connection != null) connection.disconnect();
                    connection = IpRequester.requestByIp(backupIps, url, requestBody);

                    if (connection == null) throw e;
                }

                if (connection != null) {
                    // responseCode keeps the last status received. If attempt one gets 302 and
                    // later attempts throw, the result reports server error 302.
                    responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 程序响应成功
                        responseString = UrlConnectionHelper.readResponse(connection);
                    } else {
                        // 判断是否为客户端或服务端错误，这两种情况下不再重复请求
                        if (responseCode >= 400 && responseCode <= 499
                                || responseCode >= 500 && responseCode <= 599) {
                            repeat = false;
                        }
                        responseString = null;
                        ModelLog.info("RequestApp",
                                logTag + "response code not ok, return null");
                    }
                }
            } catch (Exception e) {
                responseString = null;
                ModelLog.error("RequestApp", logTag + "request error " + e);
            } finally {
                if (connection != null) {
                    // The body has already been read by this point, so disconnecting after every
                    // attempt loses nothing.
                    connection.disconnect();
                }
            }
        }

        if (responseString != null) {
            ResponseResult responseResult = parseResponse(responseString, resultInfos);
            if (responseResult.success) {
                ModelLog.info("RequestApp", logTag + "response success");
                return new TaskResult(true, "", 0);
            }

            ModelLog.info("RequestApp", logTag + "response error");
            // A body that was read but rejected by parseResponse gives code 3, carrying the
            // parser's message.
            return new TaskResult(false, responseResult.message, 3);
        }

        // -1 means no attempt received any status. The code is 1 when the device has no active
        // connection and 2 otherwise.
        if (responseCode == -1) {
            ModelLog.info("RequestApp", logTag + "connect error");
            if (NetworkUtils.hasActiveConnection(ModuleBridgeManager.getInstance().getContext())) {
                // 网络可用
                return new TaskResult(false, "connect error", 2);
            } else {
                // 网络不可用
                return new TaskResult(false, "connect error", 1);
            }
        }

        ModelLog.info("RequestApp", logTag + "server error,response code=" + responseCode);
        // For example, a final 503 gives "server error,response code=503" with code 2.
        return new TaskResult(false, "server error,response code=" + responseCode, 2);

    }

    /**
     * 构造请求 body
     */
    public abstract String buildRequestBody(List<QueryInfo> queryInfos);

    /**
     * 解析服务端返回的数据
     *
     * @param responseString 服务端响应的数据
     * @param resultInfos    返回的结果列表
     * @return 解析结果
     */
    public abstract ResponseResult parseResponse(String responseString, List<ResultInfo> resultInfos);

    /**
     * 响应结果
     */
    public final class ResponseResult {
        boolean success;
        String message;

        public ResponseResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
}
