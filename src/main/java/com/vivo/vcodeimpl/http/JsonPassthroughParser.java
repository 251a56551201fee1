/*
 * Parses a response by returning the JSON object itself; parse simply delegates to parseJson.
 */
package com.vivo.vcodeimpl.http;

import org.json.JSONObject;

/**
 * Returns the response json unchanged.
 */
public class JsonPassthroughParser implements ResponseParser<JSONObject> {

    public JSONObject parseJson(JSONObject json) {
        return json;
    }

    @Override
    public JSONObject parse(JSONObject json) {
        return parseJson(json);
    }

}
