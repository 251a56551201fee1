/*
 * Supplies the model deploy endpoint and fallback addresses for it. getHost first looks at the
 * SERVER_URL_PROPERTY system property, which it reads again on every call. If that is empty, it
 * uses a deploy URL chosen once from a debug property and cached in deployUrl. getBackupIps
 * resolves the production deploy host through HttpDnsUtils, unless IoUtils reports an overseas
 * environment, in which case it returns null.
 */
package com.vivo.modelsdk.impl;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.config.DomainConfig;
import com.vivo.modelsdk.common.utils.IoUtils;
import com.vivo.modelsdk.common.utils.SystemUtils;
import com.vivo.modelsdk.impl.httpdns.HttpDnsUtils;

public final class NormalUrlPath implements DomainConfig {
    /**
     * System property that points the SDK at another model server (for example a local one);
     * without it the deploy address below is used.
     */
    public static final java.lang.String SERVER_URL_PROPERTY = "vivo.model.server.url";

    /**
     * Cached after the first getHost call that has no override, so later changes to the debug
     * property have no effect on this instance.
     */
    private java.lang.String deployUrl;

    public NormalUrlPath() {
    }

    @Override // com.vivo.modelsdk.common.manager.config.DomainConfig
    public final java.lang.String getHost() {
        java.lang.String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (!android.text.TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (android.text.TextUtils.isEmpty(deployUrl)) {
            java.lang.String systemProperty = SystemUtils.getSystemProperty("com.vivo.ai.modeldownload.debug", "no");
            ModelLog.debug("NormalUrlPathImpl", systemProperty);
            // The match ignores case, so "PRE" also selects the pre address. The default "no", or
            // any value other than pre or test, selects production.
            if (systemProperty != null && systemProperty.equalsIgnoreCase("pre")) {
                deployUrl = "https://model-deploy-pre.example/deploy/get";
            } else if (systemProperty != null && systemProperty.equalsIgnoreCase("test")) {
                deployUrl = "https://model-deploy-test.example/deploy/get";
            } else {
                deployUrl = "https://model-deploy.example/deploy/get";
            }
        }
        return deployUrl;
    }

    @Override // com.vivo.modelsdk.common.manager.config.DomainConfig
    public final java.util.List<java.lang.String> getBackupIps() {
        if (IoUtils.isOverseas()) {
            return null;
        }
        return HttpDnsUtils.lookup("model-deploy.example");
    }
}
