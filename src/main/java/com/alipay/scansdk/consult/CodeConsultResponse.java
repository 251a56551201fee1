/*
 * Plain public fields filled from the server answer or the cache, and a static factory that turns
 * them into a CodeConsultResult with a status and the raw resultCode.
 */
package com.alipay.scansdk.consult;

/**
 * The consult server's answer as {@code CommonUtils.analysisHttpResponse} reads it, or the
 * answer the local cache builds.
 */
public class CodeConsultResponse {
    public boolean success;
    public int resultCode;
    public String memo;
    public boolean routeHasRisk;
    public boolean routeSupport;
    public String recommendChannels;
    public String alipayRouteScheme;
    public String alipayProductVersion;
    public long cacheExpireTime;
    public String cache;

    /**
     * A successful answer that Alipay may route without risk gives its scheme; any other
     * successful answer means Alipay does not take the code; an unsuccessful one is a failed call.
     */
    public static CodeConsultResult createCodeConsultResult(CodeConsultResponse response) {
        // A null response throws NullPointerException. A failed call keeps its resultCode, so
        // callers can tell failures apart; the route flags are not read.
        if (!response.success) {
            return new CodeConsultResult(null, CodeConsultResult.ConsultStatus.ALIPAY_RPC_FAILED, response.resultCode);
        }
        // Both flags must agree; for example routeSupport true with routeHasRisk true falls
        // through to NOT_SUPPORT.
        if (response.routeSupport && !response.routeHasRisk) {
            // The scheme is passed on as read and may be null if the answer lacked it.
            return new CodeConsultResult(response.alipayRouteScheme, CodeConsultResult.ConsultStatus.ALIPAY_SUPPORT,
                    response.resultCode);
        }
        return new CodeConsultResult(null, CodeConsultResult.ConsultStatus.ALIPAY_NOT_SUPPORT, response.resultCode);
    }
}
