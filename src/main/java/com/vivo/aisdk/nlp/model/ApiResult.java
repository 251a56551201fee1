/*
 * Wraps a service reply as a code, a message, an optional ApiStat and a JSON string. The JSON is
 * built either from a code and message directly or from a Bundle, whose entries bundleToJson maps
 * into a JSONObject with a normalised code, parsed data and a rewritten msg. setApiStat later adds
 * "apistat" to that same object and regenerates the string that toJsonString returns.
 */
package com.vivo.aisdk.nlp.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiResult {
    private static final String APISTAT = "apistat";
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String MSG = "msg";
    private static final String TAG = "ApiResult";
    /**
     * Stays -1 until a constructor, setCode or a "code" entry in a bundle sets it.
     */
    public int code = -1;
    private ApiStat mApiStat;
    public String msg;
    /**
     * Null after the no-argument constructor or a null bundle, in which case setApiStat only
     * stores the field and toJsonString returns null.
     */
    private JSONObject jsonObject;
    public String jsonData;

    public ApiResult() {
    }

    public ApiStat getApiStat() {
        return this.mApiStat;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setApiStat(ApiStat apiStat) {
        this.mApiStat = apiStat;
        if (!(this.jsonObject == null || apiStat == null)) {
            try {
                // A conversion failure is swallowed, and jsonData is still regenerated from the
                // object as it stands.
                this.jsonObject.put(APISTAT, apiStat.convert2JSON());
            } catch (Exception e) {
            }
            this.jsonData = this.jsonObject.toString();
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static int parseErrorCode(int i) {
        // Maps the service's raw code: 0 becomes 200, and any other value, including -1, becomes
        // 70008.
        return i == 0 ? 200 : 70008;
    }

    public String toJsonString() {
        return this.jsonData;
    }

    public String bundleToJson(Bundle bundle) {
        String value;
        if (bundle == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        Set keySet = bundle.keySet();
        try {
            Iterator it = keySet.iterator();
            int rawCode = -1;
            String message = null;
            while (it.hasNext()) {
                String key = (String) it.next();
                if ("code".equals(key)) {
                    // A bundled code of 0 is stored in the JSON as 200; a value that is not an int
                    // reads as -1 and becomes 70008.
                    rawCode = bundle.getInt(key, -1);
                    this.code = parseErrorCode(rawCode);
                    object.put(key, this.code);
                } else if (MSG.equals(key)) {
                    value = bundle.getString(key, null);
                    object.put(key, value);
                    message = value;
                } else if ("jsonData".equals(key)) {
                    value = bundle.getString(key, null);
                    if (!TextUtils.isEmpty(value)) {
                        // Only an object or array is kept under "data"; a bare string, number or
                        // literal from jsonData is dropped.
                        Object nextValue = new JSONTokener(value).nextValue();
                        if (nextValue instanceof JSONObject) {
                            object.put("data", (JSONObject) nextValue);
                        } else if (nextValue instanceof JSONArray) {
                            object.put("data", (JSONArray) nextValue);
                        }
                    }
                } else if ("bulkJsonData".equals(key)) {
                    ArrayList<String> stringArrayList = bundle.getStringArrayList(key);
                    JSONArray array = new JSONArray();
                    if (stringArrayList != null) {
                        for (String item : stringArrayList) {
                            if (!TextUtils.isEmpty(item)) {
                                // Empty items are skipped; a non-object item throws JSONException,
                                // which stops the loop and leaves the object partly filled.
                                array.put(new JSONObject(item));
                            }
                        }
                        object.put("data", array);
                    }
                } else {
                    object.put(key, JSONObject.wrap(bundle.get(key)));
                }
            }
            StringBuilder sb = new StringBuilder();
            // Runs after all keys, so the bundled msg survives only inside an error text: raw code
            // 5 with msg "busy" gives "service error:5, busy", and raw 0 gives "success". With no
            // code key, this.code keeps its earlier value, -1 on a fresh object.
            if (this.code != 200) {
                sb.append("service error:");
                sb.append(rawCode);
                sb.append(", ");
                if (message == null) {
                    message = "";
                }
                sb.append(message);
                value = sb.toString();
            } else {
                value = "success";
            }
            this.msg = value;
            object.put(MSG, this.msg);
        } catch (JSONException e) {
            LogUtils.e("bundleToJson parse json error " + e);
        }
        // Assigned even after a JSONException, so later setApiStat calls extend whatever was built
        // so far.
        this.jsonObject = object;
        return object.toString();
    }

    public ApiResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
        } catch (JSONException e) {
            LogUtils.e("ApiResult json parse error " + e);
        }
        this.jsonObject = object;
        this.jsonData = object.toString();
    }

    public ApiResult(Bundle bundle) {
        try {
            this.jsonData = bundleToJson(bundle);
        } catch (Exception e) {
            LogUtils.e("ApiResult bundleToJson error " + e);
        }
    }
}
