/*
 * Pairs the jiebei auth-relation check action with parsing its result string into a
 * JiebeiCheckAuthRelationCode, for the enclosing model to hand on.
 */
package com.alipay.android.phone.inside.api.model.jiebei;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.jiebei.JiebeiCheckAuthRelationCode;

class JiebeiCheckAuthRelationModel$1 implements IBizOperation<JiebeiCheckAuthRelationCode> {
    /**
     * Enclosing model, set once by the constructor and never read in this class.
     */
    public final /* synthetic */ JiebeiCheckAuthRelationModel this$0;
    
    public JiebeiCheckAuthRelationModel$1(final JiebeiCheckAuthRelationModel jiebeiCheckAuthRelationModel) {
        this.this$0 = jiebeiCheckAuthRelationModel;
    }
    
    @Override
    public ActionEnum getAction() {
        return ActionEnum.JIEBEI_CHECK_AUTH_RELATION_ACTION;
    }
    
    @Override
    public JiebeiCheckAuthRelationCode parseResultCode(final String unused, final String resultCode) {
        return JiebeiCheckAuthRelationCode.parse(resultCode);
    }
}
