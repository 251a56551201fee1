/*
 * Supplies the session pre-check action for OAuth login and maps its result string to a
 * MYOAuthLoginPreCheckCode, so the enclosing model reports both through one operation object.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;

class MYOAuthLoginPreCheckModel$1 implements IBizOperation<MYOAuthLoginPreCheckCode> {
    /**
     * Enclosing model, fixed at construction and not read here.
     */
    public final /* synthetic */ MYOAuthLoginPreCheckModel this$0;
    
    public MYOAuthLoginPreCheckModel$1(final MYOAuthLoginPreCheckModel myOAuthLoginPreCheckModel) {
        this.this$0 = myOAuthLoginPreCheckModel;
    }
    
    @Override
    public ActionEnum getAction() {
        return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK;
    }
    
    @Override
    public MYOAuthLoginPreCheckCode parseResultCode(final String unused, final String resultCode) {
        return MYOAuthLoginPreCheckCode.parse(resultCode);
    }
}
