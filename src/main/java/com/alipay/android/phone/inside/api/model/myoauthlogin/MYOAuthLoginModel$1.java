/*
 * Ties the MY_OAUTH_LOGIN action to decoding its result string as a MYOAuthLoginCode for the
 * enclosing model.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;

class MYOAuthLoginModel$1 implements IBizOperation<MYOAuthLoginCode> {
    /**
     * Assigned once in the constructor; nothing here reads it.
     */
    public final /* synthetic */ MYOAuthLoginModel this$0;
    
    public MYOAuthLoginModel$1(final MYOAuthLoginModel myOAuthLoginModel) {
        this.this$0 = myOAuthLoginModel;
    }
    
    @Override
    public ActionEnum getAction() {
        return ActionEnum.MY_OAUTH_LOGIN;
    }
    
    @Override
    public MYOAuthLoginCode parseResultCode(final String unused, final String resultCode) {
        return MYOAuthLoginCode.parse(resultCode);
    }
}
