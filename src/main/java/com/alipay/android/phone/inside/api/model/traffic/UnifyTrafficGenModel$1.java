/*
 * Links the unified traffic generation action to decoding its result string as a
 * UnifyTrafficGenCode for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.traffic;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;

class UnifyTrafficGenModel$1 implements IBizOperation<UnifyTrafficGenCode> {
    /**
     * Fixed by the constructor; nothing in this class reads it.
     */
    public final /* synthetic */ UnifyTrafficGenModel this$0;
    
    public UnifyTrafficGenModel$1(final UnifyTrafficGenModel unifyTrafficGenModel) {
        this.this$0 = unifyTrafficGenModel;
    }
    
    @Override
    public ActionEnum getAction() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION;
    }
    
    @Override
    public UnifyTrafficGenCode parseResultCode(final String unused, final String resultCode) {
        return UnifyTrafficGenCode.parse(resultCode);
    }
}
