/*
 * Carries one int that is written to and read back from JSON under the key "version".
 */
package device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backup data's version that one device tells the other through the transfer app: the local
 * one is built with its version, the peer's is read back from the JSON it sent.
 */
public final class DeviceInfo {
    public int version;

    public DeviceInfo(int version) {
        this.version = version;
    }

    public DeviceInfo(String json) throws JSONException {
        // optInt gives 0 when the key is missing or not numeric, while malformed JSON still
        // throws.
        this.version = new JSONObject(json).optInt("version");
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("version", version).toString();
    }
}
