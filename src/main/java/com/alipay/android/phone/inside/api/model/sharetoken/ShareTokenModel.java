/*
 * Request model for the share-token action: the caller stores a content string, and getOperaion
 * supplies an operation that names SHARE_TOKEN and maps any outcome to a result code.
 */
package com.alipay.android.phone.inside.api.model.sharetoken;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.sharetoken.ShareTokenCode;

public class ShareTokenModel extends BaseModel<ShareTokenCode> {

    /**
     * 内容
     */
    private String content;


    /**
     * Stays null until setContent is called.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public IBizOperation<ShareTokenCode> getOperaion() {
        return new IBizOperation<ShareTokenCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SHARE_TOKEN;
            }

            @Override
            public ShareTokenCode parseResultCode(String resultStatus, String memo) {
                return ShareTokenCode.SUCCESS;
            }
        };
    }
}
