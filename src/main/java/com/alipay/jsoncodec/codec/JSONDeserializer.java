/*
 * Decodes parsed JSON values into Java objects by trying the registered codecs in order. The first
 * codec that supports the target's raw class and returns non-null wins, so a null result from a
 * codec means the next one is tried.
 */
package com.alipay.jsoncodec.codec;

import com.alipay.jsoncodec.util.ClassUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.inside.JSONArray;
import org.json.alipay.inside.JSONObject;

public class JSONDeserializer {

    /**
     * Order matters: SetDeserializer sits before CollectionCodec so Set targets get a HashSet.
     * JavaBeanCodec supports every class and is the last resort.
     */
    public static List<ObjectDeserializer> deserializers;
    static {
        deserializers = new ArrayList<ObjectDeserializer>();
        deserializers.add(new SimpleClassCodec());
        deserializers.add(new EnumCodec());
        deserializers.add(new DateCodec());
        deserializers.add(new MapCodec());
        deserializers.add(new SetDeserializer());
        deserializers.add(new CollectionCodec());
        deserializers.add(new ArrayCodec());
        deserializers.add(new JavaBeanCodec());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T deserialize(Object object, Type type) throws Exception {
        for (ObjectDeserializer serializer : deserializers) {
            if (serializer.supports(ClassUtil.toRawClass(type))) {
                Object o = serializer.deserialize(object, type);
                if (o != null) {
                    return (T) o;
                }
            }
        }
        return null;
    }

    public static final Object deserialize(String text, Type type) throws Exception {
        if (text == null || text.length() == 0) {
            return null;
        }

        text = text.trim();
        Object json;
        if (text.startsWith("[") && text.endsWith("]")) {
            json = new JSONArray(text);
        } else if (text.startsWith("{") && text.endsWith("}")) {
            json = new JSONObject(text);
        } else {
            // The Object cast selects the generic overload. Without it, this call would re-enter
            // this String overload.
            return deserialize((Object) text, type);
        }

        return deserialize(json, type);
    }

}
