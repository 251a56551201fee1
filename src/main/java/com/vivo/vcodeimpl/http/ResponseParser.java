package com.vivo.vcodeimpl.http;

import org.json.JSONObject;

/**
 * Called only for responses whose "code" field is 200.
 */
public interface ResponseParser<T> {

    /**
     * parse json to model
     * @param json json
     * @return parsed model
     */
    T parse(JSONObject json);

}
