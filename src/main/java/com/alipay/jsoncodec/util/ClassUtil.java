/*
 * Reflection helpers that reduce a generic Type to its Class and decide whether a class is a
 * primitive, String, a boxed primitive or Void.
 */
package com.alipay.jsoncodec.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtil {
    public static Class<?> toRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            // This recurses on the raw type, so List<String> yields List.class.
            return toRawClass(pt.getRawType());
        } else {
            // Other Type kinds, such as wildcards, type variables and generic array types, throw
            // IllegalArgumentException.
            throw new IllegalArgumentException("TODO");
        }
    }

    public static boolean isSimpleType(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            return true;
        } else if (clazz.equals(String.class)
            || clazz.equals(Integer.class)
            || clazz.equals(Long.class)
            || clazz.equals(Double.class)
            || clazz.equals(Float.class)
            || clazz.equals(Boolean.class)
            || clazz.equals(Short.class)
            || clazz.equals(Character.class)
            || clazz.equals(Byte.class)
            || clazz.equals(Void.class)) {
            return true;
        } else {
            return false;
        }
    }
}
