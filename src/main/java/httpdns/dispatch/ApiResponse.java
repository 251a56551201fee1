/*
 * Parses a JSON string into read-only fields. bestCheck, message and result are read with opt
 * lookups, so absent keys give false or the empty string. Text that is not a JSON object makes the
 * constructor throw JSONException.
 */
package httpdns.dispatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回的 JSON 响应。
 */
public final class ApiResponse {
    public final boolean bestCheck;
    public final String message;
    public Object tag;
    public final Object result;

    public ApiResponse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        bestCheck = root.optBoolean("bestCheck", false);
        int remoteCode = root.optInt("code", 0);

        String msg = root.optString("message", "");
        message = msg;
        // optString turns a non-string value into its text, so result always holds a String and
        // the cast in getResult cannot fail.
        String payload = root.optString("result", "");
        result = payload;
        JSONObject sortInfo = root.optJSONObject("sort");
        if (sortInfo != null) {
            double recentScore = sortInfo.optDouble("schedule", 0.0);
            double recentUsage = sortInfo.optDouble("contacts", 0.0);
            double recentEdit = sortInfo.optDouble("note", 0.0);
            double recentCreate = sortInfo.optDouble("file", 0.0);
            double recentAccess = sortInfo.optDouble("sms", 0.0);
        }
    }

    public final boolean isBestCheck() {
        return bestCheck;
    }
    public final String getMessage() {
        return message;
    }
    public final String getResult() {
        return (String) result;
    }
}
