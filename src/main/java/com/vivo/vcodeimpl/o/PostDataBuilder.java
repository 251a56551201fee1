/*
 * Builds the request body for an event JSON string. buildPostString first tries encodeJsEvent.
 * That method reads report field names from a JSON array and merges common parameters into the
 * event through addCommonParams. It then compresses, encrypts and Base64-encodes the event into a
 * body with ver 3. If that yields null, packDataJson wraps the plain event with ver 1 instead.
 */
package com.vivo.vcodeimpl.o;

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
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.m.CommonParamsProvider;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDataBuilder {
    private static final String LOG_TAG = RuleUtil.genTag(PostDataBuilder.class);

    /**
     * Wraps the raw string under data with ver 1, and returns null only if JSONObject.put throws.
     */
    public static String packDataJson(String o) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", o);
            params.put("ver", "1");
            return params.toString();
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "pack post string error." + e.getMessage());
        }

        return null;
    }

    /**
     * Returns null for a missing context, an empty event, an unparsable or empty field list, or a
     * failed compress or encrypt step, which lets buildPostString fall back to the plain body.
     */
    public static String encodeJsEvent(Context context, String eventJson, String jsEventInfo) {
        if (context == null || TextUtils.isEmpty(eventJson)) {
            return null;
        }
        //collect the report fields, then add common params, compress and encrypt the event json.
        ArrayList<String> reportFields = new ArrayList<String>();
        try {
            // jsEventInfo must be a JSON array of field names, for example ["did#@#","sn#@#"]; any
            // failure while parsing it ends in the catch below and returns null.
            JSONArray eventKeys = new JSONArray(jsEventInfo);
            if (eventKeys.length() == 0) {
                LogUtil.d(LOG_TAG, "js args is null, return!");
                return null;
            }
            for (int i = 0; i < eventKeys.length(); i++) {
                String item = eventKeys.optString(i);
                if (item != null) {
                    reportFields.add(item);
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "add common params exception!", e);
            return null;
        }
        try {
            String jsonEvent = PostDataBuilder.addCommonParams(eventJson, reportFields);
            if (jsonEvent == null) {
                return null;
            }
            // The event is turned into UTF-8 bytes and compressed before it is encrypted.
            byte[] sData = jsonEvent.getBytes(SecUtils.DEFAULT_ENCODED);
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(LOG_TAG, "js after add params:" + jsonEvent);
            }
            LogUtil.d(LOG_TAG, "origin event size: " + sData.length);
            sData = ZipUtil.compress(sData);
            if (sData != null) {
                // This yields null until SecUtils.init has found a working cipher, so the
                // encrypted body depends on init having run; the null event name is what a crypt
                // failure report receives.
                sData = SecUtils.encryptData(sData, null);
                if (sData == null) {
                    LogUtil.e(LOG_TAG, "encrypt error!");
                    return null;
                }
                JSONObject params = new JSONObject();
                // Flag 0 is Base64.DEFAULT, which breaks the output into lines of 76 characters;
                // removing the breaks keeps the value on one line.
                params.put("data", Base64.encodeToString(sData, 0).replaceAll("\n", ""));
                params.put("ver", "3");
                return params.toString();
            }
            return null;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "js handle data error", e);
        }
        return null;
    }

    /**
     * Returns null only for a null event; otherwise it returns the encrypted ver 3 body, or the
     * plain ver 1 body when encoding fails.
     */
    public static String buildPostString(String eventJson, String jsEventInfo) {
        if (eventJson == null) {
            return null;
        }
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(LOG_TAG, "js origin args:" + jsEventInfo);
        }
        String postString = PostDataBuilder.encodeJsEvent(TrackerConfigImpl.getInstance().getContext(), eventJson, jsEventInfo);
        if (postString == null) {
            postString = PostDataBuilder.packDataJson(eventJson);
        }
        return postString;
    }

    /**
     * Returns eventJson unchanged when it is empty, is not a JSON object, or any step throws; on
     * success it returns the event with a vcodesdk object added.
     */
    public static String addCommonParams(String eventJson, ArrayList<String> reportFields) {
        if (!TextUtils.isEmpty(eventJson)) {
            JSONObject eventObj = null;
            try {
                eventObj = new JSONObject(eventJson);
            } catch (Exception e) {
                eventObj = null;
            }
            if (eventObj != null) {
                try {
                    PostEventDataDto dto = new PostEventDataDto();
                    // The module id comes from the tracker context and selects the version info,
                    // the module and every per-field lookup below.
                    String moduleId = PackageUtil.getMyModuleId(TrackerConfigImpl.getInstance().getContext());
                    VersionInfo versionInfo = CommonParamsProvider.getVersionInfo(moduleId);
                    // 1. add common params.
                    CommonParamsProvider.fillCommonParams(dto, ModuleRegistry.getModule(moduleId), versionInfo, reportFields);
                    // 2. add the fields marked with #@#.
                    for (String field : reportFields) {
                        // Only entries carrying the #@# marker trigger a lookup: "did#@#" becomes
                        // "did" and sets the did value, while unmarked names and unknown marked
                        // names are skipped here.
                        if (field.contains("#@#")) {
                            field = field.replace("#@#", "");
                            switch (field) {
                                case "did":
                                    dto.setDid(CommonParamsProvider.getDid(TrackerConfigImpl.getInstance().getContext(), moduleId));
                                    break;
                                case "e":
                                    dto.setE(CommonParamsProvider.getEParam(moduleId));
                                    break;
                                case "sn":
                                    dto.setSn(SystemUtil.getSN(moduleId));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // 3. clear these fields.
                    dto.setMvn(null);
                    // These six values are nulled after filling, so whatever fillCommonParams
                    // stored in them is not kept in the serialised object.
                    dto.setMvc(null);
                    dto.setMid(null);
                    dto.setTr(null);
                    dto.setCm(null);
                    dto.setAdro(null);

                    // The dto is serialised and parsed again so that it nests as a JSON object
                    // rather than a string; an existing vcodesdk key is replaced.
                    eventObj.put("vcodesdk", new JSONObject(FastJsonUtils.toJsonString(dto)));
                    return eventObj.toString();
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "add common params exception.", e);
                    return eventJson;
                }
            }
        }
        return eventJson;
    }
}
