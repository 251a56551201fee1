/*
 * Runs only the AccountUniformity check on a JSON request and returns its boolean under
 * "uniformity" in a new Bundle. It makes none of the callback or LoginProvider calls that
 * AccountUniformityService makes on a false result.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.commonbiz.login.uniformity.AccountUniformity;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

public class CheckAccountUniformityService extends AbstractInsideService {
    @Override
    public Object startForResult(Object param) throws Exception {
        // Any param that is not a JSONObject fails this cast with ClassCastException.
        return checkUniformity((JSONObject)param);
    }

    public Bundle checkUniformity(JSONObject data){
        AccountUniformity accountUniformity = new AccountUniformity();
        boolean uniformity = accountUniformity.a(data);
        Bundle result = new Bundle();
        result.putBoolean("uniformity",uniformity);
        return result;
    }
}
