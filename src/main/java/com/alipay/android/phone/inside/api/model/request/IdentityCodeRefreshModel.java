/*
 * Holds a login token, a push device id and a list of outer biz tokens for an identity-code
 * refresh, which getOperaion hands to a new IdentityCodeRefreshOp. The token list is kept
 * internally as a JSONArray of objects with the keys bizToken, codeType and bizContent.
 * setOutBizTokenList serializes IdentityCodeBizTokenModel entries into that array, and
 * getOutBizTokenList rebuilds new model objects from it on each call, so callers never hold the
 * stored JSON.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeBizTokenModel;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.model.operation.IdentityCodeRefreshOp;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityCodeRefreshModel extends
                                     BaseOpenAuthModel<IdentityCodeRefreshCode> {

    private String          pushDeviceId;
    private String          loginToken;
    /**
     * Starts as an empty array so that getOutBizTokenList returns an empty list before any setter
     * call.
     */
    private JSONArray       bizTokenList = new JSONArray();

    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public IBizOperation<IdentityCodeRefreshCode> getOperaion() {
        return new IdentityCodeRefreshOp();
    }

    public List<IdentityCodeBizTokenModel> getOutBizTokenList() {
        List<IdentityCodeBizTokenModel> token_list = new ArrayList<IdentityCodeBizTokenModel>();
        // Each element is rebuilt independently. An element that getJSONObject cannot read as an
        // object is skipped, and missing string keys come back as empty strings through optString.
        if (bizTokenList.length() > 0)
            for (int i = 0; i < bizTokenList.length(); i++)
                try {
                    JSONObject json = bizTokenList.getJSONObject(i);
                    IdentityCodeBizTokenModel tokenModel = new IdentityCodeBizTokenModel();
                    tokenModel.setCodeType(IdentityCodeTypeEnum.valueOf(json.optString("codeType")));
                    tokenModel.setOutBizToken(json.optString("bizToken"));
                    tokenModel.setOutBizContent(json.optString("bizContent"));
                    token_list.add(tokenModel);
                } catch (JSONException e) {
                    continue;
                }
        return token_list;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setLoginToken(String _loginToken) {
        loginToken = _loginToken;
    }

    /**
     * A non-empty list is appended to the existing array, so two calls add up, for example two
     * entries and then one entry leave three. A null or empty list instead replaces the array with
     * a new empty one and clears earlier entries.
     */
    public void setOutBizTokenList(List<IdentityCodeBizTokenModel> bizTokenList_) {
        if (null != bizTokenList_ && !bizTokenList_.isEmpty()) {
            for (IdentityCodeBizTokenModel token : bizTokenList_) {
                JSONObject json;
                try {
                    json = new JSONObject();
                    json.put("bizToken", token.getOutBizToken());
                    json.put("codeType", token.getCodeType().getName());
                    json.put("bizContent", token.getOutBizContent());
                    // Only reached when every put succeeded; an entry whose put throws
                    // JSONException is left out and the loop moves on.
                    bizTokenList.put(json);
                } catch (JSONException e) {
                    continue;
                }
            }
        } else {
            bizTokenList = new JSONArray();
        }
    }

    public void setPushDeviceId(String _pushDeviceId) {
        pushDeviceId = _pushDeviceId;
    }
}
