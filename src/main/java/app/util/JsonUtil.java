/*
 * Holds one Gson instance, built once in the static initializer and shared by every caller. toJson
 * wraps it with a null check on the result.
 */
package app.util;

import app.util2.NullChecks;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson instance with identity field naming, so JSON keys equal the Java field names.
 */
public abstract class JsonUtil {
    public static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gson = builder.create();
    }

    /**
     * Serializes any object, including null, into a JSON string.
     */
    public static String toJson(Object obj) {
        // Gson writes a null obj as the string "null" rather than returning null.
        String json = gson.toJson(obj);
        NullChecks.checkNotNullExpressionValue(json, "toJson(...)");
        return json;
    }
}
