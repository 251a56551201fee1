/*
 * Turns an event body posted from page script into the string the page should send.
 * addJsCommonParams first tries buildEncryptedPost, which parses the script's argument array and
 * has appendCommonParams add a "vcodesdk" object of common parameters to the event JSON. That
 * result is compressed, encrypted and Base64-encoded under version "3". If any step of that path
 * yields null, wrapDataJson wraps the untouched body in plain form under version "1", so the page
 * gets a plain wrapper instead of nothing.
 */
package com.vivo.vcodeimpl.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.util.CommonParamsProvider;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsPostPacker {

    private static final String logTag = RuleUtil.genTag(JsPostPacker.class);

    /**
     * Version "1" carries the body as plain text: a body of {"a":1} is stored as the escaped
     * string value of "data", next to "ver":"1".
     */
    public static String wrapDataJson(String postString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", postString);
            jsonObject.put("ver", "1");
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.e(logTag, "pack post string error." + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null on a null context, an empty body, an empty or unparsable argument array, failed
     * compression, failed encryption or any thrown exception; addJsCommonParams treats every null
     * as a signal to use the plain form.
     */
    public static String buildEncryptedPost(Context context, String postString, String jsMsg) {
        if (context == null || TextUtils.isEmpty(postString)) {
            return null;
        }

        ArrayList<String> jsArgs = null;
        try {
            // jsMsg must be JSON array text such as ["#@#did#@#","x"]; optString turns each
            // element into its string form, so the number 1 becomes "1".
            JSONArray jsonArray = new JSONArray(jsMsg);
            if (jsonArray.length() == 0) {
                LogUtil.d(logTag, "js args is null, return!");
                return null;
            }
            jsArgs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String arg = jsonArray.optString(i);
                if (arg != null) {
                    jsArgs.add(arg);
                }

            }
        } catch (Exception e) {
            LogUtil.e(logTag, "add common params exception!", e);
            return null;
        }

        try {
            // 重新组装webview post数据
            String postData = appendCommonParams(postString, jsArgs);
            if (postData == null) {
                return null;
            }
            // Taking UTF-8 bytes fixes the encoding of non-ASCII text before the size is logged
            // and the data is compressed.
            byte[] dataArray = postData.getBytes("UTF-8");
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(logTag, "js after add params:" + postData);
            }
            LogUtil.d(logTag, "origin event size: " + dataArray.length);
            // A null from compress skips this block and reaches the final return null without an
            // error log.
            byte[] zipData = ZipUtil.compress(dataArray);
            if (zipData != null) {
                byte[] encryData = SecUtils.encryptData(zipData, null);
                if (encryData != null) {
                    JSONObject jsonObject = new JSONObject();
                    // Base64.DEFAULT breaks lines every 76 characters; removing "\n" leaves one
                    // unbroken value, so 120 encrypted bytes become 160 characters on a single
                    // line.
                    String data = Base64.encodeToString(encryData, Base64.DEFAULT);
                    data = data.replaceAll("\n", "");
                    jsonObject.put("data", data);
                    // Version "3" separates this compressed, encrypted form from the plain "1"
                    // wrapper.
                    jsonObject.put("ver", "3");
                    return jsonObject.toString();
                } else {
                    LogUtil.e(logTag, "encrypt error!");
                    return null;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, "js handle data error", e);
        }
        return null;
    }

    /**
     * Entry point for both bridges. The context comes from the TrackerConfigImpl singleton; if
     * getContext returns null, buildEncryptedPost returns null and the plain form is used.
     */
    public static String addJsCommonParams(String postString, String jsMsg) {
        if (postString == null) {
            return null;
        }
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(logTag, "js origin args:" + jsMsg);
        }
        String postEncry = buildEncryptedPost(TrackerConfigImpl.getInstance().getContext(), postString, jsMsg);
        // The fallback wraps the original body, so it carries no "vcodesdk" parameters.
        if (postEncry == null) {
            // 加密失败 返回明文组装
            postEncry = wrapDataJson(postString);
        }
        return postEncry;

    }

    /**
     * Returns postData unchanged when it is empty, is not a JSON object, or when adding parameters
     * throws; otherwise it returns the object with a "vcodesdk" key, which replaces any "vcodesdk"
     * the page already sent.
     */
    public static String appendCommonParams(String postData, ArrayList<String> args) {
        if (TextUtils.isEmpty(postData)) {
            return postData;
        }
        JSONObject eventObject = null;
        try {
            eventObject = new JSONObject(postData);
        } catch (Exception e) {
        }
        if (eventObject == null) {
            return postData;
        }
        try {
            PostEventDataDto dto = new PostEventDataDto();
            String moduleId = PackageUtil.getMyModuleId(TrackerConfigImpl.getInstance().getContext());
            VersionInfo info = CommonParamsProvider.getVersionInfo(moduleId);
            CommonParamsProvider.fillCommonParams(dto, ModuleIdManager.getModuleInfo(moduleId), info, args);
            int size = args.size();
            for (int i = 0; i < size; i++) {
                String arg = args.get(i);
                // A marker argument asks for an extra value. Every "#@#" is stripped, so
                // "#@#did#@#" and "did#@#" both become "did"; names other than e, did and sn are
                // ignored.
                if (arg.contains("#@#")) {
                    switch (arg.replace("#@#", "")) {
                        case "e":
                            dto.setE(CommonParamsProvider.getEParam(moduleId));
                            break;
                        case "did":
                            dto.setDid(CommonParamsProvider.getDid(TrackerConfigImpl.getInstance().getContext(), moduleId));
                            break;
                        case "sn":
                            dto.setSn(SystemUtil.getSN(moduleId));
                            break;
                    }
                }
            }
            //去掉不必要的字段
            dto.setMvn(null);
            dto.setMvc(null);
            dto.setMid(null);
            dto.setTr(null);
            dto.setCm(null);
            dto.setAdro(null);
            // By this point mvn, mvc, mid, tr, cm and adro have been nulled after
            // fillCommonParams, so the JSON built here does not carry the values it filled in for
            // them.
            JSONObject paramsObject = new JSONObject(FastJsonUtils.toJsonString(dto));
            eventObject.put("vcodesdk", paramsObject);
            return eventObject.toString();
        } catch (Exception ex) {
            // catch所有异常，防止发生异常导致事件丢失
            LogUtil.e(logTag, "add common params exception.", ex);
        }
        return postData;
    }

}
