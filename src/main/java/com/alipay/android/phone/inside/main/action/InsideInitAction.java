/*
 * Initialization action that reports SUCCESS whatever happens to its steps. It requests a
 * wallet-info report, then preloads an extension service, then loads dynamic config. Each step
 * sits in its own try block, so one failure is logged and does not stop the steps after it.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class InsideInitAction implements SdkAction {

    @Override
    public OperationResult<InsideInitCode> a(JSONObject params) {
        LoggerFactory.f().e(InsideInitAction.class.getSimpleName(),"InsideInitAction::startAction");
        // Set to SUCCESS up front and never changed, so service failures below do not reach the
        // caller.
        OperationResult<InsideInitCode> opResult = new OperationResult<>(InsideInitCode.SUCCESS, a());

        // 上报钱包信息
        try {
            // Called with a null payload; a failure is only logged.
            ServiceExecutor.a("COMMONBIZ_SERVICE_WALLETAPP_INFO_REPORT", (Object) null);
        } catch (Throwable t) {
            LoggerFactory.f().b(InsideInitAction.class.getSimpleName(), "report wallet app info error:", t);
        }

        // Runs after the wallet report and before the config load.
        preLoadExtService();
        preLoadConfig();

        return opResult;
    }

    @Override
    public String a() {
        return ActionEnum.INSIDE_INIT.getActionName();
    }

    /**
     * 预加载扩展服务
     */
    public void preLoadExtService() {
        try {
            ServiceExecutor.a("ALI_OPEN_SERVICE_EXT_S", (Object) null);
        } catch (Throwable t) {
            LoggerFactory.f().b(InsideInitAction.class.getSimpleName(), "preLoadExtService", t);
        }
    }

    /**
     * 预加载动态配置
     */
    private void preLoadConfig() {
        // Any Throwable while building the request or calling the config service is logged and
        // swallowed.
        try {
            Bundle bundle1 = new Bundle();
            bundle1.putString("configName","MPLOGIN_X_NEEDLOGIN_RPC_LIST");
            ServiceExecutor.a("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", (Object) null);
        }catch (Throwable t){
            LoggerFactory.f().b(InsideInitAction.class.getSimpleName(), "preLoadConfig", t);
        }
    }
}
