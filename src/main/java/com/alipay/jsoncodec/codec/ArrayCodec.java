/*
 * Converts Java object arrays to and from JSON arrays, turning each element through JSONSerializer
 * or JSONDeserializer so that nested values use whichever codec fits them.
 */
package com.alipay.jsoncodec.codec;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.inside.JSONArray;

public class ArrayCodec implements ObjectDeserializer, ObjectSerializer {

    @Override
    public Object serialize(Object jsonObj) throws Exception {
        // Only reference-type arrays fit this cast. The result is an ArrayList of serializable
        // element values in array order.
        Object[] array = (Object[]) jsonObj;
        List<Object> list = new ArrayList<Object>();

        for (Object obj : array) {
            list.add(JSONSerializer.toSerializable(obj));
        }

        return list;
    }

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        if (!json.getClass().equals(JSONArray.class)) {
            return null;
        }

        JSONArray jsonArray = (JSONArray) json;

        /** 泛型数组类型: T[] or Map<K, V>[] ... */
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }

        // The type must be a plain array Class. For example, String[] with ["a","b"] yields a new
        // String[2] filled element by element using the component type.
        Class<?> clazz = (Class<?>) type;
        Class<?> componentType = clazz.getComponentType();

        int len = jsonArray.length();
        Object array = Array.newInstance(componentType, len);

        for (int i = 0; i < len; i++) {
            Object o = jsonArray.get(i);
            Object value = JSONDeserializer.deserialize(o, componentType);
            Array.set(array, i, value);
        }

        return array;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }

}
