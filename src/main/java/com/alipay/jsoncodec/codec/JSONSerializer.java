/*
 * Turns Java objects into JSON text in two steps. First, toSerializable reduces a value to simple
 * values, lists and maps, using the first registered codec that supports its class and returns
 * non-null. Then serialize renders that tree with the org.json classes.
 */
package com.alipay.jsoncodec.codec;

import com.alipay.jsoncodec.util.ClassUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.inside.JSONArray;
import org.json.alipay.inside.JSONObject;

public class JSONSerializer {

    private static List<ObjectSerializer> serializers;
    static {
        serializers = new ArrayList<ObjectSerializer>();
        serializers.add(new SimpleClassCodec());
        serializers.add(new EnumCodec());
        serializers.add(new DateCodec());
        serializers.add(new MapCodec());
        serializers.add(new CollectionCodec());
        serializers.add(new ArrayCodec());
        // JavaBeanCodec supports every class, so it must stay last as the fallback for anything
        // the earlier codecs skip.
        serializers.add(new JavaBeanCodec());
    }

    public static String serialize(Object object) throws Exception {
        if (object == null) {
            return null;
        }

        object = toSerializable(object);

        Class<?> clazz = object.getClass();
        if (ClassUtil.isSimpleType(clazz)) {
            // A simple value becomes a quoted JSON string of its toString(), not a bare JSON
            // number or literal.
            return JSONObject.quote(object.toString());
        }

        if (Collection.class.isAssignableFrom(clazz)) {
            // The cast to List relies on the reduced form; the collection and array codecs both
            // produce an ArrayList.
            JSONArray jsonArray = new JSONArray((List<?>) object);
            return jsonArray.toString();
        }

        if (Map.class.isAssignableFrom(clazz)) {
            JSONObject jsonObject = new JSONObject((Map<?, ?>) object);
            return jsonObject.toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + clazz);
    }

    public static Object toSerializable(Object object) throws Exception {
        if (object == null) {
            return null;
        }

        for (ObjectSerializer serializer : serializers) {
            if (serializer.supports(object.getClass())) {
                Object obj;
                try {
                    obj = serializer.serialize(object);
                } catch (Throwable e) {
                    // Errors are rethrown as they are, and checked and runtime exceptions keep
                    // their type. Any other Throwable is wrapped in an Exception.
                    if (e instanceof Error) {
                        throw (Error) e;
                    }
                    throw e instanceof Exception ? (Exception) e : new Exception(e);
                }
                if (obj != null) {
                    return obj;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

}
