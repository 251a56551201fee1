/*
 * Result holder whose toJson writes its fields under different JSON names.
 */
package common;

import app.util.VisionLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable result carrying enabled (default 1), compatibility, restore flag and optional
 * permissions.
 */
public final class CompatResult implements Serializable {
    public int compatibility;
    public int restoreFlag;
    public String[] permissions;
    public int enabled = 1;

    /**
     * Writes enabled as support, compatibility as code and restoreFlag as data. permissions
     * becomes an array only when it is non-null and non-empty. org.json's put with a null value
     * removes the key, so extra never appears. For example, 1, 0, 2 with no permissions gives
     * {"support":1,"code":0,"data":2}.
     */
    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("support", this.enabled);
            jSONObject.put("code", this.compatibility);
            jSONObject.put("data", this.restoreFlag);
            String[] strArr = this.permissions;
            if (strArr != null) {
                if (strArr.length > 0) {
                    JSONArray jSONArray = new JSONArray();
                    String[] strArr2 = this.permissions;
                    for (String str : strArr2) {
                        jSONArray.put(str);
                    }
                    jSONObject.put("permissions", jSONArray);
                }
            }
            jSONObject.put("extra", (Object) null);
        } catch (JSONException e) {
            // On a JSON error, the keys put before the failure are still returned.
            VisionLog.error("CompatResult", "toJson error: " + e.getMessage());
        }
        return jSONObject.toString();
    }
}
