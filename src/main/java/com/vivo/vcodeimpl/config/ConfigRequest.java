/*
 * Fetches one module's config from the server through ModuleConfigRequest and routes the result
 * into ConfigManager and QualityManager. requestConfig is the only entry point; the anonymous
 * listener receives the outcome once execute runs the request. On success it first reports 0 to
 * QualityManager, then resets each returned config, stamping it with the module's version code. On
 * error it raises the module's retry count and reports a failure type mapped from the error code.
 */
package com.vivo.vcodeimpl.config;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.request.ModuleConfigRequest;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseListener;

import java.util.List;

class ConfigRequest {
    private static final String TAG = RuleUtil.genTag("ConfigRequest");

    /**
     * 拉取配置
     *
     * @param moduleInfo info of one module
     */
    public static void requestConfig(final ModuleInfo moduleInfo) {
        // moduleInfo must be non-null; its module id is read here before the request is built.
        LogUtil.d(TAG, "request config:" + moduleInfo.getModuleId());
        final String moduleId = moduleInfo.getModuleId();
        ModuleConfigRequest request = new ModuleConfigRequest(moduleId,
                new ResponseListener<List<ModuleConfig>>() {
                    @Override
                    public void onSuccess(List<ModuleConfig> obj) {
                        LogUtil.i(TAG, moduleId + " get config success.");
                        // A successful fetch is reported with type 0 through the same call used
                        // for failures, and this happens before the reply is checked, so an empty
                        // reply still counts as success.
                        QualityManager.getInstance().onConfigFailed(moduleId, 0);
                        if (obj == null || obj.size() == 0) {
                            LogUtil.i(TAG, "config not update!");
                            // A null or empty reply still calls resetConfig for the requested
                            // module id, passing a null config instead of skipping the reset.
                            ConfigManager.getInstance().resetConfig(moduleId, (ModuleConfig) null);
                            return;
                        }
                        // Each config is reset under its own getModuleId rather than the requested
                        // moduleId, so one reply may cover several modules; null entries are
                        // skipped.
                        for (ModuleConfig config : obj) {
                            if (config == null) {
                                continue;
                            }
                            // 对应的config time等于模块版本号
                            config.setConfigTime(StringUtil.parse2Long(moduleInfo.getVersionCode(), 0L));
                            ConfigManager.getInstance().resetConfig(config.getModuleId(),
                                    config);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.w(TAG, moduleId + " get config fail " + code + ", " + msg);
                        // 更新配置失败，重试次数+1
                        ConfigManager.getInstance().increaseRetryCount(moduleId);
                        // 将错误码映射为质量统计中的失败类型
                        switch (code) {
                            case 1:
                                QualityManager.getInstance().onConfigFailed(moduleId, 5);
                                break;
                            case 400:
                                QualityManager.getInstance().onConfigFailed(moduleId, 2);
                                break;
                            case 500:
                                QualityManager.getInstance().onConfigFailed(moduleId, 1);
                                break;
                            case 501:
                                QualityManager.getInstance().onConfigFailed(moduleId, 7);
                                break;
                            // Any code not listed, for example 404 or a negative value, is
                            // reported as type 6.
                            default:
                                QualityManager.getInstance().onConfigFailed(moduleId, 6);
                                break;
                        }
                    }
                });
        // No listener method runs before this call; the module id captured above identifies the
        // outcome in both callbacks.
        request.execute();
    }

}
