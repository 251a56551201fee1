/*
 * Compares insideUserId from RunningConfig.f() with outsideUserId from OutsideConfig.b(), but only
 * when OutsideConfig.j() is true. When the two differ, it calls LoginProvider.a(). The incoming
 * Bundle has no effect, and the reply is always an empty Bundle.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.login.utils.LoginProvider;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class OpenAuthUniformityService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        return openAuthUniformity((Bundle) param);
    }

    private void reLoginIfConfigChanged() {
        String insideUserId = RunningConfig.f();
        boolean isConfig = OutsideConfig.j();
        if (isConfig) {
            String outsideUserId = OutsideConfig.b();
            // An empty insideUserId skips the call entirely. A null or empty outsideUserId against
            // a non-empty inside id counts as a mismatch and triggers it.
            if (!TextUtils.isEmpty(insideUserId) && !TextUtils.equals(insideUserId, outsideUserId)) {
                final LoginProvider provider = new LoginProvider();
                provider.a();
            }
        }
    }

    public Bundle openAuthUniformity(Bundle param) throws Exception {
        reLoginIfConfigChanged();
        return new Bundle();
    }
}
