/*
 * Turns a CodeConsultRequest into a consult result in two steps. First, newCall validates the
 * request, checks the host app's signature, fills in device, product and routing fields, and signs
 * it. Then CodeConsultCall.execute resolves the request on a worker thread. A QR text that matches
 * a cached pattern is answered locally at once, and a background POST afterwards refreshes the
 * stored pattern rules. Otherwise the request is POSTed synchronously and the reply is converted,
 * or mapped to RPC_ERROR. One ConsultCache is shared by every call and is updated from executor
 * tasks.
 */
package com.alipay.scansdk.consult;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.scansdk.comm.AlipayScanSdkLogger;
import com.alipay.scansdk.comm.AlipayScanTaskExecutor;
import com.alipay.scansdk.comm.AuthManager;
import com.alipay.scansdk.comm.CommonUtils;
import com.alipay.scansdk.comm.DeviceInfo;
import com.alipay.scansdk.comm.HostApplication;
import com.alipay.scansdk.comm.SDKSettingsConfig;
import com.alipay.scansdk.config.ProductConfig;
import com.alipay.scansdk.consult.net.HttpUtils;

/**
 * 提供扫码查询业务能力
 */
public class CodeConsultService {

    private static final String TAG = "CodeConsultService";

    /**
     * Shared by all calls. Its pattern lists are reloaded from SDKSettingsConfig whenever a
     * successful server reply is saved or refreshLocalCachesRule runs.
     */
    private static ConsultCache localConsultCache =  new ConsultCache();

    /**
     * Derives paiType and codeType from maType, ignoring case. For example, "pdf417" gives
     * lottery/pdf417, "Express" gives barCode with a null codeType, and an unknown value such as
     * "ABC" falls back to qrCode.
     */
    private static void mappingToRequestKV(CodeConsultRequest request) {
        if (request == null) {
            return;
        }
        // 未识别的类型按二维码处理
        String paiType = "qrCode";
        String codeType = null;
        // 商品条码
        if ("PRODUCT".equalsIgnoreCase(request.maType) ||
            "MEDICINE".equalsIgnoreCase(request.maType) ||
            "EXPRESS".equalsIgnoreCase(request.maType) ||
            "BARCODE".equalsIgnoreCase(request.maType)) {
            paiType = "barCode";
        }
        // 二维码
        else if ("QR".equalsIgnoreCase(request.maType)) {
            paiType = "qrCode";
        }
        // DataMatrix码
        else if ("DM".equalsIgnoreCase(request.maType)) {
            paiType = "lottery";
            codeType = "dm";
        }
        // PDF417码
        else if ("PDF417".equalsIgnoreCase(request.maType)) {
            paiType = "lottery";
            codeType = "pdf417";
        }
        // 窄码
        else if ("NARROW".equalsIgnoreCase(request.maType)) {
            paiType = "narrow";
            codeType = "narrow";
        }
        // 鸿蒙码
        else if ("HMCODE".equalsIgnoreCase(request.maType)) {
            paiType = "hmCode";
            codeType = request.typeName;
        }
        request.paiType = paiType;
        request.codeType = codeType;
    }

