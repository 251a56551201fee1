/*
 * Pairs the transfer-login save-login-info action with parsing its result into a
 * SaveTransferLoginInfoCode, letting the enclosing model expose action and result type together.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;

class SaveTransferLoginInfoModel$1 implements IBizOperation<SaveTransferLoginInfoCode> {
    /**
     * Set once by the constructor and not read in this class.
     */
    public final /* synthetic */ SaveTransferLoginInfoModel this$0;

    public SaveTransferLoginInfoModel$1(SaveTransferLoginInfoModel saveTransferLoginInfoModel) {
        this.this$0 = saveTransferLoginInfoModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO;
    }

    @Override
    public SaveTransferLoginInfoCode parseResultCode(String unused, String resultCode) {
        return SaveTransferLoginInfoCode.parse(resultCode);
    }
}
