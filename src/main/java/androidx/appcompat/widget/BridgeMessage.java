/*
 * Packs a bridge message's three string fields into a JSONObject under the keys handlerName, data
 * and responseId, and adds nothing else.
 */
package androidx.appcompat.widget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the web view sends to its page through the JavaScript bridge: the handler it is for
 * (handlerName), its data and its kind (responseId); toJson() gives its JSON form.
 */
public final class BridgeMessage {
    public String data;
    public String handlerName;
    public String responseId;

    public final JSONObject toJson() {
        JSONObject message = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset field is left out of the JSON
            // rather than sent as null.
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("responseId", responseId);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return message;
    }
}