    /**
     * 创建查询调用，execute 需在子线程执行
     *
     * @param request 请求参数
     */
    public static CodeConsultCall newCall(CodeConsultRequest request) {
        // Every failure, including the plain Exceptions thrown below, is rethrown unchanged
        // through sneakyThrow. Callers can therefore receive a checked Exception even though
        // newCall declares none.
        try {
            if (request == null) {
                throw new Exception("request is null");
            }
            if (TextUtils.isEmpty(request.maText)) {
                throw new Exception("request maText is null");
            }
            if (TextUtils.isEmpty(request.maType)) {
                throw new Exception("request maType is null");
            }
            // Runs after the cheap field checks, so a malformed request fails before the signature
            // lookup happens.
            if (!AuthManager.checkSign(HostApplication.getInstance().getApplicationContext())) {
                throw new Exception("scanSdk auth failed");
            }
            // Overwrites any paiType and codeType the caller may have set directly on the public
            // fields.
            mappingToRequestKV(request);
            request.clientId = DeviceInfo.getInstance().getClientId();
            request.utdid = DeviceInfo.getInstance().getUTDID();
            request.oaid = DeviceInfo.getInstance().getOAID();
            request.hostAppPkgName = HostApplication.getInstance().getPackageName();
            request.productId = ProductConfig.SDK_PRODUCT_ID;
            request.productChannel = ProductConfig.SDK_PRODUCT_ID;
            request.productVersion = ProductConfig.SDK_VERSION;
            // Brand, model and OS release joined by vertical bars; for example, brand B, model M
            // and release 12 give "B|M|12".
            request.sceneChannelId = Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
            request.scene = "alipay_scan_sdk";
            // Computed last so that it is taken over the fully populated request.
            request.sign = CommonUtils.generateSign(request);
            return new CodeConsultCall(request);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reloads the cache's server patterns from saved settings without making a network call.
     */
    public static void refreshLocalCachesRule() {
        localConsultCache.refreshExtraCachesRegex();
    }

    // 抛出异常而无需声明 checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked at runtime, so the original Throwable
        // propagates as is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t); the method never actually returns.
        throw (T) thrown;
    }

    /**
     * 服务查询
     */
    public static class CodeConsultCall {

        /**
         * The request has already been validated and signed by newCall. execute reads its fields
         * and may set isCache.
         */
        private CodeConsultRequest request;

        public CodeConsultCall(CodeConsultRequest request) {
            this.request = request;
        }

        /**
         * Fire-and-forget refresh after a cache hit, and its reply is discarded. Only a 200
         * response that parses and reports success updates the saved patterns and expiry, which
         * are then reloaded into the shared cache.
         */
        private void asyncFetchResponseFromHttpServer(final CodeConsultRequest request) {
            AlipayScanTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String requestBody = CommonUtils.generateRequestBodyData(request);
                    AlipayScanSdkLogger.d(TAG, "Http asyncFetchResponseFromHttpServer Cache request: " + requestBody);
                    Pair<Integer, String> pair = HttpUtils.post(requestBody, request.serverUrl);
                    int httpStatusCode = pair.first;
                    String responseString = pair.second;
                    AlipayScanSdkLogger.d(TAG, "Http asyncFetchResponseFromHttpServer Cache response: " + pair.toString());

                    if (httpStatusCode == 200) {
                        CodeConsultResponse tmpResponse = CommonUtils.analysisHttpResponse(responseString);

                        if (tmpResponse != null) {
                            if (tmpResponse.success) {
                                long cacheExpireTime = tmpResponse.cacheExpireTime;
                                String extraCache = tmpResponse.cache;
                                // Both settings are saved before the reload because
                                // refreshExtraCachesRegex reads them back from SDKSettingsConfig.
                                SDKSettingsConfig.save("caches_regex", extraCache);
                                SDKSettingsConfig.save("caches_expire_time", String.valueOf(cacheExpireTime));
                                localConsultCache.refreshExtraCachesRegex();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Blocks on the POST. A 200 with a non-empty body that parses becomes the converted
         * result. Any other status, an empty body or an unparsable body yields RPC_ERROR carrying
         * the HTTP status; for example, 404 gives consultCode 404.
         */
        private CodeConsultResult syncFetchResponseFromHttpServer(final CodeConsultRequest request) {
            String requestBody = CommonUtils.generateRequestBodyData(request);
            AlipayScanSdkLogger.d(TAG, "Http request :" + requestBody);
            Pair<Integer, String> pair = HttpUtils.post(requestBody, request.serverUrl);
            int httpStatusCode = pair.first;
            String responseString = pair.second;
            AlipayScanSdkLogger.d(TAG, "Http response :" + pair.toString());

            if (httpStatusCode == 200 &&
                    !TextUtils.isEmpty(responseString)) {
                final CodeConsultResponse tmpResponse = CommonUtils.analysisHttpResponse(responseString);
                if (tmpResponse != null) {
                    // Saving the new cache rules runs on the executor, so the caller gets its
                    // result without waiting for the settings writes. The save happens only when
                    // the parsed response reports success.
                    AlipayScanTaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            long cacheExpireTime = tmpResponse.cacheExpireTime;
                            String extraCache = tmpResponse.cache;
                            if (tmpResponse.success) {
                                SDKSettingsConfig.save("caches_regex", extraCache);
                                SDKSettingsConfig.save("caches_expire_time", String.valueOf(cacheExpireTime));
                                localConsultCache.refreshExtraCachesRegex();
                            }
                        }
                    });
                    return CodeConsultResponse.createCodeConsultResult(tmpResponse);
                }
            }
            return new CodeConsultResult(null, CodeConsultResult.ConsultStatus.ALIPAY_RPC_ERROR, httpStatusCode);
        }

        public CodeConsultResult execute() {
            // The network I/O below is blocking, so calls from the main thread are rejected up
            // front. After that, only qrCode requests can use the local cache; barcode, DM,
            // PDF417, narrow and hmCode requests always go to the server.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Please run in the sub thread");
            }
            // 命中本地cache时直接返回，再异步请求服务器，完成cache的刷新
            if (!request.disableCache && "qrCode".equalsIgnoreCase(request.paiType)
                    && localConsultCache.isClientMatch(request.maText)) {
                CodeConsultResponse tmpResponse = localConsultCache.buildClientResult(request);
                if (tmpResponse != null) {
                    // Marked before the background request is built, so that request reflects the
                    // cache hit.
                    request.isCache = true;
                    asyncFetchResponseFromHttpServer(request);
                    return new CodeConsultResult(
                        tmpResponse.alipayRouteScheme,
                        CodeConsultResult.ConsultStatus.ALIPAY_SUPPORT,
                            tmpResponse.resultCode);
                }
            }
            // 否则，直接发起后台服务请求获取；失败则返回原因
            AlipayScanSdkLogger.d(TAG, "syncFetchResponseFromHttpServer begin");
            CodeConsultResult result = syncFetchResponseFromHttpServer(request);
            AlipayScanSdkLogger.d(TAG, "syncFetchResponseFromHttpServer end, result=" + (result == null ? "" : result.toString()));
            return result;
        }

    }

}
