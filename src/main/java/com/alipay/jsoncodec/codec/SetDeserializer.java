/*
 * Decodes a JSON array into a HashSet, whatever Set type is requested. Each element is decoded
 * through JSONDeserializer against the set's first generic argument, or against Object when the
 * type is raw.
 */
package com.alipay.jsoncodec.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.inside.JSONArray;

public class SetDeserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public Object deserialize(Object json, Type type) throws Exception {
        if (!json.getClass().equals(JSONArray.class)) {
            return null;
        }

        JSONArray jsonArray = (JSONArray) json;
        Set set = new HashSet();

        Type ptype;
        if (type instanceof ParameterizedType) {
            ptype = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            ptype = Object.class;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = JSONDeserializer.deserialize(jsonArray.get(i), ptype);
            // Elements that decode to equal values collapse into one, so the set can be smaller
            // than the JSON array.
            set.add(value);
        }

        return set;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }

}
