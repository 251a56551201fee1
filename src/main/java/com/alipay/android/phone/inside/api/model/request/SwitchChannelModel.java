/*
 * Channel-switch request with no fields of its own. getOperaion builds an anonymous operation
 * tagged ActionEnum.SWITCH_CHANNEL that converts the result string into a SwitchChannelCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.SwitchChannelCode;

public class SwitchChannelModel extends BaseOpenAuthModel<SwitchChannelCode> {

    @Override
    public IBizOperation<SwitchChannelCode> getOperaion() {
        return new IBizOperation<SwitchChannelCode>() {

            @Override
            public ActionEnum getAction() {
                return ActionEnum.SWITCH_CHANNEL;
            }

            @Override
            public SwitchChannelCode parseResultCode(String resultStatus, String result) {
                return SwitchChannelCode.parse(result);
            }
        };
    }

}
