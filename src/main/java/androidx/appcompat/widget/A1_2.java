package androidx.appcompat.widget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the web view sends to its page through the JavaScript bridge: the handler it is for
 * (c), its data (a) and its kind (d); a() gives its JSON form.
 */
public final class A1_2 {
    public String a;
    public String c;
    public String d;

    public final JSONObject a() {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", c);
            message.put("data", a);
            message.put("responseId", d);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return message;
    }
}
