/*
 * Names the wallet-app status check used in transfer login and turns its result string into a
 * CheckWalletAppStatusCode for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;

class CheckWalletAppStatusModel$1 implements IBizOperation<CheckWalletAppStatusCode> {
    /**
     * Enclosing model, assigned once and not read here.
     */
    public final /* synthetic */ CheckWalletAppStatusModel this$0;

    public CheckWalletAppStatusModel$1(CheckWalletAppStatusModel checkWalletAppStatusModel) {
        this.this$0 = checkWalletAppStatusModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS;
    }

    @Override
    public CheckWalletAppStatusCode parseResultCode(String unused, String resultCode) {
        return CheckWalletAppStatusCode.parse(resultCode);
    }
}
