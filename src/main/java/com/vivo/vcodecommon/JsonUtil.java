/*
 * Converts between plain objects and org.json values by reflecting over the fields declared on
 * each object's own class, with keys taken from a fastjson JSONField name when one is set and from
 * the field name otherwise. Writing goes through toJsonObj, which puts primitives, wrappers and
 * strings directly, turns collections into arrays via getColData and maps via setMapValue, and
 * recurses into any other object; toJson and toMap build on it to produce JSON text and flat
 * string maps. Reading goes through fromJson, which needs a no-argument constructor and fills each
 * field by its type with setField or one of the two getField overloads. The static initializer
 * builds the primitive and wrapper tables that the type checks depend on, and the quality helpers
 * at the end delegate to FastJsonUtils instead.
 */
package com.vivo.vcodecommon;

import android.support.v4.media.MessageBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = RuleUtil.genTag(JsonUtil.class);
    /**
     * Maps primitive classes to wrapper classes for the nine types, including void, with the
     * reverse map below. isPrimitive and isWrap only test key membership in these maps.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER_TYPE;
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE_TYPE;

    static {
        // add fills both maps at once, so every pair appears in both directions before the maps
        // are wrapped read-only.
        Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<Class<?>, Class<?>>(16);
        Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<Class<?>, Class<?>>(16);
        add(primitiveToWrapper, wrapperToPrimitive, Boolean.TYPE, Boolean.class);
        add(primitiveToWrapper, wrapperToPrimitive, Byte.TYPE, Byte.class);
        add(primitiveToWrapper, wrapperToPrimitive, Character.TYPE, Character.class);
        add(primitiveToWrapper, wrapperToPrimitive, Double.TYPE, Double.class);
        add(primitiveToWrapper, wrapperToPrimitive, Float.TYPE, Float.class);
        add(primitiveToWrapper, wrapperToPrimitive, Integer.TYPE, Integer.class);
        add(primitiveToWrapper, wrapperToPrimitive, Long.TYPE, Long.class);
        add(primitiveToWrapper, wrapperToPrimitive, Short.TYPE, Short.class);
        add(primitiveToWrapper, wrapperToPrimitive, Void.TYPE, Void.class);
        PRIMITIVE_TO_WRAPPER_TYPE = Collections.unmodifiableMap(primitiveToWrapper);
        WRAPPER_TO_PRIMITIVE_TYPE = Collections.unmodifiableMap(wrapperToPrimitive);
    }

    /**
     * Fields whose value is null are left out of the object. A JSONException or
     * IllegalAccessException on one field is logged and the loop moves on, so the result simply
     * lacks that key.
     */
    public static JSONObject toJsonObj(Object obj) {
        Field[] fields = obj.getClass().getDeclaredFields();
        JSONObject jsonObj = new JSONObject();
        for (Field field : fields) {
            try {
                // Made accessible before reading so that private fields can be read.
                field.setAccessible(true);
                Class<?> rawType = getRawType(field.getType());
                String key = getKey(field);
                Object value = field.get(obj);
                if (value == null) {
                    continue;
                }
                // Primitive fields arrive boxed from Field.get, and both they and strings are
                // stored as-is.
                if (isBasicType(rawType) || isString(rawType)) {
                    jsonObj.put(key, value);
                } else if (isCollection(rawType)) {
                    JSONArray jsonArray = getColData(value);
                    jsonObj.put(key, jsonArray);
                } else if (isMap(rawType)) {
                    Map<?, ?> map = (Map<?, ?>) value;
                    JSONObject json = new JSONObject();
                    setMapValue(map, json);
                    jsonObj.put(key, json);
                } else {
                    JSONObject json = toJsonObj(value);
                    jsonObj.put(key, json);
                }
            } catch (JSONException | IllegalAccessException e) {
                LogUtil.e(TAG, StringUtil.concat(field.getName(), MessageBuilder.create(" or ")
                    .append(obj.getClass().getName()).toString()), e);
            }
        }
        return jsonObj;
    }

    /**
     * Flattens an object into a map from key to text. Basic values and strings go through
     * String.valueOf, collections and maps through the org.json constructors (not through
     * getColData or setMapValue as in toJsonObj), and other objects through toJson; for example,
     * an int field count = 3 becomes "count" -> "3". Null fields are skipped.
     */
    public static Map<String, String> toMap(Object obj) {
        // A null argument fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(obj, "The obj is null,please check");
        Map<String, String> retMap = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                Class<?> rawType = getRawType(field.getType());
                String key = getKey(field);
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value == null) {
                    continue;
                }
                String data;
                if (isBasicType(rawType) || isString(rawType)) {
                    data = String.valueOf(value);
                } else if (isCollection(rawType)) {
                    JSONArray jsonArray = new JSONArray((Collection) value);
                    data = jsonArray.toString();
                } else if (isMap(rawType)) {
                    JSONObject json = new JSONObject((Map<?, ?>) value);
                    data = json.toString();
                } else {
                    data = toJson(value);
                }
                retMap.put(key, data);
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, StringUtil.concat(field.getName(), MessageBuilder.create(" or ")
                    .append(obj.getClass().getName()).toString()), e);
            }
        }
        return retMap;
    }

    /**
     * Registers one pair in both maps so that lookups work in either direction.
     */
    private static void add(Map<Class<?>, Class<?>> forward, Map<Class<?>, Class<?>> backward,
        Class<?> key, Class<?> value) {
        forward.put(key, value);
        backward.put(value, key);
    }

    /**
     * Parse errors are logged with the class name and the input, and give null. Once parsed, the
     * object goes through the field-by-field reader, which logs and skips bad fields rather than
     * failing.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T tObj;
        try {
            JSONObject jsonObj = new JSONObject(json);
            tObj = fromJson(jsonObj, clazz);
        } catch (JSONException e) {
            LogUtil.e(TAG, clazz.getName() + " json failed", e);
            LogUtil.d(TAG, "error is " + json);
            return null;
        }
        return tObj;
    }

    /**
     * Creates the target through its no-argument constructor, returning null if that fails, then
     * copies each declared field whose key is present. Keys missing from the JSON leave the field
     * at its constructed value, and a field that fails to convert is logged and skipped.
     */
    public static <T> T fromJson(JSONObject jsonObj, Class<T> clazz) {
        T tObj = null;
        try {
            tObj = newInstance(clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, clazz.getName() + " new failed", e);
            return null;
        }
        Field[] fields = tObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String key = getKey(field);
                if (jsonObj.has(key)) {
                    try {
                        Object valueObj = jsonObj.get(key);
                        if (valueObj == null) {
                            continue;
                        }
                        Class<?> rawType = getRawType(field.getType());
                        if (isBasicType(rawType) || isString(rawType)) {
                            setField(field, rawType, tObj, key, jsonObj);
                        } else if (isCollection(rawType)) {
                            // Each element is converted with the collection's declared element
                            // type, and the field is given an ArrayList. Example: for
                            // List<Integer>, getField receives List.class, finds the type argument
                            // Integer and reads each element with getInt.
                            JSONArray jsonArray = jsonObj.getJSONArray(key);
                            List<Object> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object jsonValue = getField(field, rawType, jsonArray, i);
                                list.add(jsonValue);
                            }
                            field.set(tObj, list);
                        } else if (!isMap(rawType)) {
                            field.set(tObj, fromJson(jsonObj.getJSONObject(key).toString(),
                                rawType));
                        } else {
                            // Map values are converted with the declared value type; entries whose
                            // conversion gives null are dropped, and the field is given a HashMap.
                            JSONObject jsonValue = jsonObj.getJSONObject(key);
                            Map<String, Object> map = new HashMap<>();
                            Iterator<String> keys = jsonValue.keys();
                            while (keys.hasNext()) {
                                String mapKey = keys.next();
                                Object typeKey = getField(field, rawType, jsonValue, mapKey);
                                if (typeKey != null) {
                                    map.put(mapKey, typeKey);
                                }
                            }
                            field.set(tObj, map);
                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        LogUtil.e(TAG, StringUtil.concat(field.getName(), " or " + key), e);
                    }
                }
            } catch (IllegalAccessException err) {
                LogUtil.e(TAG, field.getName(), err);
            }
        }
        return tObj;
    }

    /**
     * Reads a flat JSON object into string values. Android's getString coerces numbers and
     * booleans to text, so {"a":1} yields a -> "1", and invalid JSON gives null.
     */
    public static Map<String, String> fromMap(String mapStr) {
        try {
            JSONObject obj = new JSONObject(mapStr);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = obj.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            LogUtil.d(TAG, "error is " + mapStr);
            return null;
        }
    }

    /**
     * Wrappers and strings go in directly, and any other element goes through toJsonObj. Elements
     * are expected to be non-null, because the class of each one is read.
     */
    private static JSONArray getColData(Object fieldValue) {
        Collection<?> colValue = (Collection<?>) fieldValue;
        JSONArray jsonArray = new JSONArray();
        for (Object obj : colValue) {
            Class<?> rawType = getRawType(obj.getClass());
            if (isBasicType(rawType) || isString(rawType)) {
                jsonArray.put(obj);
            } else {
                JSONObject json = toJsonObj(obj);
                jsonArray.put(json);
            }
        }
        return jsonArray;
    }

    /**
     * Reads element idx as the given type. Short, byte and int all come back as Integer, and float
     * and double as Double. A collection type is re-entered with the field's first type argument,
     * any other type is read as a nested object through fromJson, and a JSONException is logged
     * and gives null.
     */
    private static Object getField(Field field, Class<?> key, JSONArray jsonArray, int idx) {
        Object obj = null;
        try {
            if (key == Boolean.TYPE || key == Boolean.class) {
                obj = jsonArray.getBoolean(idx);
            } else if (key == Short.TYPE || key == Short.class || key == Byte.class
                || key == Byte.TYPE || key == Integer.TYPE || key == Integer.class) {
                obj = jsonArray.getInt(idx);
            } else if (key == Long.TYPE || key == Long.class) {
                obj = jsonArray.getLong(idx);
            } else if (key == Float.TYPE || key == Float.class || key == Double.TYPE
                || key == Double.class) {
                obj = jsonArray.getDouble(idx);
            } else if (key == String.class) {
                obj = jsonArray.getString(idx);
            } else {
                Type type = field.getGenericType();
                // For a parameterized collection, read the element with its declared type
                if (type instanceof ParameterizedType && isCollection(key)) {
                    ParameterizedType ptype = (ParameterizedType) type;
                    if (ptype != null) {
                        Type[] types = ptype.getActualTypeArguments();
                        if (types != null && types.length > 0) {
                            // Example: for List<Long> the first call receives List.class, lands
                            // here and recurses with Long.class, which is then read with getLong.
                            obj = getField(field, (Class<?>) types[0], jsonArray, idx);
                            return obj;
                        }
                    }
                }
                JSONObject jsonObject = jsonArray.getJSONObject(idx);
                obj = fromJson(jsonObject, key);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, StringUtil.concat(field.getName(), " error"), e);
        }
        return obj;
    }

    /**
     * Mirrors the array overload for map values, but uses the second type argument, so for
     * Map<String, Long> the value is read with getLong.
     */
    private static Object getField(Field field, Class<?> key, JSONObject jsonValue, String mapKey) {
        Object obj = null;
        try {
            if (key == Boolean.TYPE || key == Boolean.class) {
                obj = jsonValue.getBoolean(mapKey);
            } else if (key == Short.TYPE || key == Short.class || key == Byte.class
                || key == Byte.TYPE || key == Integer.TYPE || key == Integer.class) {
                obj = jsonValue.getInt(mapKey);
            } else if (key == Long.TYPE || key == Long.class) {
                obj = jsonValue.getLong(mapKey);
            } else if (key == Float.TYPE || key == Float.class || key == Double.TYPE
                || key == Double.class) {
                obj = jsonValue.getDouble(mapKey);
            } else if (key == String.class) {
                obj = jsonValue.getString(mapKey);
            } else {
                Type type = field.getGenericType();
                // For a parameterized map, read the value with its declared value type
                if (type instanceof ParameterizedType && isMap(key)) {
                    ParameterizedType ptype = (ParameterizedType) type;
                    if (ptype != null) {
                        Type[] types = ptype.getActualTypeArguments();
                        if (types != null && types.length > 1) {
                            obj = getField(field, (Class<?>) types[1], jsonValue, mapKey);
                            return obj;
                        }
                    }
                }
                // Any other type is returned as the raw org.json value, such as a JSONObject,
                // without being converted into a bean.
                obj = jsonValue.get(mapKey);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, StringUtil.concat(field.getName(), " error"), e);
        }
        return obj;
    }

    /**
     * An annotation whose name is empty also falls back to the field name.
     */
    private static String getKey(Field field) {
        String key = null;
        JSONField jsonField = field.getAnnotation(JSONField.class);
        if (jsonField != null) {
            key = jsonField.name();
        }
        if (TextUtils.isEmpty(key)) {
            key = field.getName();
        }
        return key;
    }

    /**
     * Every caller in this class passes a Class from getType or getClass, so only the first branch
     * is reached from those calls. Type variables map to Object, wildcards use their first upper
     * bound, and any unknown type, including null, throws IllegalArgumentException.
     */
    private static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawType = parameterizedType.getRawType();
            if (rawType instanceof Class) {
                throw new IllegalArgumentException(
                    StringUtil.concat(type.getClass().getName(), " is class "));
            }
            return (Class<?>) rawType;
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(
                getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof TypeVariable) {
            return Object.class;
        } else if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        } else {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException(
                "Expected a Class, ParameterizedType, or GenericArrayType, but <" + type
                    + "> is of type " + className);
        }
    }

    /**
     * True for the nine primitive classes, void included, and for their wrappers; strings are
     * checked separately by isString.
     */
    private static boolean isBasicType(Class<?> clazz) {
        return isPrimitive(clazz) || isWrap(clazz);
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    public static boolean isMap(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    public static boolean isPrimitive(Class<?> clazz) {
        return PRIMITIVE_TO_WRAPPER_TYPE.containsKey(clazz);
    }

    /**
     * String is final, so this matches only String itself.
     */
    public static boolean isString(Class<?> clazz) {
        return String.class.isAssignableFrom(clazz);
    }

    public static boolean isWrap(Class<?> clazz) {
        return WRAPPER_TO_PRIMITIVE_TYPE.containsKey(clazz);
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Its exceptions propagate to
     * fromJson, which logs them and returns null.
     */
    private static <T> T newInstance(Class<T> clazz) throws Exception {
        return clazz.newInstance();
    }

    /**
     * Int, long, float and double use typed getters. Every other type is assigned the raw org.json
     * value.
     */
    private static void setField(Field field, Class<?> key, Object t, String myKey,
        JSONObject jsonObj) {
        // The float case narrows the double reading. For boolean, short, byte and string fields
        // the raw value must already fit the field, otherwise field.set throws an
        // IllegalArgumentException, which is not caught here and reaches fromJson's handler; for
        // example, a JSON 5 set into a short field is rejected.
        try {
            if (key == Integer.TYPE || key == Integer.class) {
                field.set(t, jsonObj.getInt(myKey));
            } else if (key == Long.TYPE || key == Long.class) {
                field.set(t, jsonObj.getLong(myKey));
            } else if (key == Float.TYPE || key == Float.class) {
                field.set(t, (float) jsonObj.getDouble(myKey));
            } else if (key == Double.TYPE || key == Double.class) {
                field.set(t, jsonObj.getDouble(myKey));
            } else {
                field.set(t, jsonObj.get(myKey));
            }
        } catch (IllegalAccessException | JSONException e) {
            LogUtil.e(TAG, StringUtil.concat(field.getName(), " error"), e);
        }
    }

    /**
     * A null or empty map leaves json unchanged, and entries with a null key or value are skipped.
     * Keys are cast to String, so the map is expected to have string keys, while non-basic values
     * become nested objects through toJsonObj.
     */
    private static void setMapValue(Map<?, ?> map, JSONObject json) throws JSONException {
        if (map == null || map.size() == 0) {
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object k = entry.getKey();
            Object v = entry.getValue();
            if (k == null || v == null) {
                continue;
            }
            Class<?> rawType = getRawType(v.getClass());
            if (isBasicType(rawType) || isString(rawType)) {
                json.put((String) k, v);
            } else {
                json.put((String) k, toJsonObj(v));
            }
        }
    }

    /**
     * Null gives null, and strings come back unchanged. Collections become array text via
     * getColData and maps object text via setMapValue; a JSONException there is logged, and the
     * value is then converted by toJsonObj like any other object.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        JSONObject jsonObj = null;
        Class<?> rawType = getRawType(obj.getClass());
        if (isPrimitive(rawType) || isString(rawType)) {
            return String.valueOf(obj);
        }
        try {
            if (isCollection(rawType)) {
                Collection<?> colValue = (Collection<?>) obj;
                JSONArray jsonArray = getColData(colValue);
                return jsonArray.toString();
            } else if (isMap(rawType)) {
                Map<?, ?> map = (Map<?, ?>) obj;
                jsonObj = new JSONObject();
                setMapValue(map, jsonObj);
                return jsonObj.toString();
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, obj.getClass().getName(), e);
        }
        jsonObj = toJsonObj(obj);
        return jsonObj.toString();
    }

    public static QualityInfo json2qualityInfo(String json) {
        // Empty or null input gives null without any parsing.
        return TextUtils.isEmpty(json) ? null : FastJsonUtils.parseObject(json, QualityInfo.class);
    }

    public static DiscardDetailInfo json2discardDetailInfo(String json) {
        return TextUtils.isEmpty(json) ? null : FastJsonUtils.parseObject(json, DiscardDetailInfo.class);
    }

    public static String qualityInfo2json(QualityInfo info) {
        // Serialization goes through FastJsonUtils, not through the reflective writer above.
        return FastJsonUtils.toJsonString(info);
    }

    public static String discardDetailInfo2json(DiscardDetailInfo info) {
        return FastJsonUtils.toJsonString(info);
    }

    public static String paramFailureDetailInfo2json(List<ParamFailureDetailInfo> infos) {
        // The whole list is serialized in one call as a single JSON text.
        return FastJsonUtils.toJsonString(infos);
    }

    /** The quality record's fields as strings, nested records as JSON. */
    public static Map<String, String> quality2map(QualityInfo info) {
        return toMap(info);
    }

    public static String map2jsonStr(Map<String, Long> map) {
        // A null or empty map gives null rather than "{}"; for example, {a=1} becomes {"a":1}.
        return map == null || map.isEmpty() ? null : new JSONObject(map).toString();
    }
}
