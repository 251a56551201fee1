/*
 * Returns the reply JSON unchanged, for callers that want the raw object.
 */
package com.vivo.vcodeimpl.http;

import org.json.JSONObject;

public class IdentityJsonParser implements ResponseParser<JSONObject> {
    @Override
    public JSONObject parse(JSONObject data) {
        return passThrough(data);
    }

    public JSONObject passThrough(JSONObject data) {
        return data;
    }
}
