/*
 * Binds the transfer-login SSO token creation action to parsing its result string as an
 * SsoTokenCreatCode for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;

class TransferLSsoTokenCreatModel$1 implements IBizOperation<SsoTokenCreatCode> {
    /**
     * Assigned once in the constructor; nothing here reads it.
     */
    public final /* synthetic */ TransferLSsoTokenCreatModel this$0;

    public TransferLSsoTokenCreatModel$1(TransferLSsoTokenCreatModel transferLSsoTokenCreatModel) {
        this.this$0 = transferLSsoTokenCreatModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT;
    }

    @Override
    public SsoTokenCreatCode parseResultCode(String unused, String resultCode) {
        return SsoTokenCreatCode.parse(resultCode);
    }
}
