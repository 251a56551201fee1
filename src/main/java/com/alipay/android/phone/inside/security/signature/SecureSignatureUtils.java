/*
 * Signs a request through the Security Guard secure-signature component. The caller's
 * SGParamContext is turned into the SDK's parameter context and signed with the auth code held by
 * SecurityGuardInit, and the signature string is returned.
 */
package com.alipay.android.phone.inside.security.signature;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.api.SecurityGuardInit;
import com.alipay.android.phone.inside.security.model.SGParamContext;

public class SecureSignatureUtils {

    public static String sign(Context context, SGParamContext sgParameterParamContext) throws Exception {
        ISecureSignatureComponent securityGuardManager = SecurityGuardManager.getInstance(context)
                .getSecureSignatureComp();
        SecurityGuardParamContext paramContext = sgParameterParamContext.buildParamContext();
        String res = null;
        try {
            // A SecException is logged with its error code to the trace logger, recorded by the
            // exception logger, then rethrown unchanged so callers still see the failure. Other
            // exceptions pass through without logging.
            res = securityGuardManager.signRequest(paramContext, SecurityGuardInit.getAuthCode());
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().error("inside",
                    "SecureSignatureUtils::signRequest > ErrorCode: " + e.getErrorCode());
            LoggerFactory.getExceptionLogger().addException("inside", e);
            throw e;
        }
        return res;
    }
}
