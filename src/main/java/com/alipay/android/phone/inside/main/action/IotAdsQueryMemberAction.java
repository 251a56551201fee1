/*
 * Asks the service executor, under a query-member key, whether the user is a member. It maps the
 * returned Bundle's code onto IS_MEMBER, NOT_MEMBER or UNKNOWN and passes the bundle's value
 * through as the result. Any other code, a missing code and every Throwable all end as UNKNOWN,
 * and only the exception path logs.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * Function: 查询会员信息接口
 */
public class IotAdsQueryMemberAction implements SdkAction {

    /**
     * @see SdkAction#a(org.json.JSONObject)
     */
    @Override
    public OperationResult a(JSONObject input) {
        OperationResult<IotAdsQueryMemberCode> result = new OperationResult<IotAdsQueryMemberCode>(
                IotAdsQueryMemberCode.UNKNOWN, a());
        try {

            Bundle returnBundle = (Bundle) ServiceExecutor.b("IOT_ADS_PLUGIN_QUERY_MEMBER",
                    input);
            // A null bundle makes this call throw, and the catch below turns that into an UNKNOWN
            // result.
            String code = returnBundle.getString("code");
            // TextUtils.equals accepts a null code, which matches neither branch and falls through
            // to UNKNOWN.
            if (TextUtils.equals(code, "IS_MEMBER")) {
                result.setCode(IotAdsQueryMemberCode.IS_MEMBER);
            } else if (TextUtils.equals(code, "NOT_MEMBER")) {
                result.setCode(IotAdsQueryMemberCode.NOT_MEMBER);
            } else {
                result.setCode(IotAdsQueryMemberCode.UNKNOWN);
            }
            result.setResult(returnBundle.getString("value"));
        } catch (Throwable e) {
            // Set again so that a failure after a member code was already set still reports
            // UNKNOWN.
            result.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.e().a("iotads", "Action|QueryMemberEx", e);
        }
        return result;
    }

    /**
     * @see com.alipay.android.phone.inside.commonbiz.action.SdkAction#a()
     */
    @Override
    public String a() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }
}
