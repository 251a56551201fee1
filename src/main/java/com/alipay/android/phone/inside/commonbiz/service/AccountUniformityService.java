/*
 * Runs an AccountUniformity check on the JSON request and returns its outcome as "uniformity" in a
 * Bundle. When the check returns false, it calls any UniformityCallback that AccountUniformity
 * hands back, then calls LoginProvider.a(). If the request allows it, it then makes a second
 * provider call whose answer becomes "reLoginResult".
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.login.uniformity.AccountUniformity;
import com.alipay.android.phone.inside.commonbiz.login.uniformity.UniformityCallback;
import com.alipay.android.phone.inside.commonbiz.login.utils.LoginProvider;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

public class AccountUniformityService extends AbstractInsideService {
    @Override
    public Object startForResult(Object param) throws Exception {
        return runAccountUniformity((JSONObject)param);
    }

    public Bundle runAccountUniformity(JSONObject data) throws Exception {
        // A missing key counts as true, so callers must send false explicitly to skip the second
        // provider call.
        boolean reLogin = data.optBoolean("reLogin", true);
        final AccountUniformity accountUniformity = new AccountUniformity();
        final LoginProvider provider = new LoginProvider();

        boolean uniformity = accountUniformity.a(data);

        // Starts true, so a passing check or reLogin=false reports true. It turns false only when
        // the provider returns anything other than "success", null included.
        boolean reLoginResult = true;
        if (!uniformity) {
            UniformityCallback uniformityCallback = accountUniformity.a();
            if (uniformityCallback != null) {
                uniformityCallback.a();
            }
            // This runs on every failed check, whatever reLogin says.
            provider.a();
            if(reLogin) {
                reLoginResult = TextUtils.equals("success", provider.a(getContext(), data, false));
            }
        }
        Bundle result = new Bundle();
        result.putBoolean("uniformity",uniformity);
        result.putBoolean("reLoginResult",reLoginResult);
        return result;
    }
}
