/*
 * Maps plain Java objects to and from JSON objects by reflection over the declared fields of the
 * class and each superclass up to Object. Serialization builds a name-sorted map of non-null field
 * values, each reduced through JSONSerializer. Deserialization creates the object with its no-arg
 * constructor and sets each field whose name appears in the JSON.
 */
package com.alipay.jsoncodec.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.inside.JSONObject;

public class JavaBeanCodec implements ObjectDeserializer, ObjectSerializer {

    private static Object serializeField(Field field, Object object) throws Exception {
        if (field == null || object == null) {
            return null;
        }

        if ("this$0".equals(field.getName())) {
          return null; //We do not send the nesting class.
        }

        boolean isAccessible = field.isAccessible();
        field.setAccessible(true);
        Object fieldObject = field.get(object);
        // Null fields return early and are left out of the map entirely.
        if (fieldObject == null) {
            return null;
        }

        field.setAccessible(isAccessible);
        return JSONSerializer.toSerializable(fieldObject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object serialize(Object object) throws Exception {
        // TreeMap keeps keys sorted by field name. Subclass fields are added first, so a
        // superclass field of the same name overwrites the subclass value.
        Map<String, Object> map = new TreeMap<String, Object>();

        Class<?> cls = object.getClass();
        while (true) {
            Field[] fields = cls.getDeclaredFields();
            if (cls.equals(Object.class)) {
                break;
            }
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    Object result = serializeField(field, object);
                    if (result != null) {
                        map.put(field.getName(), result);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return map;
    }

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        if (!json.getClass().equals(JSONObject.class)) {
            return null;
        }

        JSONObject jsonObject = (JSONObject) json;
        Class<?> cls = (Class<?>) type;
        // Requires an accessible no-arg constructor, and the type must be a plain Class, not a
        // parameterized type.
        Object object = cls.newInstance();

        while (true) {
            if (cls.equals(Object.class)) {
                break;
            }

            Field[] fields = cls.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    String fieldName = field.getName();
                    Type fieldType = field.getGenericType();

                    int modifiers = field.getModifiers();
                    // Fields absent from the JSON keep their constructor values. Static final
                    // fields are never written, but other static fields with a matching name are.
                    if (jsonObject.has(fieldName) && !(Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))) {

                        field.setAccessible(true);

                        Object value = JSONDeserializer.deserialize(jsonObject.get(fieldName), fieldType);
                        field.set(object, value);
                    }
                }
            }
            cls = cls.getSuperclass();
        }

        return object;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return true;
    }

}
