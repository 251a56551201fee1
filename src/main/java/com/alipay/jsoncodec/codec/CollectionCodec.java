/*
 * Converts Java collections to and from JSON arrays. Serialization copies any Iterable's elements
 * into an ArrayList, making each one serializable. Deserialization picks a concrete collection for
 * the requested type, then fills it with elements deserialized against the type's first generic
 * argument.
 */
package com.alipay.jsoncodec.codec;

import com.alipay.jsoncodec.util.ClassUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.inside.JSONArray;

public class CollectionCodec implements ObjectDeserializer, ObjectSerializer {

    @Override
    public Object serialize(Object obj) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (Object o : (Iterable<?>) obj) {
            Object value = JSONSerializer.toSerializable(o);
            list.add(value);
        }
        return list;
    }

    /**
     * Checks run in order with isAssignableFrom, so the first concrete class the requested type
     * can hold wins: Collection or Set give HashSet, List gives ArrayList, and SortedSet gives
     * TreeSet. Any other type must have a no-arg constructor.
     */
    private static Collection<Object> createCollection(Class<?> clazz, Type type) {
        Collection<Object> list;
        if (clazz == AbstractCollection.class) {
            list = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            list = new HashSet<Object>();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet<Object>();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet<Object>();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // EnumSet.noneOf needs the element class, which is taken from the first generic
            // argument of the requested type.
            Type itemType = null;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            list = EnumSet.noneOf((Class) itemType);
        } else {
            try {
                list = (Collection<Object>) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        return list;
    }

    @Override
    public Object deserialize(Object jsonObj, Type type) throws Exception {
        if (!jsonObj.getClass().equals(JSONArray.class)) {
            return null;
        }

        Class<?> clazz = ClassUtil.toRawClass(type);
        JSONArray json = (JSONArray) jsonObj;
        // A raw, non-parameterized collection type is rejected below, after the collection has
        // been created, because the element type is required.
        Collection<Object> collection = createCollection(clazz, type);

        if (type instanceof ParameterizedType) {
            Type ptype = ((ParameterizedType) type).getActualTypeArguments()[0];
            // Each element goes back through JSONDeserializer, so nested lists or beans are
            // decoded by their own codecs. For List<Integer> with [1,2], the result is an
            // ArrayList holding two decoded values.
            for (int i = 0; i < json.length(); i++) {
                Object o = json.get(i);
                Object value = JSONDeserializer.deserialize(o, ptype);
                collection.add(value);
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        return collection;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

}
