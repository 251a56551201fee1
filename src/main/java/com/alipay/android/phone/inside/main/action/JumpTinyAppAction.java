/*
 * Opens a mini app by its id through the launcher's micro-application context, after turning a
 * JSON string of parameters into a Bundle of string extras. The result is SUCCESS unless starting
 * the app throws; an unparsable parameter string only leaves the option bundle empty.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.tinyapp.TinyAppJumpCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Iterator;

import org.json.JSONObject;

public class JumpTinyAppAction implements SdkAction {

    /**
     * Every value is stored as a string, so {"page":"home","count":3} becomes page="home" and
     * count="3". Input the JSONObject constructor rejects, including the default used when
     * paramsMap is absent, is logged, and the bundle comes back empty.
     */
    private Bundle parseParams(String params) {
        Bundle option = new Bundle();
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                option.putString(key, json.optString(key, ""));
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("", e);
        }

        return option;
    }

    @Override
    public OperationResult<TinyAppJumpCode> doAction(JSONObject data) {

        final OperationResult<TinyAppJumpCode> result
                = new OperationResult<>(TinyAppJumpCode.SUCCESS, getActionName());

        String appId = data.optString("appId", "");
        String paramsMap = data.optString("paramsMap", "");

        Bundle option = parseParams(paramsMap);

        // Launch errors are not logged; the caller only sees the code change to FAILED.
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", appId, option);
        } catch (Throwable e) {
            result.setCode(TinyAppJumpCode.FAILED);
        }
        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.TINY_APP_JUMP.getActionName();
    }
}
